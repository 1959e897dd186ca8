/*
 * Gson model of one emoticon package as a response delivers it: identifiers, a prefix, a version,
 * a list of download configs and a list of emotions. The outer class has getters but no setters,
 * so its fields are filled only by deserialization. Each GameLiveEmotion also carries an image
 * path that setImagePath can assign, and it turns that path into a file Uri when asked.
 */
package com.velreren.data.result.chat;

import android.net.Uri;

import java.io.File;
import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class EmotionPackage {
    @SerializedName("id")
    private String mId = null;

    @SerializedName("name")
    private String mName = null;

    @SerializedName("prefix")
    private String mPrefix = null;

    @SerializedName("version")
    private String mVersion = null;

    /**
     * The JSON key eUrl maps to a list of Config objects, each holding one URL read from its own
     * value key.
     */
    @SerializedName("eUrl")
    private List<Config> mConfigList = null;

    @SerializedName("emoticonList")
    private List<GameLiveEmotion> mEmotionList = null;

    public List<Config> getConfigList() {
        return mConfigList;
    }

    public List<GameLiveEmotion> getEmotionList() {
        return mEmotionList;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getPrefix() {
        return mPrefix;
    }

    public String getVersion() {
        return mVersion;
    }

    /**
     * Unlike the outer class, this nested type is Serializable; the id is the only field its
     * constructor sets.
     */
    public static class GameLiveEmotion implements Serializable {
        public static final String KEY_DELETE = "-1";
        @SerializedName("order")
        private int mOrder = 0;

        @SerializedName("id")
        private String mId;

        @SerializedName("name")
        private String mName = null;

        @SerializedName("content")
        private String mContent = null;

        /**
         * Without a SerializedName annotation Gson would match this field only under the key
         * mImagePath; setImagePath also assigns it.
         */
        private String mImagePath = null;

        @SerializedName("picUrl")
        private String mImageUrl = null;

        public GameLiveEmotion(String id) {
            mId = id;
        }

        public String getContent() {
            return mContent;
        }

        public String getId() {
            return mId;
        }

        public String getImagePath() {
            return mImagePath;
        }

        /**
         * A null path makes the File constructor throw NullPointerException, which the catch turns
         * into a printed stack trace and a null result.
         */
        public Uri getImageUri() {
            try {
                return Uri.fromFile(new File(mImagePath));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        public String getImageUrl() {
            return mImageUrl;
        }

        public String getName() {
            return mName;
        }

        public int getOrder() {
            return mOrder;
        }

        /**
         * Returns this so the call can be chained right after construction or parsing.
         */
        public GameLiveEmotion setImagePath(String imagePath) {
            mImagePath = imagePath;
            return this;
        }

        @Override
        public String toString() {
            return "GameLiveEmotion@" + Integer.toHexString(hashCode()) + "mOrder = " + mOrder + ",mId = " + mId + ",mName = " + mName +
                    ",mContent = " + mContent + ",mImagePath = " + mImagePath + ",mImageUrl = " + mImageUrl;
        }
    }

    /**
     * Holds a single URL parsed from the value key; the getter names it a zip URL.
     */
    public static class Config {
        @SerializedName("value")
        private String mZipUrl = null;

        public String getZipUrl() {
            return mZipUrl;
        }
    }
}
