/*
 * Holds a live cover's id, uploaded image id and URL, with Gson names for the JSON fields and two
 * ready-made defaults for radio and camera lives. It is Serializable so it can travel as an Intent
 * extra.
 */
package com.velreren.live.push.ui.main.upload;

import java.io.Serializable;

import com.google.gson.annotations.SerializedName;

public class CoverInfo implements Serializable {

  public static final String RADIO_LIVE_DEFAULT_COVER_ID = "0ab10fde4ef943909e10d2b639e4639d";
  public static final String CAMERA_LIVE_DEFAULT_COVER_ID = "a8fe0e38330e49d5bf66e4b1778e8e3a";
  public static final String RADIO_LIVE_DEFAULT_COVER_URL = "swift://storage-b.example:8080|storage-b.example:8080/v1/AUTH_ACCOUNT_ID_PLACEHOLDER_B/20190125-00/yunpan/20190125/f7/09/0ab10fde4ef943909e10d2b639e4639d.jpg";
  public static final String CAMERA_LIVE_DEFAULT_COVER_URL = "swift://storage-a.example:8080|storage-a.example:8080/v1/AUTH_ACCOUNT_ID_PLACEHOLDER_A/20190125-0d/yunpan/20190125/36/a6/a8fe0e38330e49d5bf66e4b1778e8e3a.jpg";

  @SerializedName("qichuanId")
  private String mId;

  @SerializedName("qichanImageId")
  private String mImageId;

  @SerializedName("qichuanUrl")
  private String mUrl;

  /**
   * The defaults set only id and URL; their image id stays null.
   */
  public static CoverInfo getRadioDefault() {
    CoverInfo cover = new CoverInfo();
    cover.mId = RADIO_LIVE_DEFAULT_COVER_ID;
    cover.mUrl = RADIO_LIVE_DEFAULT_COVER_URL;
    return cover;
  }

  public static CoverInfo getCameraDefault() {
    CoverInfo cover = new CoverInfo();
    cover.mId = CAMERA_LIVE_DEFAULT_COVER_ID;
    cover.mUrl = CAMERA_LIVE_DEFAULT_COVER_URL;
    return cover;
  }

  public String getId() {
    return mId;
  }

  public String getImageId() {
    return mImageId;
  }

  public String getUrl() {
    return mUrl;
  }

  /**
   * Only the image id and URL can change after construction; the id is set by the two factories or
   * by Gson.
   */
  public void setImageId(String imageId) {
    this.mImageId = imageId;
  }

  public void setUrl(String url) {
    this.mUrl = url;
  }
}
