/*
 * Holds one note's text with its number string and num.
 */
package apps.soonfu.abnMaGh;

public class Notic {
    public String text, number;
    public int num;
}
