/*
 * A plain holder: each of the three strings is null until its setter is called and is read back as
 * set. Being Serializable, an item can be put into an Intent or Bundle as an extra.
 */
package com.velreren.live.push.ui.main.upload;

import java.io.Serializable;

/** One picture of a gallery album (ImageBucket): its media id, file and thumbnail paths. */
public class ImageItem implements Serializable {

    private String imageId;
    private String thumbnailPath;
    private String imagePath;

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
