package image;

import util.digest.Md5Utils;

/** Names for images kept on disk by their url. */
public final class ImageUrlUtils {

    private ImageUrlUtils() {
    }

    /** The key an image is cached under: the lower-case MD5 of its url. */
    public static String cacheKey(String imageUrl) {
        return Md5Utils.md5(imageUrl);
    }
}
