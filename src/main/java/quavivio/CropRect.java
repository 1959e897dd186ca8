package quavivio;

/**
 * A crop window in pixels: its top-left corner and its size.
 */
public class CropRect {
    public int x;
    public int y;
    public int width;
    public int height;

    public CropRect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
