/*
 * Holds the state of one video download task: its identity, where its file lives, its size,
 * progress and status, and the metadata used to build titles, preview-image paths and star images.
 * Objects move between components by Parcel, through writeToParcel and the Parcel constructor,
 * which must handle the same fields in the same order. The integer task status and the
 * DownloadStatus enum are kept in step only by setStatus. Progress is a 0–100 percentage that
 * combines with fileSize to give completed bytes. Two objects with the same albumId and tvId count
 * as equal, and update copies state from such an equal object.
 */
package org.velreren.video.module.download.exbean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velreren.baselib.utils.StringHelper;

import org.velreren.android.corejar.log.CoreLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.HashMap;

@SuppressWarnings("unused")
public class DownloadObject implements Parcelable, Serializable, Comparable<DownloadObject>, DownloadItem {
    /**
     * Parcels are turned back into objects by DownloadObjectCreator, which calls the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<DownloadObject> CREATOR = new DownloadObjectCreator();
    /**
     * Java deserialization checks this fixed stream id, so changing it makes previously serialized
     * instances unreadable.
     */
    private static final long serialVersionUID = -7276732366418609011L;
    /**
     * Not written by writeToParcel or copied by update, so an unparcelled object has this at its
     * default, like drmType, downloadTime and mNeedDel.
     */
    public int adapterPosition;
    public boolean isDrmqV31;
    public String segidx;
    public String svrip;
    public int _id;
    public long speed;
    public long accelerate_speed;

    public String albumId;
    public int auto;
    public String audioVid;
    public int bullet_num;
    public String cf;
    public int cid;
    public int clicked;
    public String ct;
    public int cpt_r;
    public int ctype;
    public int drmType = -999;
    public int drmVersion = 0;
    public int t_pano;
    public boolean is3DSource;
    public boolean isDubi;
    public boolean isDolbyVision;
    public boolean showDubi;

    public String clm;
    public String sourceId;
    public int vipVideo;
    public String vipType;
    public long continuous_size;
    public String dl_cache_day;
    public long dl_complete_time;
    public String downloadFileDir;
    public String downloadRequestUrl;
    public long downloadTime;
    /**
     * Starts at -1; the values 4, 6 and 8 change behaviour in getPlayFile, the title helpers,
     * isPlayFileExist and autoNextTaskWhenError.
     */
    public int downloadWay = -1;
    public String errorCode;
    public String exJson;
    public String f4vJsonUrl;
    /**
     * Any Serializable value; it crosses a Parcel with writeSerializable and can be turned into
     * bytes with f4vSectionsObj2Bytes and back again.
     */
    public Serializable f4vSections;
    public boolean isDownloadPlay;
    public String lid;
    public int logo;
    public String logo_hidden;
    public int logo_position;
    public int _pc;
    public String payMark;
    public long playRc = -1L;
    public String plistId;
    public String preImgRule;
    public int preImgInterval;
    public String preImgUrl;
    public String starInfo;
    public boolean supportStar;
    public long videoDuration;
    public int videoBizType;

    public String year;

    /**
     * Orders by _id ascending; for example, _id 3 compared with _id 7 gives -4, so the first sorts
     * earlier.
     */
    public int compareTo(DownloadObject obj) {
        return this._id - obj._id;
    }

    //唯一标识
    public String DOWNLOAD_KEY;
    public String fDownloadRequestUrl;
    public String fileName;
    public long fileSize;    // bytes
    public String imgUrl;
    public int imgUrlState = 0x00000000;
    public int mNeedDel = 0;
    public String rates;
    public String text;

    public int res_type;
    public String subTitle; //副标题
    public String vid;
    public int video_type;

    public String tvId;
    public int unlock;

