/*
 * Holds one download task: its source url, target directory and file name, an id, size and
 * progress counters, status and error details, a per-task DownloadConfig and a ScheduleBean built
 * from that config. Tasks come from the two public constructors, from DownloadFileBuilder, or back
 * from a Parcel through CREATOR. Each path except the Parcel one sets fid with initFid and then
 * copies config values into the schedule with initSchedule. Most config reads go through
 * getDownloadConfig, which creates a default config when none is held, so builder tasks made
 * without a config still work. Progress is worked out only when setCompleteSize runs, from the
 * fileSize stored at that moment.
 */
package org.velreren.video.module.download.exbean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.velreren.baselib.hash.HashUtil;

import java.io.File;
import java.io.Serializable;

/**
 * Can be written to an Android Parcel or Java-serialized; its hash code comes from fid alone.
 */
public class DownloadFileObjForCube implements Parcelable, Serializable, DownloadItem
{
    private static final long serialVersionUID = 304965322929688493L;
    /**
     * Lets Android rebuild instances from a Parcel through the protected Parcel constructor, and
     * make typed arrays of them.
     */
    public static final Parcelable.Creator<DownloadFileObjForCube> CREATOR = new Parcelable.Creator<DownloadFileObjForCube>()
    {
        @Override
        public DownloadFileObjForCube createFromParcel(Parcel in)
        {
            return new DownloadFileObjForCube(in);
        }

        @Override
        public DownloadFileObjForCube[] newArray(int size)
        {
            return new DownloadFileObjForCube[size];
        }
    };
    private String url;
    private String fileDir;
    private String fileName;
    /**
     * Task id returned by getId and used by hashCode; filled by initFid when it is empty.
     */
    private String fid;
    private String biz;
    /**
     * Starts at 0; while it is zero or negative, setCompleteSize reports progress as 0.
     */
    private long fileSize = 0;
    /**
     * Percentage of fileSize already done, set only inside setCompleteSize.
     */
    private float progress;
    private long speed;
    /**
     * Raw integer code; setStatus maps the codes -1 to 5 onto the DownloadStatus value held in
     * status.
     */
    private int taskStatus;//TaskStatus
    private DownloadStatus status;
    private int mNeedDel; // 下载任务是否需要删除
    private String errorCode;//错误码
    private String errorInfo;
    private int pauseReason;
    /**
     * May be null after the builder path; read it through getDownloadConfig, which creates a
     * default on demand.
     */
    public DownloadConfig mDownloadConfig;
    /**
     * Filled by initSchedule from the config at construction; later edits to the config are not
     * copied into it here.
     */
    private ScheduleBean scheduleBean;
    /**
     * Stays -1 until setCompleteSize stores a count.
     */
    public long completeSize = -1;
    private long downloadStartTime;
    /**
     * Divisor for getAvgSpeed; 0 makes that method return 0.
     */
    private long downloadTime;

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field in one
     * method without the other shifts every later read. The schedule and config come back through
     * Java serialization, so their classes must stay serialization-compatible.
     */
    protected DownloadFileObjForCube(Parcel in)
    {
        url = in.readString();
        fileDir = in.readString();
        fileName = in.readString();
        fid = in.readString();
        biz = in.readString();
        fileSize = in.readLong();
        progress = in.readFloat();
        speed = in.readLong();
        taskStatus = in.readInt();
        mNeedDel = in.readInt();
        errorCode = in.readString();
        errorInfo = in.readString();
        pauseReason = in.readInt();
        completeSize = in.readLong();
        downloadStartTime = in.readLong();
        downloadTime = in.readLong();
        scheduleBean = (ScheduleBean) in.readSerializable();
        mDownloadConfig = (DownloadConfig) in.readSerializable();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * The write order is the contract with the Parcel constructor; the two nested objects go last
     * as Serializable blobs.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(url);
        dest.writeString(fileDir);
        dest.writeString(fileName);
        dest.writeString(fid);
        dest.writeString(biz);
        dest.writeLong(fileSize);
        dest.writeFloat(progress);
        dest.writeLong(speed);
        dest.writeInt(taskStatus);
        dest.writeInt(mNeedDel);
        dest.writeString(errorCode);
        dest.writeString(errorInfo);
        dest.writeInt(pauseReason);
        dest.writeLong(completeSize);
        dest.writeLong(downloadStartTime);
        dest.writeLong(downloadTime);
        dest.writeSerializable(scheduleBean);
        dest.writeSerializable(mDownloadConfig);
    }
    
