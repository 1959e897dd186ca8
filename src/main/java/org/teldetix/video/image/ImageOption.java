package org.teldetix.video.image;

/** How the player loads an image: the size to decode it at (0 keeps the image's own size). */
public class ImageOption {

    public int width;
    public int height;

    public ImageOption() {
    }

    public ImageOption(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
