/*
 * Holds what the server returns once a live session starts: the chat room id, the stream address,
 * ban contact and description texts, and a set of mcu user credentials and room details. Gson
 * fills it from JSON through the no-argument constructor. The two-argument constructor builds one
 * by hand, and the two ban setters let callers replace those texts after parsing.
 */
package com.velreren.data.result.live;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 开播后返回的信息
 */
public class CreateLiveData implements Serializable {

    @SerializedName("chatId")
    private String mChatId;
    /**
     * The JSON key rtmpUrl is exposed as getStreamUrl.
     */
    @SerializedName("rtmpUrl")
    private String mStreamUrl;
    @SerializedName("banContact")
    private String banContact;
    @SerializedName("banDiscription")
    private String banDescription;
    @SerializedName("mcuExpireTime")
    private long mExpireTime;
    @SerializedName("mcuUserToken")
    private String mToken;
    @SerializedName("mcuUserId")
    private String mUid;
    @SerializedName("mcuRoomId")
    private String mMcuRoomId;
    @SerializedName("mcuUserUrl")
    private String mMcuUrl;

    public CreateLiveData() {
    }

    /**
     * Sets only the chat id and stream address, so every other field keeps its default of null or
     * 0.
     */
    public CreateLiveData(String chatId, String streamUrl) {
        mChatId = chatId;
        mStreamUrl = streamUrl;
    }

    public void setBanContact(String ban) {
        this.banContact = ban;
    }

    public void setBanDescription(String banDescription) {
        this.banDescription = banDescription;
    }

    /**
     * Parses the chat id string as a long. A non-numeric id such as "12a", or a null one, throws
     * inside the try. The catch prints the stack trace and returns 0, so callers get 0 rather than
     * an exception.
     */
    public long getChatRoomId() {
        long chatRoomId = 0;
        try {
            chatRoomId = Long.parseLong(mChatId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chatRoomId;
    }

    public String getStreamUrl() {
        return mStreamUrl;
    }

    public String getBanContact() {
        return banContact;
    }

    public String getBanDescription() {
        return banDescription;
    }

    public long getExpireTime() {
        return mExpireTime;
    }

    public String getUid() {
        return mUid;
    }

    public String getToken() {
        return mToken;
    }

    public String getMcuRoomId() {
        return mMcuRoomId;
    }

    public String getMcuUrl() {
        return mMcuUrl;
    }
}