    /**
     * fileName stays null here, so initFid falls back to hashing the url.
     */
    public DownloadFileObjForCube(String url)
    {
        this.url = url;
        this.mDownloadConfig = new DownloadConfig();
        initFid();
        initSchedule();
    }

    /**
     * With a non-empty fileName the id comes from the name rather than the url.
     */
    public DownloadFileObjForCube(String url, String fileName, String fileDir)
    {
        this.url = url;
        this.fileName = fileName;
        this.fileDir = fileDir;
        this.mDownloadConfig = new DownloadConfig();
        initFid();
        initSchedule();
    }

    /**
     * Called only from DownloadFileBuilder.build; builder.downloadConfig may be null, which
     * initSchedule tolerates because it reads through getDownloadConfig.
     */
    private DownloadFileObjForCube(DownloadFileBuilder builder) {
        this.url = builder.url;
        this.fid = builder.fid;
        this.biz = builder.biz;
        this.fileName = builder.fileName;
        this.fileDir = builder.fileDir;
        this.fileSize = builder.fileSize;
        this.mDownloadConfig = builder.downloadConfig;
        initFid();
        initSchedule();
    }

    /**
     * Keeps a caller-supplied fid; otherwise takes fileName with every underscore turned into 'z',
     * so "ep_01.mp4" becomes "epz01.mp4"; when there is no name either, the url is hashed with
     * HashUtil.
     */
    private void initFid()
    {
        if (TextUtils.isEmpty(fid) && !TextUtils.isEmpty(fileName)) {
            this.fid = fileName.replace('_', 'z');
        }
        // Reached when no fid was given and fileName was empty or null.
        if (TextUtils.isEmpty(fid)) {
            this.fid = HashUtil.hash(this.url);
        }
    }

    /**
     * Copies the mobile-network flag and the clamped group and task priorities once, so a config
     * priority of 15 lands in the schedule as 10.
     */
    private void initSchedule()
    {
        this.scheduleBean = new ScheduleBean();
        scheduleBean.allowDownloadInMobile = isAllowInMobile();
        scheduleBean.groupPriority = getGroupPriority();
        scheduleBean.prority = getPrority();
    }

    public String getId()
    {
        return fid;
    }

    public int getType()
    {
        return 3;
    }

    public boolean isNeedForeground()
    {
        return true;
    }

    public int getStatus()
    {
        return taskStatus;
    }

    /**
     * Stores the raw code and keeps status in step; a code outside -1 to 5 updates taskStatus but
     * leaves status at its previous value, which is null on a fresh object.
     */
    public void setStatus(int taskStatus)
    {
        this.taskStatus = taskStatus;
        switch (taskStatus)
        {
            case -1:
                this.status = DownloadStatus.WAITING;
                break;
            case 0:
                this.status = DownloadStatus.DEFAULT;
                break;
            case 1:
                this.status = DownloadStatus.DOWNLOADING;
                break;
            case 2:
                this.status = DownloadStatus.FINISHED;
                break;
            case 3:
                this.status = DownloadStatus.FAILED;
                break;
            case 4:
                this.status = DownloadStatus.STARTING;
                break;
            case 5:
                this.status = DownloadStatus.PAUSING;
                break;
        }
    }

    public long getCompleteSize()
    {
        return completeSize;
    }
    
    public void setErrorCode(String errorCode)
    {
        this.errorCode = errorCode;
    }

    /**
     * Constant 8, the same number DownloadConfig.downloadWay defaults to, though the config field
     * is not read here.
     */
    public int getDownWay()
    {
        return 8;
    }

    /**
     * Reads the live config, whereas scheduleBean.allowDownloadInMobile keeps the value copied at
     * construction.
     */
    public boolean isAllowInMobile()
    {
        return getDownloadConfig().allowedInMobile;
    }

    public boolean recoverToDoStatus()
    {
        return true;
    }
    
    public boolean autoNextTaskWhenError()
    {
        return false;
    }

    public ScheduleBean getScheduleBean()
    {
        return scheduleBean;
    }

    public String getDownloadUrl()
    {
        return url;
    }
    
    public void setDownloadUrl(String url)
    {
        this.url = url;
    }

    /**
     * Joins directory and name with the platform separator, so "/sdcard/v" and "a.mp4" give
     * "/sdcard/v/a.mp4"; getDownloadingPath builds the same string.
     */
    public String getDownloadPath()
    {
        return fileDir + File.separator + fileName;
    }
    
    /**
     * Returns the same value as getFileSize.
     */
    public long getFileSzie()
    {
        return getFileSize();
    }

    public long getFileSize()
    {
        return fileSize;
    }
    
