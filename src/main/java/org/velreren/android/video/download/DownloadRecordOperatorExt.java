/*
 * Maps download records between DownloadObject instances and the download_tbl table, which is
 * reached through the app's content provider, and creates and upgrades that table's schema. Reads
 * query with TABLE_COLUMNS as the projection, so each cursor index equals the column's position in
 * that array, and cursor2DownloadObject turns rows into objects. Writes go the other way through
 * downloadObject2HashMap and are sent as ContentProviderOperation batches. Several lookups also
 * check the video file on disk before returning a record. Schema creation and the stepwise ALTER
 * TABLE upgrades run through the TableOperator hooks, which the constructor registers with
 * QiyiContentProvider.
 */
package org.velreren.android.video.download;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.iqiyi.cable.core.CableStatus;
import com.iqiyi.video.download.database.TableOperator;
import com.velreren.baselib.utils.TypeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.velreren.android.corejar.debug.CoreLog;
import org.velreren.basecore.build.BuildFlag;
import org.velreren.basecore.db.DatabaseHelper;
import org.velreren.basecore.db.QiyiContentProvider;
import org.velreren.basecore.exception.ExceptionReporter;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
public class DownloadRecordOperatorExt implements TableOperator {
    /**
     * Declares columns in the same order as TABLE_COLUMNS, so a new column must be added at the
     * same position in both, and also in onUpgrade. Columns that later upgrades add are nullable
     * here, while the early ones are declared not null.
     */
    private static final String CREATE_TABLE_SQL = "create table if not exists download_tbl(id integer primary key autoincrement,albumId text not null,tvId text not null,imgUrl text not null,fileName text not null,fileSize long not null,text text not null,status integer not null,progress float not null,downloadRequestUrl text not null,downloadFileDir text not null,promptCode integer not null,fDownloadRequestUrl text not null,episode integer not null,videoDuration long not null,clm text,cid integer not null,res_type integer not null,paused_reason integer,display_type integer,_a_t text,year text,clicked integer,isDownloadPlay integer,errorCode text,f4vJsonUrl text,downloadWay integer,downloadTime long,pps integer,f4vSections blob,_pc integer,vid text,needdel integer,auto integer,playrc integer,ctype integer,sourceId text,vipVideo integer,t_pano integer,t_3d integer,isDubi integer,showDubi integer,preImgUrl text,preImgRule text,preImgInterval integer,plistId text,supportStar integer,starInfo text,viptype text,payMark text,dl_cache_day text,dl_complete_time long,danmakuStateOnAdd integer,logo_position integer,logo_hidden text,cpt_r integer,logo integer,videoBizType integer,rates text,unlock integer,play_mode integer,imgUrlState integer,lid text,cf text,ct text,exJson text,audioVid text,isDolbyVision integer,tail_start_point long,bullet_num integer,drmType integer,drmVersion integer,isDrmqV31 integer);";
    public static final String TAG = "DownloadRecordOperatorExt";
    public static final String ROOT_FILE_PATH = "/";
    private static final String TABLE_NAME = "download_tbl";
    /**
     * Closes the previous quoted literal and starts the next term, so building with it gives
     * albumId='123' AND tvId='456'.
     */
    private static final String AND = "' AND ";
    private static final String TABLE_COLUMN_0 = "id";
    private static final String TABLE_COLUMN_1 = "albumId";
    private static final String TABLE_COLUMN_2 = "tvId";
    private static final String TABLE_COLUMN_3 = "imgUrl";
    private static final String TABLE_COLUMN_4 = "fileName";
    private static final String TABLE_COLUMN_5 = "fileSize";
    private static final String TABLE_COLUMN_6 = "text";
    private static final String TABLE_COLUMN_7 = "status";
    private static final String TABLE_COLUMN_8 = "progress";
    private static final String TABLE_COLUMN_9 = "downloadRequestUrl";
    private static final String TABLE_COLUMN_10 = "downloadFileDir";
    private static final String TABLE_COLUMN_11 = "promptCode";
    private static final String TABLE_COLUMN_12 = "fDownloadRequestUrl";
    private static final String TABLE_COLUMN_13 = "episode";
    private static final String TABLE_COLUMN_14 = "videoDuration";
    private static final String TABLE_COLUMN_15 = "clm";
    private static final String TABLE_COLUMN_16 = "cid";
    private static final String TABLE_COLUMN_17 = "res_type";
    private static final String TABLE_COLUMN_18 = "paused_reason";
    private static final String TABLE_COLUMN_19 = "display_type";
    private static final String TABLE_COLUMN_20 = "_a_t";
    private static final String TABLE_COLUMN_21 = "year";
    private static final String TABLE_COLUMN_22 = "clicked";
    private static final String TABLE_COLUMN_23 = "isDownloadPlay";
    private static final String TABLE_COLUMN_24 = "errorCode";
    private static final String TABLE_COLUMN_25 = "f4vJsonUrl";
    private static final String TABLE_COLUMN_26 = "downloadWay";
    private static final String TABLE_COLUMN_27 = "downloadTime";
    private static final String TABLE_COLUMN_28 = "pps";
    private static final String TABLE_COLUMN_29 = "f4vSections";
    private static final String TABLE_COLUMN_30 = "_pc";
    private static final String TABLE_COLUMN_31 = "vid";
    private static final String TABLE_COLUMN_32 = "needdel";
    private static final String TABLE_COLUMN_33 = "auto";
    private static final String TABLE_COLUMN_34 = "playrc";
    private static final String TABLE_COLUMN_35 = "ctype";
    private static final String TABLE_COLUMN_36 = "sourceId";
    private static final String TABLE_COLUMN_37 = "vipVideo";
    private static final String TABLE_COLUMN_38 = "t_pano";
    private static final String TABLE_COLUMN_39 = "t_3d";

