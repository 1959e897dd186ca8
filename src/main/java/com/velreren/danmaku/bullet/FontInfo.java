package com.velreren.danmaku.bullet;

import java.util.Objects;

/**
 * A system font file and its weight, passed to the bullet engine as a fallback font.
 */
public class FontInfo {
    public final String path;
    public final int weight;

    public FontInfo(String path, int weight) {
        this.path = path;
        this.weight = weight;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FontInfo)) {
            return false;
        }
        FontInfo other = (FontInfo) o;
        return weight == other.weight && Objects.equals(path, other.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, weight);
    }
}