    /**
     * Maps a play position to the local file of the preview-image sheet that covers it, or returns
     * "" when the interval, rule, duration, URL extension or position is unusable; playTime must
     * use the same unit as videoDuration and preImgInterval.
     */
    public String getPreImgPath(long playTime) {
        if (preImgInterval <= 0)
            return "";
        if (TextUtils.isEmpty(preImgRule))
            return "";
        if (videoDuration <= 0)
            return "";
        // The rule must split on "-" into exactly two parts; only the second part, the number of
        // images per sheet, is used.
        String[] preImgs = preImgRule.split("-");
        if (preImgs == null || preImgs.length != 2)
            return "";

        // Positions before 0 or past the end have no sheet.
        if (playTime < 0||playTime>videoDuration){
            CoreLog.logParts("DownloadObject","preimgpath = ","");
            return "";
        }
        // If the second part of the rule is not an integer, 30 images per sheet is used instead.
        int preImgNumberInSheet = 30;
        try {
            preImgNumberInSheet = Integer.parseInt(preImgs[1]);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        int totalPreImgs;
        // Ceiling of duration / interval: a duration of 3600 with an interval of 10 gives 360
        // images, and 3605 gives 361.
        if (videoDuration % preImgInterval == 0) {
            totalPreImgs = (int) videoDuration / preImgInterval;
        } else {
            totalPreImgs = (int) videoDuration / preImgInterval + 1;
        }
        int totalPreImgSheets;
        // Ceiling of images / images per sheet: 360 images at 30 per sheet give 12 sheets.
        if (totalPreImgs % preImgNumberInSheet == 0) {
            totalPreImgSheets = totalPreImgs / preImgNumberInSheet;
        } else {
            totalPreImgSheets = totalPreImgs / preImgNumberInSheet + 1;
        }
        int currentSheetNumber;
        // Sheets are numbered from 1 by rounding the proportional position up; with duration 3600
        // and 12 sheets, playTime 1000 gives 12000/3600 = 3, plus 1, so sheet 4. Only playTime 0
        // (sheet 0) and playTime equal to the duration (sheet 12) skip the +1.
        if (playTime % videoDuration == 0) {
            currentSheetNumber = (int) ((playTime * totalPreImgSheets) / videoDuration);
        } else {
            currentSheetNumber = (int) ((playTime * totalPreImgSheets) / videoDuration) + 1;
        }

        // The sheet file takes the extension of preImgUrl, dot included, such as ".jpg".
        int pointIndex = preImgUrl.lastIndexOf(".");
        if (pointIndex == -1)
            return "";
        String perfix = preImgUrl.substring(pointIndex);
        // getSaveDir has no trailing separator, so the sheet number is joined straight onto the
        // directory string.
        String path = getSaveDir() + currentSheetNumber + perfix;
        return path;
    }

    /**
     * The star-slice file sits next to the download file under the same name with ".star"
     * appended.
     */
    public String getStarSliceFilePath() {
        return getDownloadPath() + ".star";
    }

    /**
     * Builds a map from image path to star name: starInfo holds ids separated by "##", and each
     * file in the star image directory whose name starts with one of those ids and splits on "##"
     * into exactly two parts adds an entry. Any missing input gives an empty map.
     */
    public HashMap<String, String> getStarNameAndImg() {
        HashMap<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(starInfo)) {
            CoreLog.log("DownloadObject", (Object) "starInfo is null");
            return result;
        }
        String[] starIds = starInfo.split("##");
        if (starIds == null || starIds.length == 0) {
            CoreLog.log("DownloadObject", (Object) "starIds is null");
            return result;
        }
        String starImgDir = getStarImgDir();
        if (TextUtils.isEmpty(starImgDir)) {
            CoreLog.log("DownloadObject", (Object) "star img dir is null");
            return result;
        }
        File dir = new File(starImgDir);
        String[] names = dir.list();
        if (names == null || names.length == 0) {
            CoreLog.log("DownloadObject", (Object) "img paths is null");
            return result;
        }
        for (String starId : starIds) {
            for (String name : names) {
                if (name.startsWith(starId)) {
                    String[] nameAndmg = name.split("##");
                    if (nameAndmg != null && nameAndmg.length == 2) {
                        String path = starImgDir + File.separator + name;
                        // The name part keeps whatever encoding the file name has, with only
                        // ".png" removed; it is URL-decoded only for the log line.
                        String starName = nameAndmg[1].replace(".png", "");
                        result.put(path, starName);
                        CoreLog.logParts("DownloadObject", URLDecoder.decode(starName), "--", path);
                    }
                }
            }
        }
        return result;
    }