    private static final String TABLE_COLUMN_40 = "isDubi";
    private static final String TABLE_COLUMN_41 = "showDubi";
    private static final String TABLE_COLUMN_42 = "preImgUrl";
    private static final String TABLE_COLUMN_43 = "preImgRule";
    private static final String TABLE_COLUMN_44 = "preImgInterval";
    private static final String TABLE_COLUMN_45 = "plistId";
    private static final String TABLE_COLUMN_46 = "supportStar";
    private static final String TABLE_COLUMN_47 = "starInfo";
    private static final String TABLE_COLUMN_48 = "viptype";
    private static final String TABLE_COLUMN_49 = "payMark";
    private static final String TABLE_COLUMN_50 = "dl_cache_day";
    private static final String TABLE_COLUMN_51 = "dl_complete_time";
    private static final String TABLE_COLUMN_52 = "danmakuStateOnAdd";
    private static final String TABLE_COLUMN_53 = "logo_position";
    private static final String TABLE_COLUMN_54 = "logo_hidden";
    private static final String TABLE_COLUMN_55 = "cpt_r";
    private static final String TABLE_COLUMN_56 = "logo";
    private static final String TABLE_COLUMN_57 = "videoBizType";
    private static final String TABLE_COLUMN_58 = "rates";
    private static final String TABLE_COLUMN_59 = "unlock";
    private static final String TABLE_COLUMN_60 = "play_mode";
    private static final String TABLE_COLUMN_61 = "imgUrlState";
    private static final String TABLE_COLUMN_62 = "lid";
    private static final String TABLE_COLUMN_63 = "cf";
    private static final String TABLE_COLUMN_64 = "ct";
    private static final String TABLE_COLUMN_65 = "exJson";
    private static final String TABLE_COLUMN_66 = "audioVid";

    private static final String TABLE_COLUMN_67 = "isDolbyVision";
    private static final String TABLE_COLUMN_68 = "tail_start_point";
    private static final String TABLE_COLUMN_69 = "bullet_num";

    private static final String TABLE_COLUMN_70 = "drmType";
    private static final String TABLE_COLUMN_71 = "drmVersion";
    private static final String TABLE_COLUMN_72 = "isDrmqV31";
    
    /**
     * Column names in table order; it is also the query projection, so TABLE_COLUMNS[i] is read at
     * cursor index i and written under the same index in downloadObject2HashMap. Reordering it
     * without changing both methods would make every field read from the wrong column.
     */
    private static final String[] TABLE_COLUMNS = new String[]{
            TABLE_COLUMN_0,
            TABLE_COLUMN_1,
            TABLE_COLUMN_2,
            TABLE_COLUMN_3,
            TABLE_COLUMN_4,
            TABLE_COLUMN_5,
            TABLE_COLUMN_6,
            TABLE_COLUMN_7,
            TABLE_COLUMN_8,
            TABLE_COLUMN_9,
            TABLE_COLUMN_10,
            TABLE_COLUMN_11,
            TABLE_COLUMN_12,
            TABLE_COLUMN_13,
            TABLE_COLUMN_14,
            TABLE_COLUMN_15,
            TABLE_COLUMN_16,
            TABLE_COLUMN_17,
            TABLE_COLUMN_18,
            TABLE_COLUMN_19,
            TABLE_COLUMN_20,
            TABLE_COLUMN_21,
            TABLE_COLUMN_22,
            TABLE_COLUMN_23,
            TABLE_COLUMN_24,
            TABLE_COLUMN_25,
            TABLE_COLUMN_26,
            TABLE_COLUMN_27,
            TABLE_COLUMN_28,
            TABLE_COLUMN_29,
            TABLE_COLUMN_30,
            TABLE_COLUMN_31,
            TABLE_COLUMN_32,
            TABLE_COLUMN_33,
            TABLE_COLUMN_34,
            TABLE_COLUMN_35,
            TABLE_COLUMN_36,
            TABLE_COLUMN_37,

            TABLE_COLUMN_38,
            TABLE_COLUMN_39,
            TABLE_COLUMN_40,
            TABLE_COLUMN_41,
            TABLE_COLUMN_42,
            TABLE_COLUMN_43,
            TABLE_COLUMN_44,

            TABLE_COLUMN_45,
            TABLE_COLUMN_46,
            TABLE_COLUMN_47,
            TABLE_COLUMN_48,
            TABLE_COLUMN_49,
            TABLE_COLUMN_50,
            TABLE_COLUMN_51,
            TABLE_COLUMN_52,
            TABLE_COLUMN_53,
            TABLE_COLUMN_54,
            TABLE_COLUMN_55,
            TABLE_COLUMN_56,
            TABLE_COLUMN_57,
            TABLE_COLUMN_58,
            TABLE_COLUMN_59,

            TABLE_COLUMN_60,
            TABLE_COLUMN_61,
            TABLE_COLUMN_62,
            TABLE_COLUMN_63,
            TABLE_COLUMN_64,
            TABLE_COLUMN_65,
            TABLE_COLUMN_66,

            TABLE_COLUMN_67,
            TABLE_COLUMN_68,
            TABLE_COLUMN_69,
            TABLE_COLUMN_70,
            TABLE_COLUMN_71,
            TABLE_COLUMN_72,
    };
    /**
     * Holds one index statement for each of cid, albumId, tvId, status and episode (positions 16,
     * 1, 2, 7 and 13), joined into one string that onCreate runs right after the table is created.
     */
    private static String CREATE_INDEX_SQL;

    static {
        CREATE_INDEX_SQL = new StringBuffer()
                .append(QiyiContentProvider.buildIndexSql(TABLE_NAME, TABLE_COLUMNS[16]))
                .append(QiyiContentProvider.buildIndexSql(TABLE_NAME, TABLE_COLUMNS[1]))
                .append(QiyiContentProvider.buildIndexSql(TABLE_NAME, TABLE_COLUMNS[2]))
                .append(QiyiContentProvider.buildIndexSql(TABLE_NAME, TABLE_COLUMNS[7]))
                .append(QiyiContentProvider.buildIndexSql(TABLE_NAME, TABLE_COLUMNS[13])).toString();
    }

    private static final String INTEGER = " integer,";
    private static final String TEXT = " text,";
    private static final String LONG_NOT_NULL = " long not null,";
    private static final String TEXT_NOT_NULL = " text not null,";
    private static final String INT_NOT_NULL = " integer not null,";
    private static final String LONG = " long,";
    /**
     * Used only to get the ContentResolver that every query and batch goes through.
     */
    private final Context mContext;

    /**
     * Registers this instance with the provider under download_tbl; the TableOperator overrides
     * below, such as onCreate, onUpgrade and getSelectionForUpdate, are what it registers.
     */
    public DownloadRecordOperatorExt(Context context) {
        this.mContext = context;
        QiyiContentProvider.register(this.mContext, TABLE_NAME, this);
    }

