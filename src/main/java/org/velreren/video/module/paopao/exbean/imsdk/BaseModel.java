package org.velreren.video.module.paopao.exbean.imsdk;

import java.io.Serializable;

/**
 * The media part of an IM business message (raw, custom, image...): each kind says where its
 * media lies, or null when it has none.
 */
public abstract class BaseModel implements Serializable {
    public abstract String getUrl();
}
