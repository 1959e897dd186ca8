/*
 * Plain mutable holder of display settings, with no behavior.
 */
package login.model;

public class DisplayConfig {
    public String label;
    public int level;
    public int mode;
    public int count;
    public int order;
    public String hint;
}