    // Doubles single quotes so a value can sit inside a quoted SQL literal
    private static String escapeSql(Object value) {
        // String.valueOf turns null into the text "null", so a null id becomes the literal 'null'
        // rather than SQL NULL; for example O'Neil becomes O''Neil.
        return String.valueOf(value).replace("'", "''");
    }

    /**
     * Expects the cursor to be on a row of a query whose projection is TABLE_COLUMNS, because it
     * reads by fixed index. The object is built from albumId and tvId first, and then each column
     * is copied into its field.
     */
    public static DownloadObject cursor2DownloadObject(Cursor cursor) {
        DownloadObject object;
        String albumId = cursor.getString(1);
        String tVId = cursor.getString(2);
        boolean isVideo = false;
        object = new DownloadObject(albumId, tVId, "");
        object._id = cursor.getInt(0);
        object.imgUrl = TypeUtils.toStr((Object) cursor.getString(3), "");
        object.fileName = TypeUtils.toStr((Object) cursor.getString(4), "");
        object.fileSize = cursor.getLong(5);
        String text = TypeUtils.toStr((Object) cursor.getString(6), "");
        // Character 126 is '~', the separator that downloadObject2HashMap puts between title and
        // subtitle. With no '~' the whole string is the text and the subtitle is empty; "Show~Ep
        // 3" splits at the first '~' into "Show" and "Ep 3", and "A~B~C" gives "A" and "B~C".
        if (text == null || text.indexOf(126) <= -1) {
            object.text = text;
            object.subTitle = "";
        } else {
            object.text = text.substring(0, text.indexOf(126));
            object.subTitle = text.substring(text.indexOf(126) + 1);
        }
        // Status is stored as an enum ordinal, so reordering or inserting DownloadStatus constants
        // would change the meaning of rows already saved.
        object.status = DownloadStatus.values()[TypeUtils.toInt(Integer.valueOf(cursor.getInt(7)), DownloadStatus.WAITING.ordinal())];
        // Progress is written as a float but read with getInt, so any fractional part is dropped
        // on the way back.
        object.progress = cursor.getInt(8);
        object.downloadRequestUrl = TypeUtils.toStr((Object) cursor.getString(9), "");
        object.downloadFileDir = TypeUtils.toStr((Object) cursor.getString(10), "");
        object.video_type = cursor.getInt(11);
        object.fDownloadRequestUrl = TypeUtils.toStr((Object) cursor.getString(12), "");
        object.episode = cursor.getInt(13);
        object.videoDuration = cursor.getLong(14);
        object.clm = cursor.getString(15);
        object.cid = cursor.getInt(16);
        object.res_type = cursor.getInt(17);
        // Column 18, named paused_reason, holds is3DSource; the writer stores the boolean there
        // and the reader treats 1 as true.
        object.is3DSource = cursor.getInt(18) == 1;
        // The display type is also an ordinal; TypeUtils.toInt is given SINGLE_EPISODE's ordinal
        // as its default.
        object.displayType = DownloadObject.DisplayType.values()[TypeUtils.toInt(Integer.valueOf(cursor.getInt(19)), DownloadObject.DisplayType.SINGLE_EPISODE.ordinal())];
        object._a_t = cursor.getString(20);
        object.year = cursor.getString(21);
        object.clicked = cursor.getInt(22);
        object.isDownloadPlay = cursor.getInt(23) == 1;
        object.errorCode = cursor.getString(24);
        object.f4vJsonUrl = cursor.getString(25);
        object.downloadWay = cursor.getInt(26);
        object.downloadTime = cursor.getLong(27);
        // Column 28 (pps) is skipped on read. The f4vSections blob is decoded by DownloadObject's
        // own helper, the reverse of f4vSectionsObj2Bytes on write.
        object.f4vSections = object.bytes2F4vSectionsObj(cursor.getBlob(29));
        object._pc = cursor.getInt(30);
        object.vid = cursor.getString(31);
        object.mNeedDel = cursor.getInt(32);
        object.auto = cursor.getInt(33);
        object.playRc = cursor.getLong(34);
        object.ctype = cursor.getInt(35);
        object.sourceId = cursor.getString(36);
        object.vipVideo = cursor.getInt(37);
        object.t_pano = cursor.getInt(38);
        object.t_3d = cursor.getInt(39);
        object.isDubi = cursor.getInt(40) == 1;
        object.showDubi = cursor.getInt(41) == 1;
        object.preImgUrl = cursor.getString(42);
        object.preImgRule = cursor.getString(43);
        object.preImgInterval = cursor.getInt(44);
        object.plistId = cursor.getString(45);
        object.supportStar = cursor.getInt(46) == 1;
        object.starInfo = cursor.getString(47);
        object.vipType = cursor.getString(48);
        object.payMark = cursor.getString(49);
        object.dl_cache_day = cursor.getString(50);
        object.dl_complete_time = cursor.getLong(51);
        object.danmakuStateOnAdd = cursor.getInt(52) == 1;
        object.logo_position = cursor.getInt(53);
        object.logo_hidden = cursor.getString(54);
        object.cpt_r = cursor.getInt(55);
        object.logo = cursor.getInt(56);
        object.videoBizType = cursor.getInt(57);
        object.rates = cursor.getString(58);
        object.unlock = cursor.getInt(59);
        object.play_mode = cursor.getInt(60);
        object.imgUrlState = cursor.getInt(61);
        object.lid = cursor.getString(62);
        object.cf = cursor.getString(63);
        object.ct = cursor.getString(64);
        object.exJson = cursor.getString(65);
        object.audioVid = cursor.getString(66);

        object.isDolbyVision = cursor.getInt(67) == 1;
        object.video_tail_start_point = cursor.getLong(68);
        object.bullet_num = cursor.getInt(69);
        // The upgrade to the DRM columns adds drmType with no default, so rows that existed before
        // it hold NULL and come back as -999 instead of being read as a number.
        if (cursor.isNull(70)) {//DRM类型，如果是null，赋默认值
            object.drmType = -999;
        } else {
            object.drmType = cursor.getInt(70);
        }
        object.drmVersion = cursor.getInt(71);
        // isDrmqV31 is true only when the column holds exactly 1; any other value, including 0,
        // leaves it false.
        if (cursor.getInt(72) == 1) {
            isVideo = true;
        }
        object.isDrmqV31 = isVideo;
        return object;
    }

