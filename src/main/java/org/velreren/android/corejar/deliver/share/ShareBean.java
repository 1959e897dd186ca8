/*
 * Carries the content and display options of one share request as a ModuleBean that can cross
 * component or process boundaries as a Parcelable. Building it from an action id tags plain ids
 * with fixed flag bits before storing them in the inherited action field, and the no-argument
 * constructor uses id 100. writeToParcel first lets ModuleBean write its part, then writes each
 * field of this class in a fixed order. The Parcel constructor reads the ModuleBean part and then
 * the same fields back in exactly that order. Any field added, removed or moved must change both
 * sides together, or every later read takes the wrong slot.
 */
package org.velreren.android.corejar.deliver.share;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.velreren.video.module.icommunication.ModuleBean;

import app.common.util.ResourceUtils2;

public class ShareBean extends ModuleBean implements Parcelable
{
    /**
     * Android uses this creator to rebuild instances from a Parcel; createFromParcel hands the
     * whole parcel to the Parcel constructor, which reads the superclass part before any field of
     * this class.
     */
    public static final Parcelable.Creator<ShareBean> CREATOR = new Parcelable.Creator<ShareBean>()
    {
        @Override
        public ShareBean createFromParcel(Parcel source)
        {
            return new ShareBean(source);
        }

        @Override
        public ShareBean[] newArray(int size)
        {
            // Returns an array of the requested length filled with nulls, as the Parcelable
            // contract expects for typed arrays.
            return new ShareBean[size];
        }
    };

    /**
     * type and sourceType start at 0 and the strings here start as empty strings; an instance
     * rebuilt from a parcel holds the written values instead.
     */
    private int type;
    private String title = "";
    private String url = "";
    private String bitmapUrl = "";
    private String des = "";
    private int sourceType;
    private String shortTitle = "";
    private String shortDes = "";

    /**
     * Both default to 0 and both travel in the parcel, but at separate positions: shareMode right
     * after shortDes, sharePanel after duration.
     */
    private int shareMode = 0;
    private int sharePanel = 0;

    private String appName;
    private String appId;
    /**
     * Looked up by name through ResourceUtils2 whenever an instance is built, including one built
     * from a parcel, where the written int then replaces it.
     */
    private int logoResId = ResourceUtils2.getDrawableId("share_df_logo");
    //不同分享平台的标题和描述
    private String weiboTitle = "", weiboDes = "";
    /**
     * In the parcel the QQ pair is split: posterType and posterSource sit between qqTitle and
     * qqDes.
     */
    private String wechatTitle = "", wechatDes = "";
    private String qqTitle = "", qqDes = "";
    private String qzoneTitle = "", qzoneDes = "";
    private int posterType;
    private int posterSource;
    //复制链接
    private String copyLink = "";
    /**
     * Every boolean in the parcel is written as the int 1 or 0 and read back as true only when the
     * int is 1.
     */
    private boolean isVideo = false;
    private String tagUrl, tagText;
    private String extraUrl, extraText;
    private String dataUrl, dataTitle, dataDes, dataImage, dataTag, dataExtra1, dataExtra2;
    private String videoId, albumId, tvId, channelName, sourceName, sourceUrl;
    private String shareSource, shareCategory, shareTag, shareDetail;
    private String shareImageUrl;
    private String shareVideoUrl;
    private String thumbUrl;
    private String shareBigImage;
    private boolean isPrivate = false;
    private String fileName;
    private boolean showQrCode = false;
    private boolean showCopy = false;
    private List<String> shareImages = new ArrayList<>();
    private List<String> shareVideos = new ArrayList<>();
    private boolean isLocal = false;
    private int duration;
    /**
     * These go through writeByteArray and createByteArray, so a null array comes back as null and
     * a non-null one comes back as a new array with the same bytes.
     */
    private byte[] thumbBytes, qrBytes, bigImageBytes;
    private String qrUrl, qrText = "", qrTitle;
    /**
     * extraObjects is not written to the parcel, so an instance rebuilt from a Parcel holds the
     * empty list created here.
     */
    private List<Object> extraObjects = new ArrayList<>();
    /**
     * showWechat, showQq, showWeibo and showDefault start as true, unlike the other flags, which
     * start as false.
     */
    private boolean showWechat = true, showQq = true, showWeibo = true;
    private String tempData;
    /**
     * Each Bundle is written with writeBundle and read back with this class's class loader.
     */
    private Bundle extraBundle, paramsBundle, statsBundle, sdkBundle;
    private String shareFrom;
    private boolean needLogin, showDefault = true, showLink = false, showSms = false;
    private String extraA, extraB, extraC, extraD, extraE, extraF;
    private int extraInt;
    private Bundle customBundle;
    private String customKey;
    private int viewType;
    /**
     * rank, rankStart, scaleW, scaleH and posX start at -1, and both constructors set -1 again
     * before doing anything else.
     */
    private int rank = -1;
    private int rankStart = -1;
    private int scaleW = -1, scaleH = -1, posX = -1;
    private boolean isDarkUnused;
    private boolean isDark;
    private String shareFileUrl;
    private String mediaUrl, mediaTitle, mediaDes, mediaCover, mediaTag, mediaSource, mediaId, mediaType;
    private boolean hasFooter;
    private List<String> tagList = new ArrayList<>();
    private String footerText, footerUrl, footerImage, footerTitle;
    private boolean footerVisible;
    private String pageName;
    private boolean pageEnabled = false;
    private String pageParam;
    private boolean isHidden = false;

