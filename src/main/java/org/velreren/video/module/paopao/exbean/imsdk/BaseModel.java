package org.velreren.video.module.paopao.exbean.imsdk;

import android.os.Parcelable;

import java.io.Serializable;

/**
 * The media part of an IM business message (raw, custom, image...), parceled with the message:
 * each kind says where its media lies, or null when it has none.
 */
public abstract class BaseModel implements Parcelable, Serializable {
    public abstract String getUrl();
}