    /**
     * Joins with one slash and no normalisation, so "/sdcard/dl" and "a.mp4" give
     * "/sdcard/dl/a.mp4". A null dir turns into the text "null" through string concatenation.
     */
    public static String getDownloadFilePath(String dir, String fileName) {
        return dir + "/" + fileName;
    }

    /**
     * Builds the values for insert and update. It never puts id, so the autoincrement key is
     * assigned on insert and an update leaves it unchanged.
     */
    private ContentValues downloadObject2HashMap(DownloadObject downloadObject) {
        ContentValues values = new ContentValues();
        values.put(TABLE_COLUMNS[1], downloadObject.getAlbumId());
        values.put(TABLE_COLUMNS[2], downloadObject.getTVId());
        // imgUrl, downloadRequestUrl, downloadFileDir and fDownloadRequestUrl are declared not
        // null, so a null field is stored as "".
        if (downloadObject.imgUrl != null) {
            values.put(TABLE_COLUMNS[3], downloadObject.imgUrl);
        } else {
            values.put(TABLE_COLUMNS[3], "");
        }
        String fileName = "";
        if (!TextUtils.isEmpty(downloadObject.fileName)) {
            // Removes ':' and turns '/' into '~', so "Ep:1/2" is stored as "Ep1~2" and the name
            // cannot add a directory level when joined by getDownloadFilePath.
            fileName = downloadObject.fileName.replace(":", "").replaceAll("/", "~");
        }
        values.put(TABLE_COLUMNS[4], fileName);
        values.put(TABLE_COLUMNS[5], downloadObject.fileSize);
        String text = downloadObject.text;
        // Joins as "text~subTitle" only when both are non-empty, text has no '~' after its first
        // character, and the two differ. Text "Show" with subtitle "Ep 3" is stored as "Show~Ep
        // 3"; if the subtitle equals the text, only the text is stored.
        if (!(TypeUtils.isEmpty(downloadObject.text) || TypeUtils.isEmpty(downloadObject.subTitle) || downloadObject.text.indexOf(126) > 0 || downloadObject.subTitle.equals(downloadObject.text))) {
            text = new StringBuilder(downloadObject.text + "~").append(downloadObject.subTitle).toString();
        }
        // The text column is not null, so a null title is stored as an empty string.
        if (text == null) {
            text = "";
        }
        values.put(TABLE_COLUMNS[6], text);
        values.put(TABLE_COLUMNS[7], downloadObject.status.ordinal());
        // Stored as float to match the column's declared type; cursor2DownloadObject reads it back
        // as an int.
        values.put(TABLE_COLUMNS[8], (float) downloadObject.progress);
        if (downloadObject.downloadRequestUrl != null) {
            values.put(TABLE_COLUMNS[9], downloadObject.downloadRequestUrl);
        } else {
            values.put(TABLE_COLUMNS[9], "");
        }
        if (downloadObject.downloadFileDir != null) {
            values.put(TABLE_COLUMNS[10], downloadObject.downloadFileDir);
        } else {
            values.put(TABLE_COLUMNS[10], "");
        }
        values.put(TABLE_COLUMNS[11], downloadObject.video_type);
        if (downloadObject.fDownloadRequestUrl != null) {
            values.put(TABLE_COLUMNS[12], downloadObject.fDownloadRequestUrl);
        } else {
            values.put(TABLE_COLUMNS[12], "");
        }
        values.put(TABLE_COLUMNS[13], downloadObject.episode);
        values.put(TABLE_COLUMNS[14], downloadObject.videoDuration);
        values.put(TABLE_COLUMNS[15], downloadObject.clm);
        values.put(TABLE_COLUMNS[16], downloadObject.cid);
        values.put(TABLE_COLUMNS[17], downloadObject.res_type);
        // Column 18 receives is3DSource as a Boolean, which cursor2DownloadObject later compares
        // against 1.
        values.put(TABLE_COLUMNS[18], Boolean.valueOf(downloadObject.is3DSource));
        values.put(TABLE_COLUMNS[19], downloadObject.displayType.ordinal());
        values.put(TABLE_COLUMNS[20], downloadObject._a_t);
        values.put(TABLE_COLUMNS[21], downloadObject.year);
        values.put(TABLE_COLUMNS[22], downloadObject.clicked);
        values.put(TABLE_COLUMNS[23], Integer.valueOf(downloadObject.isDownloadPlay ? 1 : 0));
        values.put(TABLE_COLUMNS[24], downloadObject.errorCode);
        values.put(TABLE_COLUMNS[25], downloadObject.f4vJsonUrl);
        values.put(TABLE_COLUMNS[26], downloadObject.downloadWay);
        values.put(TABLE_COLUMNS[27], downloadObject.downloadTime);
        // pps is always written as 0 and is not read back into the object.
        values.put(TABLE_COLUMNS[28], 0);
        values.put(TABLE_COLUMNS[29], downloadObject.f4vSectionsObj2Bytes());
        values.put(TABLE_COLUMNS[30], downloadObject._pc);
        values.put(TABLE_COLUMNS[31], downloadObject.vid);
        values.put(TABLE_COLUMNS[32], downloadObject.mNeedDel);
        values.put(TABLE_COLUMNS[33], downloadObject.auto);
        values.put(TABLE_COLUMNS[34], Long.valueOf(downloadObject.playRc));
        values.put(TABLE_COLUMNS[35], downloadObject.ctype);
        values.put(TABLE_COLUMNS[36], downloadObject.sourceId);
        values.put(TABLE_COLUMNS[37], downloadObject.vipVideo);
        values.put(TABLE_COLUMNS[38], downloadObject.t_pano);
        values.put(TABLE_COLUMNS[39], downloadObject.t_3d);
        values.put(TABLE_COLUMNS[40], Integer.valueOf(downloadObject.isDubi ? 1 : 0));
        values.put(TABLE_COLUMNS[41], Integer.valueOf(downloadObject.showDubi ? 1 : 0));
        values.put(TABLE_COLUMNS[42], downloadObject.preImgUrl);
        values.put(TABLE_COLUMNS[43], downloadObject.preImgRule);
        values.put(TABLE_COLUMNS[44], downloadObject.preImgInterval);
        values.put(TABLE_COLUMNS[45], downloadObject.plistId);
        values.put(TABLE_COLUMNS[46], Integer.valueOf(downloadObject.supportStar ? 1 : 0));
        values.put(TABLE_COLUMNS[47], downloadObject.starInfo);
        values.put(TABLE_COLUMNS[48], downloadObject.vipType);
        values.put(TABLE_COLUMNS[49], downloadObject.payMark);
        values.put(TABLE_COLUMNS[50], downloadObject.dl_cache_day);
        values.put(TABLE_COLUMNS[51], Long.valueOf(downloadObject.dl_complete_time));
        values.put(TABLE_COLUMNS[52], Integer.valueOf(downloadObject.danmakuStateOnAdd ? 1 : 0));
        values.put(TABLE_COLUMNS[53], downloadObject.logo_position);
        values.put(TABLE_COLUMNS[54], downloadObject.logo_hidden);
        values.put(TABLE_COLUMNS[55], downloadObject.cpt_r);
        values.put(TABLE_COLUMNS[56], downloadObject.logo);
        values.put(TABLE_COLUMNS[57], downloadObject.videoBizType);
        values.put(TABLE_COLUMNS[58], downloadObject.rates);
        values.put(TABLE_COLUMNS[59], downloadObject.unlock);
        values.put(TABLE_COLUMNS[60], downloadObject.play_mode);
        values.put(TABLE_COLUMNS[61], downloadObject.imgUrlState);
        values.put(TABLE_COLUMNS[62], downloadObject.lid);
        values.put(TABLE_COLUMNS[63], downloadObject.cf);
        values.put(TABLE_COLUMNS[64], downloadObject.ct);
        values.put(TABLE_COLUMNS[65], downloadObject.exJson);
        values.put(TABLE_COLUMNS[66], downloadObject.audioVid);

        values.put(TABLE_COLUMNS[67], Integer.valueOf(downloadObject.isDolbyVision ? 1 : 0));
        values.put(TABLE_COLUMNS[68], Long.valueOf(downloadObject.video_tail_start_point));
        values.put(TABLE_COLUMNS[69], Integer.valueOf(downloadObject.bullet_num));
        // drmType is always written, so only rows created before the DRM upgrade come back with
        // the -999 default.
        values.put(TABLE_COLUMNS[70], Integer.valueOf(downloadObject.drmType));
        values.put(TABLE_COLUMNS[71], Integer.valueOf(downloadObject.drmVersion));
        values.put(TABLE_COLUMNS[72], Boolean.valueOf(downloadObject.isDrmqV31));
        return values;
    }

