/*
 * Holds size figures for one data type of a stream: a main length, Dolby and audio lengths, and a
 * frame rate. The constructor starts them as an empty type string and zeros. Values are set
 * through chained setters that each return this same instance, and read back through plain
 * getters.
 */
package org.teldetix.video.mode;

import java.io.Serializable;

public class PlayerDataSizeInfo implements Serializable
{
    private static final long serialVersionUID = -4283227144802523899L;
    public String mDataType;
    public long mLen;
    public long mDolbyLen;
    public long mAudioLen;
    public int mFrameRate;
    
    public PlayerDataSizeInfo()
    {
        mDataType = "";
        mLen = 0;
        mDolbyLen = 0;
        mAudioLen = 0;
        mFrameRate = 0;
    }
    
    public String getRateType()
    {
        return mDataType;
    }

    public long getLen()
    {
        return mLen;
    }

    public long getDolbyLen()
    {
        return mDolbyLen;
    }

    public long getAudioLen()
    {
        return mAudioLen;
    }

    public int getFrameRate()
    {
        return mFrameRate;
    }

    public PlayerDataSizeInfo length(long len){
        this.mLen = len;
        return this;
    }

    /**
     * Stores the int as decimal text, so rateType(4) makes getRateType return "4"; there is no
     * setter that takes a String.
     */
    public PlayerDataSizeInfo rateType(int rateType){
        this.mDataType = rateType + "";
        return this;
    }

    public PlayerDataSizeInfo dolbyLength(long dolbyLen){
        this.mDolbyLen = dolbyLen;
        return this;
    }

    public PlayerDataSizeInfo audioLength(long audioLen){
        this.mAudioLen = audioLen;
        return this;
    }

    public PlayerDataSizeInfo frameRate(int len){
        this.mFrameRate = len;
        return this;
    }

}