    /**
     * Does not recompute progress; set the size before calling setCompleteSize so the percentage
     * uses it.
     */
    public void setFileSize(long fileSize)
    {
        this.fileSize = fileSize;
    }
    
    /**
     * Divides in double so the ratio is not truncated: fileSize 2000 and completeSize 500 give
     * 25.0; a size of 0 or less gives 0 instead of dividing by it.
     */
    public void setCompleteSize(long completeSize)
    {
        this.completeSize = completeSize;
        if (this.fileSize <= 0)
            this.progress = 0;
        else
            this.progress = (float) (completeSize / (double) fileSize) * 100;
    }
      
    public void setErrorInfo(String errorInfo)
    {
        this.errorInfo = errorInfo;
    }
    
    public String getErrorInfo()
    {
        return errorInfo;
    }
    
    public String getFileName()
    {
        return fileName;
    }
    
    public void setFileName(String fileName)
    {
        this.fileName = fileName;
    }
      
    public long getSpeed()
    {
        return speed;
    }
    
    public void setSpeed(long speed)
    {
        this.speed = speed;
    }

    //获得正在下载的路径
    public String getDownloadingPath() {
        return fileDir + File.separator + fileName;
    }
        
    public int getPauseReason()
    {
        return pauseReason;
    }
    
    public void setPauseReason(int pauseReason)
    {
        this.pauseReason = pauseReason;
    }
    
    public int getNeeddel()
    {
        return mNeedDel;
    }
    
    public void setNeedDel(int needdel)
    {
        this.mNeedDel = needdel;
    }

    public String getSaveDir()
    {
        return fileDir;
    }

    public void setSaveDir(String saveDir)
    {
        this.fileDir = saveDir;
    }
    
    public String getBiz()
    {
        return biz;
    }

    public String getErrorCode()
    {
        return errorCode;
    }

    public float getProgress()
    {
        return progress;
    }

    /**
     * Uses only fid, so tasks that share an id share a hash code.
     */
    @Override
    public int hashCode()
    {
        return this.fid.hashCode();
    }



    /**
     * When Object.clone succeeds the copy is shallow and shares mDownloadConfig and scheduleBean
     * with this task; if it throws, this same instance is returned.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        DownloadFileObjForCube object = null;
        try
        {
            object = (DownloadFileObjForCube) super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            // ignore
            object = this;
        }
        return object;
    }
    /**
     * Same flag as forceDownload returns.
     */
    public boolean isForceDownload()
    {
        return getDownloadConfig().isForceDownload;
    }

    /**
     * Normalises the interval in place on the config: 0 becomes the 1000 ms default and any value
     * below 100, negatives included, is raised to 100; so 50 returns 100 and 250 stays 250.
     */
    public long getCallbackInterval()
    {
       if (getDownloadConfig().callbackIntervalMillis == 0) {
           getDownloadConfig().callbackIntervalMillis = 1000;//默认1s回调一次
       } else if (getDownloadConfig().callbackIntervalMillis < 100) {
           getDownloadConfig().callbackIntervalMillis = 100;//最快100ms回调一次
       }
        return getDownloadConfig().callbackIntervalMillis;
    }

    public boolean isGroupProgress()
    {
        return getDownloadConfig().groupProgress;
    }

    public int getMaxRetryTimes()
    {
        return getDownloadConfig().maxRetryTimes;
    }

    public String getGroupName() {
        return getDownloadConfig().groupName;
    }

    public void setGroupName(String groupName) {
        getDownloadConfig().groupName = groupName;
    }

    public long getDownloadStartTime() {
        return downloadStartTime;
    }

    public void setDownloadStartTime(long startTime) {
        downloadStartTime = startTime;
    }

    /**
     * Copies only the mobile flag, priority, group priority and group name from temp; the schedule
     * copy and the other config fields keep their values.
     */
    public void updateDownloadConfig(DownloadFileObjForCube temp) {
        mDownloadConfig.allowedInMobile = temp.getDownloadConfig().allowedInMobile;
        mDownloadConfig.priority = temp.getDownloadConfig().priority;
        mDownloadConfig.groupPriority = temp.getDownloadConfig().groupPriority;
        mDownloadConfig.groupName = temp.getDownloadConfig().groupName;
    }

    /**
     * Clamps to MIN_PRIORITY..MAX_PRIORITY, 0 to 10, without changing the stored value, so -3
     * gives 0 and 15 gives 10.
     */
    public int getPrority() {
        int priority = getDownloadConfig().priority;
        if (priority < DownloadConfig.MIN_PRIORITY) {
            priority = DownloadConfig.MIN_PRIORITY;
        } else if (priority > DownloadConfig.MAX_PRIORITY) {
            priority = DownloadConfig.MAX_PRIORITY;
        }
        return priority;
    }