    /**
     * Matches on album id and episode with both values quoted and escaped. Only the first matching
     * row is considered, with the same file check as getFinishedVideoByAidTvid.
     */
    public DownloadObject getFinishedVideoByAidEpisode(String aid, String episode) {
        StringBuilder sb = new StringBuilder();
        sb.append(TABLE_COLUMNS[1]).append("='").append(escapeSql(aid)).append(AND).append(TABLE_COLUMNS[13]).append("='").append(escapeSql(episode)).append("'");
        return isFinishDownloadByWhereCondition(sb.toString());

    }

    public DownloadObject getFinishedVideoByAidTvid(String aid, String tvid) {
        StringBuilder sb = new StringBuilder();
        sb.append(TABLE_COLUMNS[1]).append("='").append(escapeSql(aid)).append(AND).append(TABLE_COLUMNS[2]).append("='").append(escapeSql(tvid)).append("'");
        return isFinishDownloadByWhereCondition(sb.toString());
    }

    /**
     * Returns the first matching row. A FINISHED row whose file is missing gives null, while a row
     * in any other status is returned without a file check. Null also comes back when nothing
     * matches or the query throws.
     */
    private DownloadObject isFinishDownloadByWhereCondition(String whereCondition) {
        DownloadObject downloadObject = null;
        Cursor cursor = null;
        try {
            cursor = this.mContext.getContentResolver().query(QiyiContentProvider.getTableUri("download_tbl"), TABLE_COLUMNS, whereCondition, null, null);
        } catch (SQLException e) {
            ExceptionReporter.report(e);
        }
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    downloadObject = cursor2DownloadObject(cursor);
                    // Returning from inside try still runs finally, so the cursor is closed on
                    // this path too.
                    if (downloadObject.status == DownloadStatus.FINISHED && !new File(getDownloadFilePath(downloadObject.downloadFileDir, downloadObject.fileName)).exists()) {
                        return null;
                    }
                }
            } finally {
                cursor.close();
            }

        }

        return downloadObject;
    }

    /**
     * Returns the record for this tvId only when its status is FINISHED and its file exists with a
     * length above zero; every other case returns null.
     */
    public DownloadObject getFinishedVideoByTvid(String s) {
        StringBuilder whereCondition = new StringBuilder();
        whereCondition.append(TABLE_COLUMNS[2]).append("='").append(escapeSql(s)).append("'");
        DownloadObject downloadObject = this.getDownloadObjectByWhereCondition(whereCondition.toString());
        DownloadObject downloadObject1 = null;
        if (downloadObject != null && (downloadObject.status == DownloadStatus.FINISHED)) {
            File file = new File(getDownloadFilePath(downloadObject.downloadFileDir, downloadObject.fileName));
            if (!file.exists()) {
                return downloadObject1;
            } else if (file.length() > 0L) {
                return downloadObject;
            } else {
                return downloadObject1;
            }
        } else {
            return downloadObject1;
        }
    }

    /**
     * Like getFinishedVideoByTvid but with no status check: any record with an existing non-empty
     * file is returned, whatever its progress.
     */
    public DownloadObject getDownloadVideoByTvid(String s) {
        DownloadObject downloadObject = this.getDownloadObjectByWhereCondition(TABLE_COLUMNS[2] + '=' + '\'' + escapeSql(s) + '\'');
        DownloadObject downloadObject1 = null;
        if (downloadObject != null) {
            File file = new File(getDownloadFilePath(downloadObject.downloadFileDir, downloadObject.fileName));
            if (!file.exists()) {
                return downloadObject1;
            } else if (file.length() > 0L) {
                return downloadObject;
            } else {
                return downloadObject1;
            }
        } else {
            return downloadObject1;
        }
    }

    /**
     * Shared single-row lookup: the first row matching the raw WHERE text, or null if there is
     * none or the query threw SQLException; the cursor is always closed.
     */
    private DownloadObject getDownloadObjectByWhereCondition(String whereCondition) {
        DownloadObject downloadObject = null;
        Cursor mCursor = null;
        try {
            mCursor = this.mContext.getContentResolver().query(QiyiContentProvider.getTableUri("download_tbl"), TABLE_COLUMNS, whereCondition, null, null);
        } catch (SQLException e) {
            ExceptionReporter.report(e);
        }
        if (mCursor != null) {
            try {
                if (mCursor.moveToNext()) {
                    downloadObject = cursor2DownloadObject(mCursor);
                }
            } finally {
                mCursor.close();
            }
        }

        return downloadObject;
    }

    /**
     * Reads every row of the table into a list and logs the elapsed time. If both the first query
     * and the retry return null, the result is an empty list, not null.
     */
    public List<DownloadObject> getDownloadRecordByAll() {
        long time1 = System.currentTimeMillis();
        List<DownloadObject> downloadObjects = new ArrayList<>();
        Cursor cursor;
        cursor = queryAll();
        // A null cursor, from a reported exception or from the provider, leads to one more
        // attempt.
        if (cursor == null) {
            cursor = queryAllTryAgain();
        }
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    downloadObjects.add(cursor2DownloadObject(cursor));
                }
            } finally {
                cursor.close();
            }
        }
        CoreLog.log(TAG, new Object[]{"getDownloadRecordByAll cost time:", System.currentTimeMillis() - time1});
        return downloadObjects;
    }

    /**
     * Waits 100 ms before the second query only when CableStatus reports it is not ready;
     * otherwise it retries at once. It tries only this once.
     */
    private Cursor queryAllTryAgain() {
        if (!CableStatus.isReady()) {
            SystemClock.sleep(100L);
        }
        return queryAll();
    }

    private Cursor queryAll() {
        Cursor cursor = null;
        try {
            cursor = this.mContext.getContentResolver().query(QiyiContentProvider.getTableUri("download_tbl"), TABLE_COLUMNS, null, null, null);
        } catch (SQLException | NullPointerException e) {
            ExceptionReporter.report(e);
        }
        return cursor;
    }

    /**
     * Deletes rows by (albumId, tvId) pairs, grouping up to 500 pairs into one OR-ed WHERE clause,
     * with each clause becoming one delete operation in a single batch. A null list returns at
     * once; an empty list makes an empty batch.
     */
    public void deleteDownloadRecordByAlbumIdAndTvId(List<DownloadObject> downloadObjects) {
        long time = System.currentTimeMillis();
        if (downloadObjects == null) {
            return;
        }
        int size = downloadObjects.size();
        int unit = 500;
        // For 1203 objects, residue is 203 and taskCount is 2 + 1 = 3, giving ranges [0,500),
        // [500,1000) and [1000,1203).
        int residue = size % unit;
        int count = unit;
        int taskCount = size / unit;
        if (residue != 0) {
            taskCount++;
        }
        CoreLog.log(TAG, new Object[]{"size:", residue, " count:", taskCount});
        String[] whereCondition = new String[taskCount];
        for (int t = 0; t < taskCount; t++) {
            int begin = count * t;
            // Math.min caps the last chunk at the list size, so the final clause can cover fewer
            // than 500 pairs.
            int end = Math.min(begin + count, size);
            StringBuilder sb = new StringBuilder();
            for (int i = begin; i < end; i++) {
                DownloadObject downloadObject = downloadObjects.get(i);
                // Null entries are skipped and add no term to the clause.
                if (downloadObject != null) {
                    // Each pair is wrapped in parentheses so AND binds inside it: (albumId='1' AND
                    // tvId='2')  OR (albumId='1' AND tvId='3').
                    sb.append("(");
                    sb.append(TABLE_COLUMNS[1]).append("='").append(escapeSql(downloadObject.getAlbumId())).append(AND);
                    sb.append(TABLE_COLUMNS[2]).append("='").append(escapeSql(downloadObject.getTVId())).append("') ");
                    if (i != end - 1) {
                        sb.append(" OR ");
                    }
                }
            }
            whereCondition[t] = sb.toString();
        }
        deleteDownloadRecordByWhereCondition(whereCondition);
    }

    /**
     * Sends one delete operation per clause in one applyBatch call. Batch failures are reported
     * and not thrown, and the deleted-row total is added up and logged only in debug builds.
     */
    private void deleteDownloadRecordByWhereCondition(String... whereCondition) {
        long time = System.currentTimeMillis();
        int deletedNum = 0;
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        ContentResolver resolver;
        if (whereCondition != null) {
            for (int i = 0; i < whereCondition.length; i++) {
                operations.add(ContentProviderOperation.newDelete(QiyiContentProvider.getTableUri("download_tbl")).withSelection(whereCondition[i], null).build());
            }
        }
        ContentProviderResult[] results = null;
        try {
            resolver = this.mContext.getContentResolver();
            // All operations go to QiyiContentProvider.AUTHORITY as one batch, and any
            // OperationApplicationException or RemoteException is only reported.
            results = resolver.applyBatch(QiyiContentProvider.AUTHORITY, operations);
        } catch (OperationApplicationException | RemoteException e) {
            ExceptionReporter.report(e);
        }
        if (CoreLog.isDebug()) {
            if (results != null) {
                for (ContentProviderResult result : results) {
                    deletedNum += result.count;
                }
            }
            CoreLog.log(TAG, new Object[]{"delete task>>deletedNum:", deletedNum});
        }
        CoreLog.log(TAG, new Object[]{"deleteDownloadRecordByWhereCondition cost time:", System.currentTimeMillis() - time});
    }

    /**
     * Queues one insert per object in a single batch and returns how many results have a row id
     * other than -1. The list must not be null; an empty list gives 0, and a failed batch is
     * reported and also gives 0.
     */
    public int updateOrAddDownloadRecord(List<DownloadObject> downloadObjects) {
        long time = System.currentTimeMillis();
        int insertNum = 0;
        ArrayList<ContentProviderOperation> operations = new ArrayList<>();
        for (DownloadObject object : downloadObjects) {
            operations.add(ContentProviderOperation.newInsert(QiyiContentProvider.getTableUri("download_tbl")).withValues(downloadObject2HashMap(object)).build());
        }
        ContentProviderResult[] results = null;
        try {
            results = this.mContext.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, operations);
        } catch (OperationApplicationException | RemoteException e) {
            ExceptionReporter.report(e);
        }
        if (results != null) {
            for (ContentProviderResult result : results) {
                // parseId reads the id at the end of each result URI, and -1 counts as no row
                // inserted.
                insertNum += ContentUris.parseId(result.uri) == -1 ? 0 : 1;
            }
        }
        CoreLog.log(TAG, new Object[]{"add task>>insertNum:", insertNum});
        CoreLog.log(TAG, new Object[]{"updateOrAddDownloadRecord cost time:", System.currentTimeMillis() - time});
        return insertNum;
    }

    /**
     * Updates each record in place, matched on albumId and tvId, with a full set of values. It
     * returns the total rows changed, which can be more than one per object if several rows share
     * the pair; a null or empty list returns 0 without touching the provider.
     */
    public int updateDownloadRecord(List<DownloadObject> downloadObjects) {
        int insertNum = 0;
        long startTime = System.currentTimeMillis();
        if (downloadObjects != null && downloadObjects.size() != 0) {
            ArrayList<ContentProviderOperation> operations = new ArrayList<>();
            for (DownloadObject downloadObject : downloadObjects) {
                operations.add(ContentProviderOperation.newUpdate(QiyiContentProvider.getTableUri("download_tbl")).withSelection(new StringBuilder().append(TABLE_COLUMNS[1]).append("='").append(escapeSql(downloadObject.getAlbumId())).append(AND).append(TABLE_COLUMNS[2]).append("='").append(escapeSql(downloadObject.getTVId())).append("'").toString(), null).withValues(downloadObject2HashMap(downloadObject)).build());
            }
            ContentProviderResult[] results = null;
            try {
                results = this.mContext.getContentResolver().applyBatch(QiyiContentProvider.AUTHORITY, operations);

                // The count is taken inside the try, so if applyBatch throws, the method returns 0
                // and not a partial total.
                int length = results.length;
                for (int i = 0; i < length; i++) {
                    insertNum += results[i].count;
                }
            } catch (OperationApplicationException | RemoteException e) {
                ExceptionReporter.report(e);
            }
            CoreLog.log(TAG, new Object[]{"update task>>insertNum:", insertNum});
            CoreLog.log(TAG, new Object[]{"updateDownloadRecord cost time:", System.currentTimeMillis() - startTime});
        }
        return insertNum;
    }

    /**
     * Builds the same albumId/tvId match used by updateDownloadRecord, taking both ids from the
     * given values. A missing key becomes the literal 'null' through escapeSql.
     */
    @Override
    public String getSelectionForUpdate(ContentValues values) {
        return TABLE_COLUMNS[1] + "='" + escapeSql(values.get(TABLE_COLUMNS[1])) + AND + TABLE_COLUMNS[2] + "='" + escapeSql(values.get(TABLE_COLUMNS[2])) + "'";
    }

    /**
     * Null because getSelectionForUpdate puts the values straight into the SQL text instead of
     * using ? placeholders.
     */
    @Override
    public String[] getSelectionArgsForUpdate(ContentValues values) {
        return null;
    }

    /**
     * Runs the four upgrade groups in version order. Each step inside checks oldVersion on its
     * own, so a database from any older version receives every column added after it. Upgrading
     * from 100 skips the first two groups, adds the lid through audioVid, isDolbyVision,
     * tail_start_point and bullet_num columns, and then adds the DRM columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion, DatabaseHelper helper) {
        CoreLog.log(TAG, "onUpgrade:", oldVersion, " to ", newVersion);
        onUpgradeBelow80(db, oldVersion, newVersion, helper);
        onUpgradeBelow90(db, oldVersion, newVersion, helper);
        onUpgradeBelow110(db, oldVersion, newVersion, helper);
        onUpgradeBelow140(db, oldVersion, newVersion, helper);
    }

    /**
     * Each threshold block has its own try, so an ALTER that throws SQLException is reported and
     * later blocks still run. Within one block, though, a failure skips that block's remaining
     * ALTERs.
     */
    private void onUpgradeBelow80(SQLiteDatabase db, int oldVersion, int newVersion, DatabaseHelper helper) {
        if (oldVersion < 57) {
            try {
                CoreLog.logMessage(TAG, "add column ctype sourceId");
                // Rows that already exist get ctype and, in the next block, vipVideo set to -1 by
                // the column default. The other added columns have no default and start as NULL.
                helper.execSql(db, "alter table download_tbl add column ctype integer DEFAULT -1");
                helper.execSql(db, "alter table download_tbl add column sourceId text");
            } catch (SQLException e) {
                ExceptionReporter.report(e);
            }
        }
        if (oldVersion < 65) {
            try {
                CoreLog.logMessage(TAG, "add column vipVideo");
                helper.execSql(db, "alter table download_tbl add column vipVideo integer DEFAULT -1");
            } catch (SQLException e) {
                ExceptionReporter.report(e);
            }
        }
        if (oldVersion < 66) {
            try {
                CoreLog.logMessage(TAG, "add column isDubi");
                // If adding t_pano throws, t_3d, isDubi and showDubi are not tried in this upgrade
                // because they share the same try.
                helper.execSql(db, "alter table download_tbl add column t_pano integer");
                helper.execSql(db, "alter table download_tbl add column t_3d integer");
                helper.execSql(db, "alter table download_tbl add column isDubi integer");
                helper.execSql(db, "alter table download_tbl add column showDubi integer");
            } catch (SQLException e) {
                ExceptionReporter.report(e);
            }
        }
        try {
            // Runs for versions below 67, and also at exactly 67 when BuildFlag is enabled. From
            // 67 with the flag off, these three columns are not added.
            if (oldVersion < 67 || (BuildFlag.isEnabled() && oldVersion <= 67)) {
                CoreLog.logMessage(TAG, "add column preImgUrl");
                helper.execSql(db, "alter table download_tbl add column preImgUrl text");
                helper.execSql(db, "alter table download_tbl add column preImgRule text");
                helper.execSql(db, "alter table download_tbl add column preImgInterval integer");
            }
        } catch (SQLException e) {
            ExceptionReporter.report(e);
        }
        if (oldVersion < 69) {
            try {
                CoreLog.logMessage(TAG, "add column plistId");
                helper.execSql(db, "alter table download_tbl add column plistId text");
            } catch (SQLException e) {
                ExceptionReporter.report(e);
            }
        }
        if (oldVersion < 72) {
            try {
                CoreLog.logMessage(TAG, "add column supportStar");
                helper.execSql(db, "alter table download_tbl add column supportStar integer");
                helper.execSql(db, "alter table download_tbl add column starInfo text");
            } catch (SQLException e) {
                ExceptionReporter.report(e);
            }
        }
        if (oldVersion < 73) {
            try {
                CoreLog.logMessage(TAG, "add column viptype");
                helper.execSql(db, "alter table download_tbl add column viptype text");
            } catch (SQLException e) {
                ExceptionReporter.report(e);
            }
        }
        if (oldVersion < 74) {
            try {
                CoreLog.logMessage(TAG, "add column payMark");
                helper.execSql(db, "alter table download_tbl add column payMark text");
            } catch (SQLException e) {
                ExceptionReporter.report(e);
            }
        }
        if (oldVersion < 78) {
            try {
                CoreLog.logMessage(TAG, "add column dl_cache_day");
                helper.execSql(db, "alter table download_tbl add column dl_cache_day text");
                helper.execSql(db, "alter table download_tbl add column dl_complete_time long");
            } catch (SQLException e) {
                ExceptionReporter.report(e);
            }
        }
    }

    /**
     * Adds the columns introduced from version 81 to 89. Each is guarded by its own threshold and
     * try, like the group before it.
     */
    private void onUpgradeBelow90(SQLiteDatabase db, int oldVersion, int newVersion, DatabaseHelper helper) {
        if (oldVersion < 81) {
            try {
                CoreLog.logMessage(TAG, "add column danmakuStateOnAdd");
                helper.execSql(db, "alter table download_tbl add column danmakuStateOnAdd integer");
            } catch (SQLException e) {
                ExceptionReporter.report(e);
            }
        }
        if (oldVersion < 82) {
            try {
                CoreLog.logMessage(TAG, "add column logo_position");
                helper.execSql(db, "alter table download_tbl add column logo_position integer");
                helper.execSql(db, "alter table download_tbl add column logo_hidden text");
            } catch (SQLException e) {
                ExceptionReporter.report(e);
            }
        }
        if (oldVersion < 84) {
            try {
                CoreLog.logMessage(TAG, "add column cpt_r");
                helper.execSql(db, "alter table download_tbl add column cpt_r integer");
            } catch (SQLException e) {
                ExceptionReporter.report(e);
            }
        }
        if (oldVersion < 85) {
            try {
                CoreLog.logMessage(TAG, "add column logo");
                helper.execSql(db, "alter table download_tbl add column logo integer");
            } catch (SQLException e) {
                ExceptionReporter.report(e);
            }
        }
        if (oldVersion < 89) {
            try {
                CoreLog.logMessage(TAG, "add column videoBizType");
                helper.execSql(db, "alter table download_tbl add column videoBizType integer");
            } catch (SQLException e) {
                ExceptionReporter.report(e);
            }
        }
    }

    /**
     * Adds the columns introduced from version 91 to 106 in order, with each step guarded and
     * reported separately.
     */
    private void onUpgradeBelow110(SQLiteDatabase db, int oldVersion, int newVersion, DatabaseHelper helper) {
        if (oldVersion < 91) {
            try {
                CoreLog.logMessage(TAG, "add column rates");
                helper.execSql(db, "alter table download_tbl add column rates text");
            } catch (SQLException e) {
                ExceptionReporter.report(e);
            }
        }
        if (oldVersion < 92) {
            try {
                CoreLog.logMessage(TAG, "add column unlock");
                helper.execSql(db, "alter table download_tbl add column unlock integer");
            } catch (SQLException e) {
                ExceptionReporter.report(e);
            }
        }
        if (oldVersion < 96) {
            try {
                CoreLog.logMessage(TAG, "add column play_mode");
                helper.execSql(db, "alter table download_tbl add column play_mode integer");
            } catch (SQLException e) {
                ExceptionReporter.report(e);
            }
        }
        if (oldVersion < 99) {
            try {
                CoreLog.logMessage(TAG, "add column imgUrlState");
                helper.execSql(db, "alter table download_tbl add column imgUrlState integer");
            } catch (SQLException e) {
                ExceptionReporter.report(e);
            }
        }
        // The log names only audioVid, but this block adds five columns in order: lid, cf, ct,
        // exJson and audioVid.
        if (oldVersion < 102) {
            try {
                CoreLog.logMessage(TAG, "add column audioVid");
                helper.execSql(db, "alter table download_tbl add column lid text");
                helper.execSql(db, "alter table download_tbl add column cf text");
                helper.execSql(db, "alter table download_tbl add column ct text");
                helper.execSql(db, "alter table download_tbl add column exJson text");
                helper.execSql(db, "alter table download_tbl add column audioVid text");
            } catch (SQLException e) {
                ExceptionReporter.report(e);
            }
        }
        if (oldVersion < 105) {
            try {
                CoreLog.logMessage(TAG, "add column isDolbyVision");
                helper.execSql(db, "alter table download_tbl add column isDolbyVision integer");
            } catch (SQLException e) {
                ExceptionReporter.report(e);
            }
        }
        if (oldVersion < 106) {
            try {
                CoreLog.logMessage(TAG, "add column tail_start_point");
                helper.execSql(db, "alter table download_tbl add column tail_start_point long");
                helper.execSql(db, "alter table download_tbl add column bullet_num integer");
            } catch (SQLException e) {
                ExceptionReporter.report(e);
            }
        }
    }
    /**
     * Adds the three DRM columns for databases below version 116. They have no default, which is
     * why existing rows read drmType as NULL.
     */
    private void onUpgradeBelow140(SQLiteDatabase db, int oldVersion, int newVersion, DatabaseHelper helper) {
        if (oldVersion < 116) {
            try {
                CoreLog.logMessage(TAG, "add drm related columns");
                helper.execSql(db, "alter table download_tbl add column drmType integer");
                helper.execSql(db, "alter table download_tbl add column drmVersion integer");
                helper.execSql(db, "alter table download_tbl add column isDrmqV31 integer");
            } catch (SQLException e) {
                ExceptionReporter.report(e);
            }
        }
    }
    /**
     * A fresh database gets the full current table and its indexes in one execSql call, so none of
     * the ALTER steps in onUpgrade are needed for it.
     */
    @Override
    public void onCreate(SQLiteDatabase db, DatabaseHelper helper) {
        helper.execSql(db, CREATE_TABLE_SQL, CREATE_INDEX_SQL);
    }

    /**
     * Always returns false; no state in this class changes it.
     */
    @Override
    public boolean endRegister() {
        return false;
    }

}