    public ShareBean()
    {
        // Delegates with action id 100, which has no bits above 0x3fffff, so the stored action
        // becomes 100 | 0x1800000 = 0x1800064 (25165924).
        this(100);
    }

    // True when the action id already carries bits above 0x3fffff
    private boolean hasHighBits(int action)
    {
        // Clears the low 22 bits and tests what is left: for 100 the result is 0, so false; for
        // 0x400000 it is 0x400000, so true. An id with the sign bit set gives a negative result,
        // which also yields false.
        return (action & ~0x3fffff) > 0;
    }

    @Override
    public int describeContents()
    {
        // 0 declares that none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public String toString()
    {
        // Shows only url, title, des and bitmapUrl; none of the other fields appear in the text.
        return "ShareBean{" +
                "url=\'" + url + '\'' +
                ", title=\'" + title + '\'' +
                ", des=\'" + des + '\'' +
                ", bitmapUrl=\'" + bitmapUrl + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The superclass data must come first because the Parcel constructor calls super(source)
        // before it reads any field of this class.
        super.writeToParcel(dest, flags);
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.bitmapUrl);
        // thumbUrl takes the slot between bitmapUrl and des rather than one next to the other
        // image fields, and the reader uses the same slot.
        dest.writeString(this.thumbUrl);
        dest.writeString(this.des);
        dest.writeInt(this.sourceType);
        dest.writeString(this.shortTitle);
        dest.writeString(this.shortDes);
        dest.writeInt(this.shareMode);
        dest.writeString(this.appName);
        dest.writeString(this.appId);
        dest.writeInt(this.logoResId);

        dest.writeString(this.weiboTitle);
        dest.writeString(this.weiboDes);
        dest.writeString(this.wechatTitle);
        dest.writeString(this.wechatDes);
        dest.writeString(this.qqTitle);
        // posterType and posterSource are written between qqTitle and qqDes, and the reader takes
        // them from these same slots.
        dest.writeInt(this.posterType);
        dest.writeInt(this.posterSource);
        dest.writeString(this.qqDes);
        dest.writeString(this.qzoneTitle);
        dest.writeString(this.qzoneDes);

        dest.writeString(this.copyLink);
        // Booleans take an int slot: 1 for true, 0 for false.
        dest.writeInt(this.isVideo ? 1 : 0);
        dest.writeString(this.tagUrl);
        dest.writeString(this.tagText);
        dest.writeString(this.extraUrl);
        dest.writeString(this.extraText);

        dest.writeString(this.dataUrl);
        dest.writeString(this.dataTitle);
        dest.writeString(this.dataDes);
        dest.writeString(this.dataImage);
        dest.writeString(this.dataTag);
        dest.writeString(this.dataExtra1);
        dest.writeString(this.dataExtra2);

        dest.writeString(this.videoId);
        dest.writeString(this.albumId);
        dest.writeString(this.tvId);
        dest.writeString(this.channelName);
        dest.writeString(this.sourceName);
        dest.writeString(this.sourceUrl);

        dest.writeString(this.shareSource);
        dest.writeString(this.shareCategory);
        dest.writeString(this.shareTag);
        dest.writeString(this.shareDetail);
        dest.writeString(this.shareImageUrl);
        dest.writeString(this.shareVideoUrl);
        dest.writeString(this.shareBigImage);
        dest.writeInt(this.isPrivate ? 1 : 0);
        dest.writeString(this.fileName);
        dest.writeInt(this.showQrCode ? 1 : 0);
        dest.writeInt(this.showCopy ? 1 : 0);
        // writeStringList writes the list size followed by its strings; the reader fills the lists
        // that the field initializers created.
        dest.writeStringList(this.shareImages);
        dest.writeStringList(this.shareVideos);
        dest.writeInt(this.isLocal ? 1 : 0);
        dest.writeInt(this.duration);
        // sharePanel is written after duration, far from where it is declared, and the reader
        // follows this position.
        dest.writeInt(this.sharePanel);
        // Three consecutive byte-array slots; each may hold a null array.
        dest.writeByteArray(this.thumbBytes);
        dest.writeByteArray(this.qrBytes);
        dest.writeByteArray(this.bigImageBytes);
        dest.writeString(this.qrUrl);
        dest.writeString(this.qrText);
        dest.writeString(this.qrTitle);
        dest.writeInt(this.showWechat ? 1 : 0);
        dest.writeInt(this.showQq ? 1 : 0);
        dest.writeInt(this.showWeibo ? 1 : 0);
        dest.writeString(this.tempData);
        // The four bundles are written back to back in this order, and they are read back in the
        // same order.
        dest.writeBundle(this.extraBundle);
        dest.writeBundle(this.paramsBundle);
        dest.writeBundle(this.statsBundle);
        dest.writeBundle(this.sdkBundle);
        dest.writeString(this.shareFrom);
        dest.writeInt(this.needLogin ? 1 : 0);
        dest.writeInt(this.showDefault ? 1 : 0);
        dest.writeInt(this.showLink ? 1 : 0);
        dest.writeInt(this.showSms ? 1 : 0);
        dest.writeString(this.extraA);
        dest.writeString(this.extraB);
        dest.writeString(this.extraC);
        dest.writeString(this.extraD);
        dest.writeString(this.extraE);
        dest.writeString(this.extraF);
        dest.writeInt(this.extraInt);
        dest.writeBundle(this.customBundle);
        dest.writeString(this.customKey);
        dest.writeInt(this.viewType);
        dest.writeInt(this.rank);
        dest.writeInt(this.rankStart);
        dest.writeInt(this.scaleW);
        dest.writeInt(this.scaleH);
        dest.writeInt(this.posX);
        dest.writeInt(this.isDark ? 1 : 0);
        dest.writeString(this.shareFileUrl);
        dest.writeString(this.mediaUrl);
        dest.writeString(this.mediaTitle);
        dest.writeString(this.mediaDes);
        dest.writeString(this.mediaCover);
        dest.writeString(this.mediaTag);
        dest.writeString(this.mediaSource);
        dest.writeString(this.mediaId);
        dest.writeString(this.mediaType);
        dest.writeInt(this.hasFooter ? 1 : 0);
        dest.writeStringList(this.tagList);
        dest.writeString(this.footerText);
        dest.writeString(this.footerUrl);
        dest.writeString(this.footerImage);
        dest.writeString(this.footerTitle);
        dest.writeInt(this.footerVisible ? 1 : 0);
        dest.writeString(this.pageName);
        dest.writeInt(this.pageEnabled ? 1 : 0);
        dest.writeString(this.pageParam);
        // isHidden is the last slot; a new field must be written after it here and read after it
        // at the end of the Parcel constructor.
        dest.writeInt(this.isHidden ? 1 : 0);
    }