    /**
     * The star image directory is a sibling of the download directory: for downloadFileDir
     * "/x/y/z", it is "/x/y/starImg/" followed by albumId.
     */
    public String getStarImgDir() {
        File downloadDir = new File(downloadFileDir);
        String starImgPath = downloadDir.getParentFile().getAbsolutePath()
                + File.separator
                + "starImg"
                + File.separator
                + albumId;
        CoreLog.logParts("DownloadObject", "getStarImgDir:", starImgPath);
        return starImgPath;
    }

    public ScheduleBean getScheduleBean() {
        return null;
    }

    /**
     * Lists a subset of the fields for logging; the preview, star and DRM fields are left out.
     */
    @Override
    public String toString() {
        return "DownloadObject{" +
                "albumId='" + albumId + '\'' +
                ", tvId='" + tvId + '\'' +
                ", res_type=" + res_type +
                ", danmakuStateOnAdd=" + danmakuStateOnAdd +
                ", unlock=" + unlock +
                ", play_mode=" + play_mode +
                ", _id=" + _id +
                ", vid='" + vid + '\'' +
                ", fileName='" + fileName + '\'' +
                ", downloadFileDir='" + downloadFileDir + '\'' +
                ", imgUrl='" + imgUrl + '\'' +
                ", text='" + text + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", DOWNLOAD_KEY='" + DOWNLOAD_KEY + '\'' +
                ", downloadWay=" + downloadWay +
                ", downloadRequestUrl='" + downloadRequestUrl + '\'' +
                ", displayType=" + displayType +
                ", fileSize=" + fileSize +
                ", progress=" + progress +
                ", status=" + status +
                ", clicked=" + clicked +
                ", videoDuration=" + videoDuration +
                ", clm='" + clm + '\'' +
                ", _a_t='" + _a_t + '\'' +
                ", episode=" + episode +
                ", year='" + year + '\'' +
                ", playRc=" + playRc +
                ", taskStatus=" + taskStatus +
                ", speed=" + speed +
                ", errorCode='" + errorCode + '\'' +
                ", _pc=" + _pc +
                ", vipType=" + vipType +
                ", payMark=" + payMark +
                ", dl_cache_day=" + dl_cache_day +
                ", dl_complete_time=" + dl_complete_time +
                ", logo=" + logo +
                ", logo_position=" + logo_position +
                ", logo_hidden=" + logo_hidden +
                ", cpt_r=" + cpt_r +
                ", videoBizType=" + videoBizType +
                '}';
    }

    /**
     * Returns downloadFileDir exactly as stored, without a trailing separator.
     */
    public String getSaveDir() {
        return this.downloadFileDir;
    }

    public int getNeeddel() {
        return mNeedDel;
    }

