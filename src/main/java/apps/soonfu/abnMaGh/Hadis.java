package apps.soonfu.abnMaGh;

/**
 * One hadith: its text and its number.
 */
public class Hadis {
    //نص الحديث
    public String text;
    //رقم الحديث
    public int number;
}