    /**
     * Builds an instance for the given action id. Unless the id already has bits above 0x3fffff,
     * the share flag bits are added, and the result goes into the inherited action field.
     */
    public ShareBean(int actionId)
    {
        this.showWechat = true;
        this.rank = -1;
        this.rankStart = -1;
        this.scaleW = -1;
        this.scaleH = -1;
        this.posX = -1;
        this.isHidden = false;

        // Plain action ids get the share module's flag bits
        if(!this.hasHighBits(actionId))
        {
            // 0x1800000 sets bits 23 and 24; for example, action 5 becomes 0x1800005. An id such
            // as 0x400000 already has a high bit, so it is stored unchanged with no flag bits
            // added.
            actionId |= 0x1800000;
        }

        // action is not declared in this class; it comes from the superclass chain.
        this.action = actionId;
    }

    public ShareBean(Parcel source)
    {
        // Reads the ModuleBean part first so that the next read hits this class's first slot, the
        // int type.
        super(source);
        // flag is reused for each boolean slot: an int of 1 gives true and any other value gives
        // false.
        boolean flag;
        this.showWechat = true;
        this.rank = -1;
        this.rankStart = -1;
        this.scaleW = -1;
        this.scaleH = -1;
        this.posX = -1;
        this.isHidden = false;

        this.type = source.readInt();
        this.title = source.readString();
        this.url = source.readString();
        this.bitmapUrl = source.readString();
        // thumbUrl is read right after bitmapUrl, mirroring its write position.
        this.thumbUrl = source.readString();
        this.des = source.readString();
        this.sourceType = source.readInt();
        this.shortTitle = source.readString();
        this.shortDes = source.readString();
        this.shareMode = source.readInt();
        this.appName = source.readString();
        this.appId = source.readString();
        this.logoResId = source.readInt();
        this.weiboTitle = source.readString();
        this.weiboDes = source.readString();
        this.wechatTitle = source.readString();
        this.wechatDes = source.readString();
        this.qqTitle = source.readString();
        // The two poster ints come between qqTitle and qqDes, matching writeToParcel.
        this.posterType = source.readInt();
        this.posterSource = source.readInt();
        this.qqDes = source.readString();
        this.qzoneTitle = source.readString();
        this.qzoneDes = source.readString();
        this.copyLink = source.readString();

        if(source.readInt() == 1)
        {
            flag = true;
        }
        else
        {
            flag = false;
        }

        this.isVideo = flag;
        this.tagUrl = source.readString();
        this.tagText = source.readString();
        this.extraUrl = source.readString();
        this.extraText = source.readString();
        this.dataUrl = source.readString();
        this.dataTitle = source.readString();
        this.dataDes = source.readString();
        this.dataImage = source.readString();
        this.dataTag = source.readString();
        this.dataExtra1 = source.readString();
        this.dataExtra2 = source.readString();
        this.videoId = source.readString();
        this.albumId = source.readString();
        this.tvId = source.readString();
        this.channelName = source.readString();
        this.sourceName = source.readString();
        this.sourceUrl = source.readString();
        this.shareSource = source.readString();
        this.shareCategory = source.readString();
        this.shareTag = source.readString();
        this.shareDetail = source.readString();
        this.shareImageUrl = source.readString();
        this.shareVideoUrl = source.readString();
        this.shareBigImage = source.readString();

        if(source.readInt() == 1)
        {
            flag = true;
        }
        else
        {
            flag = false;
        }

        this.isPrivate = flag;
        this.fileName = source.readString();

        if(source.readInt() == 1)
        {
            flag = true;
        }
        else
        {
            flag = false;
        }

        this.showQrCode = flag;

        if(source.readInt() == 1)
        {
            flag = true;
        }
        else
        {
            flag = false;
        }

        this.showCopy = flag;
        // Reads into the lists created by the field initializers rather than assigning new lists,
        // so those fields must be non-null when this runs.
        source.readStringList(this.shareImages);
        source.readStringList(this.shareVideos);

        if(source.readInt() == 1)
        {
            flag = true;
        }
        else
        {
            flag = false;
        }

        this.isLocal = flag;
        this.duration = source.readInt();
        // sharePanel follows duration here, matching the writer's order rather than its
        // declaration next to shareMode.
        this.sharePanel = source.readInt();
        // createByteArray returns null when a null array was written, so these fields may be null
        // after a read.
        this.thumbBytes = source.createByteArray();
        this.qrBytes = source.createByteArray();
        this.bigImageBytes = source.createByteArray();
        this.qrUrl = source.readString();
        this.qrText = source.readString();
        this.qrTitle = source.readString();

        if(source.readInt() == 1)
        {
            flag = true;
        }
        else
        {
            flag = false;
        }

        this.showWechat = flag;

        if(source.readInt() == 1)
        {
            flag = true;
        }
        else
        {
            flag = false;
        }

        this.showQq = flag;

        if(source.readInt() == 1)
        {
            flag = true;
        }
        else
        {
            flag = false;
        }

        this.showWeibo = flag;
        this.tempData = source.readString();
        // Using this class's loader lets Parcelable values stored inside the bundle be resolved
        // when the bundle is unpacked.
        this.extraBundle = source.readBundle(this.getClass().getClassLoader());
        this.paramsBundle = source.readBundle(this.getClass().getClassLoader());
        this.statsBundle = source.readBundle(this.getClass().getClassLoader());
        this.sdkBundle = source.readBundle(this.getClass().getClassLoader());
        this.shareFrom = source.readString();

        if(source.readInt() == 1)
        {
            flag = true;
        }
        else
        {
            flag = false;
        }

        this.needLogin = flag;

        if(source.readInt() == 1)
        {
            flag = true;
        }
        else
        {
            flag = false;
        }

        this.showDefault = flag;

        if(source.readInt() == 1)
        {
            flag = true;
        }
        else
        {
            flag = false;
        }

        this.showLink = flag;

        if(source.readInt() == 1)
        {
            flag = true;
        }
        else
        {
            flag = false;
        }

        this.showSms = flag;
        this.extraA = source.readString();
        this.extraB = source.readString();
        this.extraC = source.readString();
        this.extraD = source.readString();
        this.extraE = source.readString();
        this.extraF = source.readString();
        this.extraInt = source.readInt();
        this.customBundle = source.readBundle(this.getClass().getClassLoader());
        this.customKey = source.readString();
        this.viewType = source.readInt();
        // These reads replace the -1 defaults set at the top of the constructor with the values
        // that were written.
        this.rank = source.readInt();
        this.rankStart = source.readInt();
        this.scaleW = source.readInt();
        this.scaleH = source.readInt();
        this.posX = source.readInt();

        if(source.readInt() == 1)
        {
            flag = true;
        }
        else
        {
            flag = false;
        }

        this.isDark = flag;
        this.shareFileUrl = source.readString();
        this.mediaUrl = source.readString();
        this.mediaTitle = source.readString();
        this.mediaDes = source.readString();
        this.mediaCover = source.readString();
        this.mediaTag = source.readString();
        this.mediaSource = source.readString();
        this.mediaId = source.readString();
        this.mediaType = source.readString();

        if(source.readInt() == 1)
        {
            flag = true;
        }
        else
        {
            flag = false;
        }

        this.hasFooter = flag;
        // Fills the tagList created by its initializer, in the slot right after hasFooter.
        source.readStringList(this.tagList);
        this.footerText = source.readString();
        this.footerUrl = source.readString();
        this.footerImage = source.readString();
        this.footerTitle = source.readString();

        if(source.readInt() == 1)
        {
            flag = true;
        }
        else
        {
            flag = false;
        }

        this.footerVisible = flag;
        this.pageName = source.readString();

        if(source.readInt() == 1)
        {
            flag = true;
        }
        else
        {
            flag = false;
        }

        this.pageEnabled = flag;
        this.pageParam = source.readString();

        if(source.readInt() == 1)
        {
            flag = true;
        }
        else
        {
            flag = false;
        }

        // isHidden is the final slot; a read after it would go past what writeToParcel wrote.
        this.isHidden = flag;
    }

}