    public int getType() {
        return 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the wire format: the Parcel constructor reads values back by
     * position, so any field added, removed or moved must change both methods in the same way.
     * DOWNLOAD_KEY is not written because the reader rebuilds it from albumId and tvId.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(albumId);
        dest.writeString(tvId);
        dest.writeString(downloadRequestUrl);
        dest.writeString(downloadFileDir);

        dest.writeInt(_id);
        dest.writeString(text);
        dest.writeString(subTitle);
        dest.writeString(fDownloadRequestUrl);
        dest.writeString(fileName);
        dest.writeLong(fileSize);
        // The enums and f4vSections go through Java serialization; an enum is serialized by its
        // constant name.
        dest.writeSerializable(status);
        dest.writeFloat(progress);

        dest.writeString(imgUrl);
        dest.writeInt(episode);
        dest.writeLong(videoDuration);
        dest.writeInt(cid);
        dest.writeString(clm);
        dest.writeInt(res_type);
        dest.writeSerializable(downloadSource);
        dest.writeSerializable(displayType);
        dest.writeString(_a_t);
        dest.writeString(year);
        dest.writeInt(clicked);

        // Booleans travel as ints 1 or 0; isDownloadPlay is read back with == 1 and the others
        // with != 0.
        dest.writeInt(isDownloadPlay ? 1 : 0);
        dest.writeLong(speed);
        dest.writeString(errorCode);
        dest.writeString(f4vJsonUrl);
        dest.writeSerializable(f4vSections);
        dest.writeInt(taskStatus);
        dest.writeInt(_pc);
        dest.writeInt(downloadWay);
        dest.writeInt(auto);
        dest.writeString(vid);
        dest.writeLong(playRc);
        dest.writeInt(video_type);
        dest.writeInt(is3DSource ? 1 : 0);
        dest.writeLong(accelerate_speed);
        dest.writeLong(continuous_size);
        dest.writeInt(ctype);
        dest.writeString(sourceId);
        dest.writeInt(vipVideo);
        dest.writeString(vipType);
        dest.writeInt(t_pano);
        dest.writeInt(t_3d);
        dest.writeInt(isDubi ? 1 : 0);
        dest.writeInt(showDubi ? 1 : 0);
        dest.writeInt(isDolbyVision ? 1 : 0);
        dest.writeString(preImgUrl);
        dest.writeString(preImgRule);
        dest.writeInt(preImgInterval);
        dest.writeString(plistId);
        dest.writeInt(supportStar ? 1 : 0);
        dest.writeString(starInfo);
        dest.writeString(payMark);
        dest.writeString(dl_cache_day);
        dest.writeLong(dl_complete_time);
        dest.writeInt(danmakuStateOnAdd ? 1 : 0);
        dest.writeInt(logo);
        dest.writeInt(logo_position);
        dest.writeString(logo_hidden);
        dest.writeInt(cpt_r);
        dest.writeInt(videoBizType);
        dest.writeString(rates);
        dest.writeInt(unlock);
        dest.writeInt(play_mode);
        dest.writeInt(imgUrlState);
        dest.writeString(lid);
        dest.writeString(cf);
        dest.writeString(ct);
        dest.writeString(exJson);
        dest.writeString(audioVid);
        dest.writeLong(video_tail_start_point);
        dest.writeInt(bullet_num);
    }

    /**
     * The second argument becomes tvId and the third becomes vid; the key is built from the first
     * two arguments only.
     */
    public DownloadObject(String aid, String tid, String tvid) {
        this.albumId = aid;
        this.tvId = tid;
        this.vid = tvid;
        DOWNLOAD_KEY = aid + "_" + tid;
    }

    /**
     * Leaves every field at its declared default, so DOWNLOAD_KEY is null until setDownloadKey is
     * called.
     */
    public DownloadObject() {
    }

    /**
     * Reads values in exactly the order writeToParcel writes them; fields that are not written,
     * such as drmType, keep their declared defaults.
     */
    public DownloadObject(Parcel parcel) {
        albumId = parcel.readString();
        tvId = parcel.readString();
        downloadRequestUrl = parcel.readString();
        downloadFileDir = parcel.readString();

        _id = parcel.readInt();
        text = parcel.readString();
        subTitle = parcel.readString();
        fDownloadRequestUrl = parcel.readString();
        fileName = parcel.readString();
        fileSize = parcel.readLong();
        status = (DownloadStatus) parcel.readSerializable();
        progress = parcel.readFloat();

        imgUrl = parcel.readString();
        episode = parcel.readInt();
        videoDuration = parcel.readLong();
        cid = parcel.readInt();
        clm = parcel.readString();
        res_type = parcel.readInt();
        downloadSource = (DownloadSource) parcel.readSerializable();
        displayType = (DisplayType) parcel.readSerializable();
        _a_t = parcel.readString();
        year = parcel.readString();
        clicked = parcel.readInt();

        isDownloadPlay = parcel.readInt() == 1;
        speed = parcel.readLong();
        errorCode = parcel.readString();
        f4vJsonUrl = parcel.readString();
        f4vSections = parcel.readSerializable();
        taskStatus = parcel.readInt();
        _pc = parcel.readInt();
        downloadWay = parcel.readInt();
        auto = parcel.readInt();
        vid = parcel.readString();
        playRc = parcel.readLong();
        video_type = parcel.readInt();
        is3DSource = parcel.readInt() != 0;
        // Rebuilds the key from the two ids already read; it consumes no Parcel data, so its place
        // in the sequence doesn't shift later reads.
        DOWNLOAD_KEY = albumId + "_" + tvId;
        accelerate_speed = parcel.readLong();
        continuous_size = parcel.readLong();
        ctype = parcel.readInt();
        sourceId = parcel.readString();
        vipVideo = parcel.readInt();
        vipType = parcel.readString();
        t_pano = parcel.readInt();
        t_3d = parcel.readInt();
        isDubi = parcel.readInt() != 0;
        showDubi = parcel.readInt() != 0;
        isDolbyVision = parcel.readInt() != 0;
        preImgUrl = parcel.readString();
        preImgRule = parcel.readString();
        preImgInterval = parcel.readInt();
        plistId = parcel.readString();
        supportStar = parcel.readInt() != 0;
        starInfo = parcel.readString();
        payMark = parcel.readString();
        dl_cache_day = parcel.readString();
        dl_complete_time = parcel.readLong();
        danmakuStateOnAdd = parcel.readInt() != 0;
        logo = parcel.readInt();
        logo_position = parcel.readInt();
        logo_hidden = parcel.readString();
        cpt_r = parcel.readInt();
        videoBizType = parcel.readInt();
        rates = parcel.readString();
        unlock = parcel.readInt();
        play_mode = parcel.readInt();
        imgUrlState = parcel.readInt();
        lid = parcel.readString();
        cf = parcel.readString();
        ct = parcel.readString();
        exJson = parcel.readString();
        audioVid = parcel.readString();
        video_tail_start_point = parcel.readLong();
        bullet_num = parcel.readInt();
    }