    /**
     * Same clamp as getPrority, applied to the group priority.
     */
    public int getGroupPriority() {
        int groupPriority = getDownloadConfig().groupPriority;
        if (groupPriority < DownloadConfig.MIN_PRIORITY) {
            groupPriority = DownloadConfig.MIN_PRIORITY;
        } else if (groupPriority > DownloadConfig.MAX_PRIORITY) {
            groupPriority = DownloadConfig.MAX_PRIORITY;
        }
        return groupPriority;
    }

    /**
     * Creates a default config on first need so callers never get null; this covers tasks whose
     * builder got no config.
     */
    public DownloadConfig getDownloadConfig() {
        if (mDownloadConfig == null) {
            mDownloadConfig = new DownloadConfig();
        }
        return mDownloadConfig;
    }

    public long getDownloadTime()
    {
        return downloadTime;
    }

    public void setDownloadTime(long downloadTime)
    {
        this.downloadTime = downloadTime;
    }

    /**
     * Integer division of completeSize by downloadTime that drops the remainder, so 10000 over 3
     * gives 3333; returns 0 rather than dividing by zero when no time is recorded.
     */
    public long getAvgSpeed()
    {
        if (downloadTime == 0)
        {
            return 0;
        }
        return completeSize / downloadTime;
    }

    public boolean forceDownload()
    {
        return getDownloadConfig().isForceDownload;
    }

    public boolean deleteIfError()
    {
        return getDownloadConfig().deleteIfError;
    }
    
    public boolean isForceReplaceTask()
    {
        return getDownloadConfig().isForceReplaceTask;
    }
    
    public String getUserAgent()
    {
        return getDownloadConfig().userAgent;
    }
    
    public boolean putbackWhenError()
    {
        return getDownloadConfig().putbackWhenError;
    }
    
    /**
     * Clamps the stored count to 0..10 for reading, so a stored 12 reads as 10.
     */
    public int getTaskRetryTimes()
    {
        int tryTime = getDownloadConfig().taskRetryTimes;
        if (tryTime >= 10) tryTime = 10;
        else if (tryTime <= 0) tryTime = 0;

        return tryTime;
    }
    
    /**
     * Decrements the raw stored count, not the clamped one: a stored 12 becomes 11 while
     * getTaskRetryTimes still reads 10; does nothing at 0 or below.
     */
    public void minusTaskRetryTimes()
    {
        int tryTime = getDownloadConfig().taskRetryTimes;
        if (tryTime > 0) getDownloadConfig().setTaskRetryTimes((--tryTime));
    }
    
