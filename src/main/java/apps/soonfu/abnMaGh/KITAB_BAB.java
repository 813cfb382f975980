package apps.soonfu.abnMaGh;

/**
 * Book and chapter labels with their number; num_b holds the book number.
 */
public class KITAB_BAB {
    public String kitab, bab;
    public String number;
    //تمثل رقم الكتاب
    public int num_b;
}