    /**
     * Identity by content applies only when the other object has non-empty albumId and tvId;
     * objects with "a1"/"t9" match even if every other field differs. In any other case it falls
     * back to reference equality.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof DownloadObject) {
            DownloadObject object = (DownloadObject) o;
            if (!TextUtils.isEmpty(object.albumId) && !TextUtils.isEmpty(object.tvId)) {
                return object.albumId.equals(albumId) && object.tvId.equals(tvId);
            }
        }
        return super.equals(o);
    }

    /**
     * Sums the two id hashes, so objects that equal by albumId and tvId get the same hash.
     */
    @Override
    public int hashCode() {
        return albumId.hashCode() + tvId.hashCode();
    }

    /**
     * Tries a shallow Object.clone; if that throws CloneNotSupportedException, the exception is
     * swallowed and this same instance is returned, so callers may get the original object rather
     * than a copy.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        DownloadObject obj = this;
        try {
            obj = (DownloadObject) super.clone();
        } catch (CloneNotSupportedException e) {

        }
        return obj;
    }

    public String getAlbumId() {
        return albumId;
    }

    public String getTVId() {
        return tvId;
    }

    /**
     * Copies state only from an object that equals this one by albumId and tvId, checked through
     * src.equals. Reference fields such as f4vSections end up shared, and albumId, tvId,
     * DOWNLOAD_KEY, vid, auto, video_type and is3DSource keep their current values.
     */
    public void update(DownloadObject src) {
        if (!src.equals(this)) {
            return;
        }
        this.downloadRequestUrl = src.downloadRequestUrl;
        this.downloadFileDir = src.downloadFileDir;

        this._id = src._id;
        this.text = src.text;
        this.subTitle = src.subTitle;
        this.fDownloadRequestUrl = src.fDownloadRequestUrl;
        this.fileName = src.fileName;
        this.fileSize = src.fileSize;
        this.status = src.status;
        this.progress = src.progress;

        this.imgUrl = src.imgUrl;
        this.episode = src.episode;
        this.videoDuration = src.videoDuration;
        this.cid = src.cid;
        this.clm = src.clm;
        this.res_type = src.res_type;
        this.downloadSource = src.downloadSource;
        this.displayType = src.displayType;
        this._a_t = src._a_t;
        this.year = src.year;
        this.clicked = src.clicked;

        this.downloadWay = src.downloadWay;
        this.playRc = src.playRc;
        this.accelerate_speed = src.accelerate_speed;
        this.continuous_size = src.continuous_size;
        this.isDownloadPlay = src.isDownloadPlay;
        this.speed = src.speed;
        this.errorCode = src.errorCode;
        this.f4vJsonUrl = src.f4vJsonUrl;
        this.f4vSections = src.f4vSections;
        this.taskStatus = src.taskStatus;
        this._pc = src._pc;
        this.ctype = src.ctype;
        this.sourceId = src.sourceId;
        this.vipVideo = src.vipVideo;
        this.vipType = src.vipType;
        this.t_pano = src.t_pano;
        this.t_3d = src.t_3d;
        this.isDubi = src.isDubi;
        this.showDubi = src.showDubi;
        this.isDolbyVision = src.isDolbyVision;
        this.preImgUrl = src.preImgUrl;
        this.preImgRule = src.preImgRule;
        this.preImgInterval = src.preImgInterval;
        this.plistId = src.plistId;
        this.supportStar = src.supportStar;
        this.starInfo = src.starInfo;
        this.payMark = src.payMark;
        this.dl_cache_day = src.dl_cache_day;
        this.dl_complete_time = src.dl_complete_time;
        this.danmakuStateOnAdd = src.danmakuStateOnAdd;
        this.logo = src.logo;
        this.logo_position = src.logo_position;
        this.logo_hidden = src.logo_hidden;
        this.cpt_r = src.cpt_r;
        this.videoBizType = src.videoBizType;
        this.rates = src.rates;
        this.unlock = src.unlock;
        this.play_mode = src.play_mode;
        this.imgUrlState = src.imgUrlState;
        this.lid = src.lid;
        this.cf = src.cf;
        this.ct = src.ct;
        this.exJson = src.exJson;
        this.audioVid = src.audioVid;
        this.video_tail_start_point = src.video_tail_start_point;
        this.bullet_num = src.bullet_num;

    }