    /**
     * Prints the mapped status next to the raw taskStatus; the nested config prints only its own
     * short form.
     */
    @Override
    public String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append("DownloadFileObjForCube{");
        sb.append("url='");
        sb.append(url);
        sb.append("', fileDir='");
        sb.append(fileDir);
        sb.append("', fileName='");
        sb.append(fileName);
        sb.append("', fid='");
        sb.append(fid);
        sb.append("', biz='");
        sb.append(biz);
        sb.append("', fileSize=");
        sb.append(fileSize);
        sb.append(", progress=");
        sb.append(progress);
        sb.append(", speed=");
        sb.append(speed);
        sb.append(", taskStatus=");
        sb.append(taskStatus);
        sb.append(", status=");
        sb.append(status);
        sb.append(", mNeedDel=");
        sb.append(mNeedDel);
        sb.append(", errorCode='");
        sb.append(errorCode);
        sb.append('\'');
        sb.append(", errorInfo='");
        sb.append(errorInfo);
        sb.append('\'');
        sb.append(", pauseReason=");
        sb.append(pauseReason);
        sb.append(", mDownloadConfig=");
        sb.append(mDownloadConfig);
        sb.append(", completeSize=");
        sb.append(completeSize);
        sb.append(", downloadStartTime=");
        sb.append(downloadStartTime);
        sb.append(", downloadTime=");
        sb.append(downloadTime);
        sb.append('}');
        return sb.toString();
    }

    /**
     * 每个下载任务可以单独设置一些通用的开关，例如是否运行在4G环境下载
     */
    public static class DownloadConfig implements Serializable {

        private static final long serialVersionUID = 6878404786225862323L;

        /**
         * 最大优先级
         */
        public static final int MAX_PRIORITY = 10;
        /**
         * 最小优先级
         */
        public static final int MIN_PRIORITY = 0;
        /**
        * 任务类型
        */
        public int type = 0;
        /**
         * Defaults to 8, the same constant getDownWay returns on the task.
         */
        public int downloadWay = 8;
        String userAgent;

        //下载任务分组名称
        public String groupName = "defaultGroup";
        //下载组的优先级
        public int groupPriority = MIN_PRIORITY;
        /**
         * Task priority, read through getPrority, which clamps it to MIN_PRIORITY..MAX_PRIORITY.
         */
        public int priority = MIN_PRIORITY;
        //最多下载重试次数
        public int maxRetryTimes = -1;
        //是否允许在移动网络下运行
        public boolean allowedInMobile = false;
        //是否允许插队
        public boolean supportJumpQueue = false;
        //是否强制下载
        public boolean isForceDownload = false;
        //下载进度回调间隔
        public long callbackIntervalMillis = 0;
        //是否是单个任务统计进度，还是一组任务统计进度
        boolean groupProgress = false;
        boolean deleteIfError = false;
        boolean isForceReplaceTask = false;
        /**
         * Lowered by the task's minusTaskRetryTimes and read back clamped to 0..10.
         */
        int taskRetryTimes = 0;//任务重试次数
        boolean putbackWhenError = false;//失败后是否放回队列

        /**
         * Leaves every field at its declared default: group "defaultGroup", both priorities 0,
         * maxRetryTimes -1 and callback interval 0, which the task reads as 1000 ms.
         */
        public DownloadConfig() {

        }

        public DownloadConfig(int type) {
            this.type = type;
        }

        public String getUserAgent()
        {
            return userAgent;
        }

        public void setUserAgent(String userAgent)
        {
            this.userAgent = userAgent;
        }

        /**
         * 是否合并为一组显示进度
         * @param groupProgress
         */
        public void setGroupProgress(boolean groupProgress) {
            this.groupProgress = groupProgress;
        }

        public boolean isGroupProgress() {
            return groupProgress;
        }

        public boolean isDeleteIfError()
        {
            return deleteIfError;
        }


        /**
         * 下载失败后是否删除文件
         * @param deleteIfError
         */
        public void setDeleteIfError(boolean deleteIfError)
        {
            this.deleteIfError = deleteIfError;
        }

        public void setAllowedInMobile(boolean allowedInMobile)
        {
            this.allowedInMobile = allowedInMobile;
        }

        public boolean isAllowedInMobile()
        {
            return allowedInMobile;
        }
        
        public int getTaskRetryTimes()
        {
            return taskRetryTimes;
        }

        public void setTaskRetryTimes(int taskRetryTimes)
        {
            this.taskRetryTimes = taskRetryTimes;
        }
        
        public boolean isPutbackWhenError()
        {
            return putbackWhenError;
        }
        
        public void setPutbackWhenError(boolean putbackWhenError)
        {
            this.putbackWhenError = putbackWhenError;
        }

        /**
         * Prints only type, priority and allowedInMobile.
         */
        @Override
        public String toString() {
            return "DownloadConfig{" +
                    "type=" + type +
                    ", priority=" + priority +
                    ", allowedInMobile=" + allowedInMobile +
                    '}';
        }
    }

    /**
     * Sets up a download file step by step; build makes the DownloadFileObjForCube.
     */
    public static class DownloadFileBuilder {
        /**
         * Unset fields stay null or 0; build hands them to the private constructor, which derives
         * fid when it is empty.
         */
        String url;
        String fid;
        String biz;
        String fileName;
        String fileDir;
        long fileSize;
        DownloadConfig downloadConfig;

        public DownloadFileBuilder url(String url) {
            this.url = url;
            return this;
        }

        public DownloadFileBuilder fid(String fid) {
            this.fid = fid;
            return this;
        }

        public DownloadFileBuilder biz(String biz) {
            this.biz = biz;
            return this;
        }

        public DownloadFileBuilder fileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public DownloadFileBuilder fileDir(String fileDir) {
            this.fileDir = fileDir;
            return this;
        }

        public DownloadFileBuilder fileSize(long fileSize) {
            this.fileSize = fileSize;
            return this;
        }

        public DownloadFileBuilder downloadConfig(DownloadConfig downloadConfig) {
            this.downloadConfig = downloadConfig;
            return this;
        }

        /**
         * Each call makes a new task from the builder's current values, so one builder can produce
         * several tasks.
         */
        public DownloadFileObjForCube build() {
            return new DownloadFileObjForCube(this);
        }
    }
}
