/*
 * Holds one search result as public fields: four strings, one int.
 */
package apps.soonfu.abnMaGh;

public class Search {
    public String text_b,bab ,number,kitab;
    public int num_b;
}