    /**
     * Starts at 1, unlike the other int flags, and is parcelled and copied by update.
     */
    public int t_3d = 1;

    /**
     * @return the download album file saved path
     */
    public String getDownloadPath() {
        // Gives the same path as getDownloadingPath.
        return downloadFileDir + File.separator + fileName;
    }

    /**
     * @return download file size
     */
    public long getFileSzie() {
        return fileSize;
    }

    /**
     * @return the download file name
     */
    public String getFileName() {
        return fileName;
    }

    /**
     * @return the download speed
     */
    public long getSpeed() {
        return speed;
    }

    /**
     * @return the download album url
     */
    public String getDownloadUrl() {
        return downloadRequestUrl;
    }

    public void setDownloadUrl(String url) {
        this.downloadRequestUrl = url;
    }

    /**
     * @return the download file saved path
     */
    public String getDownloadingPath() {
        return downloadFileDir + File.separator + fileName;
    }

    /**
     * @return the download way
     */
    public int getDownWay() {
        return downloadWay;
    }

    public int getStatus() {
        return taskStatus;
    }

    /**
     * Turns the percentage back into bytes using float arithmetic: fileSize 2000 with progress 25
     * gives 500. For very large files the result is approximate.
     */
    public long getCompleteSize() {
        return (long) (fileSize * progress / 100.0F);
    }

    public String getId() {
        return DOWNLOAD_KEY;
    }

    /**
     * The raw status code returned by getStatus; setStatus maps the codes -1 to 5 onto the status
     * enum.
     */
    private int taskStatus;

    /**
     * Codes outside -1 to 5 still update taskStatus but leave status at its previous value, so the
     * two can drift apart.
     */
    public void setStatus(int p) {
        taskStatus = p;
        switch (p) {
            case -1:
                status = DownloadStatus.WAITING;
                break;
            case 0:
                status = DownloadStatus.DEFAULT;
                break;
            case 1:
                status = DownloadStatus.DOWNLOADING;
                break;
            case 2:
                status = DownloadStatus.FINISHED;
                break;
            case 3:
                status = DownloadStatus.FAILED;
                break;
            case 4:
                status = DownloadStatus.STARTING;
                break;
            case 5:
                status = DownloadStatus.PAUSING;
                break;
        }
    }

    /**
     * For TV_TYPE the name is album title plus episode, so "Show" with episode 3 gives "Show 第3集";
     * with downloadWay 6 it uses text instead.
     */
    public String getFullName() {
        switch (displayType) {
            case VARIETY_TYPE:
                return clm + " " + year;
            case TV_TYPE:
                return downloadWay == 6?text:(_a_t + " 第" + episode + "集");
            case SINGLE_EPISODE:
                return text;
            case SPECIAL_TYPE:
                return text;
        }
        return text;
    }

