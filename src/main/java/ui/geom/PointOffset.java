/*
 * Holds a mutable x and y offset pair, both starting at zero.
 */
package ui.geom;

public class PointOffset
{
    public int offsetX = 0;
    public int offsetY = 0;
}