    /**
     * Returns the short name: clm for variety, album title for TV and special, and text otherwise.
     */
    public String getName() {
        switch (displayType) {
            case VARIETY_TYPE:
                return clm;
            case TV_TYPE:
                return _a_t;
            case SPECIAL_TYPE:
                return _a_t;
            case SINGLE_EPISODE:
                return text;
        }
        return text;
    }

    public void setFileSize(long s) {
        this.fileSize = s;
    }

    /**
     * Stores progress as a percentage of fileSize: 500 of 2000 bytes gives 25.0. With no known
     * size (0 or less), it stores 0 instead of dividing by zero.
     */
    public void setCompleteSize(long p) {
        if (fileSize <= 0) {
            this.progress = 0;
            return;
        }
        this.progress = (float) (p * 1.D / fileSize) * 100;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public int getPauseReason() {
        return 0;
    }

    public void setPauseReason(int pauseReason) {
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorInfo(String errorInfo) {
    }

    public void setDownloadTime(long time) {
        this.downloadTime = time;
    }

    public long getDownloadTime() {
        return downloadTime;
    }

    /**
     * Updates both ids and the key together, so getId and equals stay consistent.
     */
    public void setDownloadKey(String albumId, String tvId) {
        this.albumId = albumId;
        this.tvId = tvId;
        DOWNLOAD_KEY = albumId + "_" + tvId;
    }

    public boolean isNeedForeground() {
        return true;
    }

    /**
     * With albumId "a1" and tvId "t9", the name is "a1_t9.json".
     */
    public String getJsonFileName() {
        return getId() + ".json";
    }

    public boolean isAllowInMobile() {
        return false;
    }

    public boolean recoverToDoStatus() {
        return true;
    }

    public boolean canPlay() {
        return isDownloadPlay;
    }

    /**
     * With downloadWay 4 the directory itself is played; otherwise the file inside it is played.
     */
    public File getPlayFile() {
        CoreLog.log("downloadplay", (Object) "播放视频，获取播放路径");
        if (downloadWay == 4) {
            return new File(downloadFileDir);
        }
        return new File(downloadFileDir, fileName);
    }

    /**
     * For downloadWay 8 only, a missing plain file falls back to the first existing of path +
     * ".tqs", ".temp" and ".tqc", in that order, and a plain file that exists is always preferred.
     * Other ways check only the plain file.
     */
    public boolean isPlayFileExist() {
        File playFile = new File(downloadFileDir, fileName);
        if (downloadWay == 8) {
            // 文件不存在时依次检测 .tqs、.temp、.tqc
            if (!playFile.exists()) {
                String qimoDownloadFile = playFile.getAbsolutePath()+".tqs";
                File asd = new File(qimoDownloadFile);
                if (asd.exists()) {
                    playFile = asd;
                    CoreLog.log("downloadplay", (Object) ".tqs文件存在");
                }else {
                    CoreLog.log("downloadplay", (Object) ".tqs文件不存在，检测.temp");
                    String qimoDownloadTempFile = playFile.getAbsolutePath() + ".temp";
                    asd = new File(qimoDownloadTempFile);
                    if (asd.exists()) {
                        CoreLog.log("downloadplay", (Object) ".temp文件存在");
                        playFile = asd;
                    } else {
                        CoreLog.log("downloadplay", (Object) ".temp文件不存在,检测tqc");
                        String qimoDownloadFileTqc = playFile.getAbsolutePath() + ".tqc";
                        asd = new File(qimoDownloadFileTqc);
                        if (asd.exists()) {
                            CoreLog.log("downloadplay", (Object) ".tqc文件存在");
                            playFile = asd;
                        } else {
                            CoreLog.log("downloadplay", (Object) ".tqc文件不存在");
                        }
                    }
                }
            }
            File download = new File(downloadFileDir, fileName);
            if(download.exists()){
                playFile = download;
            }
        }
        // The debug check skips building the path string when debug logging is off.
        if(CoreLog.isDebugEnabled()) {
            CoreLog.log("downloadplay", (Object) ("downloadplay路径 = " + playFile.getAbsolutePath()));
        }
        return playFile.exists();
    }

    /**
     * True only when the plain file exists with length 0; a missing file gives false.
     */
    public boolean isPlayFileEmpty() {
        File playFile = new File(downloadFileDir, fileName);
        boolean result = playFile.exists() && playFile.length() <= 0;
        if(result){
            CoreLog.log("downloadplay", (Object) "文件存在，但内容为空");
        }
        return result;
    }

    /**
     * Returns false only for downloadWay 8.
     */
    public boolean autoNextTaskWhenError() {
        return downloadWay != 8;
    }

    /**
     * Any positive _pc marks the item as VIP.
     */
    public boolean isVip() {
        return _pc > 0;
    }

    // f4vSections 转 byte 数据
    public byte[] f4vSectionsObj2Bytes() {
        // Serializes f4vSections with Java serialization and returns the bytes, or null when the
        // field is null or writing fails; bytes2F4vSectionsObj reverses it.
        byte[] bytes = null;
        ByteArrayOutputStream bao;
        ObjectOutputStream oos;
        if (f4vSections != null) {
            try {
                bao = new ByteArrayOutputStream();
                oos = new ObjectOutputStream(bao);
                oos.writeObject(f4vSections);
                oos.close();
                bytes = bao.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bytes;
    }

    // byte 数据转 f4vSections
    public Serializable bytes2F4vSectionsObj(byte[] bytes) {
        // Returns null for null input or when the bytes can't be read back as an object.
        Serializable value = null;
        ByteArrayInputStream bis;
        ObjectInputStream ois;
        if (bytes != null) {
            try {
                bis = new ByteArrayInputStream(bytes);
                ois = new ObjectInputStream(bis);
                value = (Serializable) ois.readObject();
                ois.close();
            } catch (IOException | ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    // withSubTitle 为 true 时拼接副标题，否则加上专辑名或频道名前缀
    public String getAppendedTitle(DownloadObject obj, boolean withSubTitle) {
        // Builds a title from obj, not this. With TV_TYPE and episode 5, the title is "Show 第5集"
        // when withSubTitle is false, and "第5集  " plus text when it is true and the subtitle is
        // empty. Variety titles fall back to text as the subtitle and, without subtitles, read clm
        // followed by year.
        String title = "";
        String subTitle = obj.subTitle;
        switch (obj.displayType) {
            case VARIETY_TYPE:
                title = obj.year;
                if (StringHelper.isEmpty(subTitle)) {
                    subTitle = obj.text;
                }
                break;
            case TV_TYPE:
                // With downloadWay 6 the episode number is skipped, though the album-title prefix
                // below still applies when withSubTitle is false.
                if (obj.downloadWay == 6) {
                    title = obj.text;
                    break;
                }
                title = "第" + obj.episode + "集";
                if (withSubTitle && TextUtils.isEmpty(subTitle)) {
                    title = title + "  " + obj.text;
                }
                break;
            case SINGLE_EPISODE:
                title = obj.text;
                // Drops a subtitle that only repeats the title.
                if (subTitle == null || subTitle.equals(title)) {
                    subTitle = null;
                }
                break;
            case SPECIAL_TYPE:
                title = obj.text;
                break;
            default:
                break;
        }
        if (!withSubTitle) {
            if (obj.displayType == DisplayType.TV_TYPE) {
                title = obj._a_t + " " + title;
            } else if (obj.displayType == DisplayType.VARIETY_TYPE) {
                title = obj.clm + " " + title;
            }
        } else if (!StringHelper.isEmpty(subTitle)) {
            if (title == null) {
                title = "";
            }
            // The subtitle is joined with two spaces.
            title = title + "  " + subTitle;
        }
        return title;
    }

    // status of download object
    public DownloadStatus status;
    public float progress;  //progress : 0 - 100

    public DownloadSource downloadSource = DownloadSource.DOWNLOAD_DEFAULT; // 下载启动的来源
    // 显示类型，定义在DisplayType中
    public DisplayType displayType = DisplayType.SINGLE_EPISODE;
    // 专辑的title
    public String _a_t;
    public int episode;

    public int play_mode = -1;

    public long video_tail_start_point;

    public boolean danmakuStateOnAdd;

    public enum DisplayType { SINGLE_EPISODE, VARIETY_TYPE, TV_TYPE, SPECIAL_TYPE }

    public enum DownloadSource {
        DOWNLOAD_DEFAULT,
        DOWNLOAD_CLOUD_PUSH // 云推送的下载
    }
}
