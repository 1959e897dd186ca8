/*
 * Manages one downloadable expression pack and resolves bracketed names such as [smile] in text to
 * local image files. init creates the cache folder and picks the download executor. prepareRes
 * then indexes the pack's entries by name and, depending on whether the unzipped folder or the zip
 * already exists, marks the pack ready, unzips it on an IO thread, or starts a download whose
 * callback unzips it. Readiness is broadcast through NotificationCenter, and getResource, the
 * counting helpers and createDanmakuMap all read the same name map and current pack; release drops
 * that state.
 */
package com.velreren.game.live.expression;

import android.content.Context;
import android.text.TextUtils;


import com.velreren.danmaku.danmaku.model.DanmakuEmotionBean;
import com.velreren.game.live.R;
import com.velreren.live.push.log.LogUtils;
import com.velreren.live.push.utils.support.NotificationCenter;

import io.reactivex.Observable;

import app.live.ui.FileUtils2;
import fileutil.FileNameUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.image.SpanImageLoader;
import app.image.SpanResourceSource;

import io.reactivex.schedulers.Schedulers;

public class ExpResManager implements SpanResourceSource, OnExpDownloadListener {
    private final static String TAG = "ExpResManager";
    /**
     * Matches one bracketed run with no brackets inside and at least one character between them,
     * e.g. "[smile]" in "hi[smile]".
     */
    private final static String EXPRESSION_REGULAR = "\\[([^\\[\\]]+)\\]";
    private final static ExpResManager sInstance = new ExpResManager();

    /**
     * Set by init to an emojidm folder under the app files directory and null until then, so the
     * path helpers need init to run first.
     */
    private String RES_FOLDER = null;
    private Context mContext = null;

    private EmojiDm mEmojiData;
    /**
     * Name-to-entry index; LinkedHashMap keeps pack order when callers iterate it through
     * getExpDataMap.
     */
    private Map<String, ExpData> mMap = new LinkedHashMap<String, ExpData>();

    private List<ExpData> mEnableExpList = new ArrayList<ExpData>();

    private boolean isResPrepared = false; // 是否表情包已经准备完毕(资源文件都放在本地res文件夹中，并且文件夹中存在zip解压后的文件)
    private boolean isInitial = false; // 是否已经初始化了
    private ExpDownloadExecutor downloadExecutor;

    private ExpResManager() {

    }

    public static ExpResManager getInstance() {
        return sInstance;
    }

    public void setDownloadExecutor(ExpDownloadExecutor downloadExecutor) {
        this.downloadExecutor = downloadExecutor;
    }

    /**
     * 表情管理器初始化
     *
     * @param context    应用上下文
     * @param downloader 可以null，表示用DefaultDownloadExecutor
     */
    public void init(Context context, ExpDownloadExecutor downloader) {
        this.mContext = context;
        RES_FOLDER = mContext.getFilesDir().getAbsolutePath() + File.separator + "emojidm" + File.separator;
        // Everything else depends on this flag: if the folder cannot be made, no executor is
        // chosen and prepareRes returns early.
        isInitial = FileUtils2.makeDirs(RES_FOLDER);
        if (isInitial) {
            if (downloader != null) {
                downloadExecutor = downloader;
            } else {
                downloadExecutor = new DefaultDownloadExecutor();
            }

            // Pruning old cache entries runs on an IO thread so init does not block on disk work.
            Observable.fromCallable(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    removeFileByTime(RES_FOLDER);
                    return true;
                }
            }).subscribeOn(Schedulers.io())
                    .subscribe();

        }
    }

    /**
     * 获取整个zip包的存储路径
     */
    private String getZipFilePath(String url) {
        // The zip file and the unzipped folder share this base name derived from the URL, so the
        // folder's existence marks a pack as already unpacked.
        final String ZIP_FILE = FileNameUtils.toFileName(url);
        return RES_FOLDER + ZIP_FILE + ".zip";
    }

    /**
     * 构造zip解压之后的文件夹路径
     */
    private String getZipFoldPath(String url) {
        final String ZIP_FILE = FileNameUtils.toFileName(url);
        return RES_FOLDER + ZIP_FILE + File.separator;
    }

    /**
     * 删除过期的缓存文件,防止缓存文件太多
     *
     * @param folder 缓存文件存放的路径folder
     */
    private void removeFileByTime(String folder) {
        // Thirty days in milliseconds: 1000*60*60*24*30 = 2,592,000,000, which exceeds the int
        // range, so the L suffix keeps the product in long arithmetic.
        final long TIME_INTERVAL = 1000L * 60 * 60 * 24 * 30;
        File folderFile = new File(folder);
        File[] files = folderFile.listFiles();
        // Pruning starts only once the folder has more than 10 entries; then each entry unmodified
        // for 30 days or more is deleted, and a failure on one entry is ignored so the rest are
        // still tried.
        if (null != files && files.length > 10) {
            for (File fileChild : files) {
                try {
                    long lastModify = fileChild.lastModified();
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastModify >= TIME_INTERVAL) {
                        FileUtils2.delete(fileChild);
                    }
                } catch (Exception ex) { // 删除文件时出现异常
                }
            }
        }
    }

    public Map<String, ExpData> getExpDataMap() {
        return mMap;
    }

    public EmojiDm getEmojiData() {
        return mEmojiData;
    }

    @Override
    public String getResource(String name, boolean hasAni) {
        ExpData data = mMap.get(name);
        if (data != null) {
            // The path is the current pack's folder followed by the animation file when one is
            // requested and non-empty, otherwise the icon file; mEmojiData must be set whenever
            // the map has entries.
            return getZipFoldPath(mEmojiData.downloadUrl) + ((hasAni && !TextUtils.isEmpty(data.animationFile)) ? data.animationFile : data.iconFile);
        }
        return null;
    }

    @Override
    public String getRegularE() {
        return EXPRESSION_REGULAR;
    }

    /**
     * 判断表情包是否准备好
     */
    @Override
    public boolean isPrepared() {
        // The flag alone is not enough: the pack data and its entry list must also be present.
        return isResPrepared && mEmojiData != null && mEmojiData.emojiList != null;
    }

    private void setPrepared(boolean isPrepared) {
        isResPrepared = isPrepared;
        // Only a change to ready is announced; clearing the flag posts nothing.
        if (isResPrepared) {
            NotificationCenter.getInstance().postNotificationNameOnUIThread(R.id.NID_EXPRESSION_PREPARED);
        }
    }

    @Override
    public void onDownloadFinished(boolean success, String url, String saveDir) {
        if (success) {
            LogUtils.i(TAG, "download expression suc, url = %s", url);
            // saveDir is the zip path that prepareRes handed to the executor; it is unzipped into
            // the folder derived from the same URL. A failed download only logs and leaves the
            // pack unprepared.
            boolean unzipRet = unzip(saveDir, getZipFoldPath(url));
            setPrepared(unzipRet);
        } else {
            LogUtils.i(TAG, "download expression failed for url :%s", url);
        }
    }

    /**
     * 释放表情占用的内存
     */
    public void release() {
        mEmojiData = null;
        mEnableExpList.clear();
        mMap.clear();
        // After this call isPrepared is false until a later prepareRes succeeds.
        setPrepared(false);

        SpanImageLoader.clearCache();
    }

    /**
     * 准备相关表情资源
     */
    public void prepareRes(final EmojiDm data) {
        if (data == null || TextUtils.isEmpty(data.downloadUrl) ||
                !isInitial) {
            // 资源地址错误
            return;
        }

        mEmojiData = data;
        // Entries are added without clearing the map, so a repeated name keeps the later entry and
        // names from an earlier pack stay until release.
        if (mEmojiData != null && mEmojiData.emojiList != null && !mEmojiData.emojiList.isEmpty()) {
            for (int i = 0; i < data.emojiList.size(); i++) {
                mMap.put(data.emojiList.get(i).name, data.emojiList.get(i));
            }
        }

        File zipFolder = new File(getZipFoldPath(data.downloadUrl));
        final File zipFile = new File(getZipFilePath(data.downloadUrl));
        // Three cases: the folder exists, so the pack is ready at once; only the zip exists, so it
        // is unzipped off the calling thread; neither exists, so it is downloaded and
        // onDownloadFinished unzips it.
        if (!zipFolder.exists()) { // 文件夹不存在，说明没创建过
            // 判断是否有zip包，如果有zip包就直接开始解压，不用去下载了
            if (zipFile.exists()) {
                LogUtils.d(TAG, "start unzip, url = " + data.downloadUrl);
                Observable.fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        boolean unzipRet = unzip(zipFile.getAbsolutePath(), getZipFoldPath(data.downloadUrl));
                        setPrepared(unzipRet);
                        return true;
                    }
                }).subscribeOn(Schedulers.io())
                        .subscribe();
            } else {
                // 准备工作从网络下载zip表情包
                LogUtils.d(TAG, "start download, url = " + data.downloadUrl);
                String saveDir = getZipFilePath(data.downloadUrl);
                // If the executor is null, no download starts and the pack stays unprepared.
                if (downloadExecutor != null) {
                    downloadExecutor.start(data.downloadUrl, saveDir, this);
                }
            }
        } else {
            // 不管了，更新一下文件夹访问时间
            zipFolder.setLastModified(System.currentTimeMillis());
            zipFile.setLastModified(System.currentTimeMillis());
            setPrepared(true);
            LogUtils.d(TAG, "already download and unzipped for url : " + data.downloadUrl);
        }
    }

    /**
     * 解压缩一个文件
     *
     * @param zipFileString 压缩文件的名称
     * @param outPathString 解压缩的路径
     */
    private boolean unzip(String zipFileString, String outPathString) {
        ZipFile zipFile = null;
        BufferedInputStream br = null;
        BufferedOutputStream bs = null;
        try {
            LogUtils.d(TAG, "start unzip, zip = " + zipFileString + " dst=" + outPathString);
            File file = new File(outPathString);
            if (!file.exists()) {
                file.mkdirs();
            }

            zipFile = new ZipFile(zipFileString);
            Enumeration<? extends ZipEntry> emu = zipFile.entries();
            final int buffSize = 2048;
            byte[] buffer = new byte[buffSize];
            int length = -1;
            while (emu.hasMoreElements()) {
                ZipEntry entry = emu.nextElement();
                LogUtils.d(TAG, "unzip fileName = " + entry.getName());
                // 文件解压
                File fileParent = new File(entry.getName());
                // Only the entry's base name is kept, so every file lands directly in the output
                // folder whatever its path inside the zip; directory entries are skipped.
                file = new File(outPathString + fileParent.getName());
                if (entry.isDirectory()) {
                    // 表情包里面不应该有文件夹
                } else {
                    bs = new BufferedOutputStream(new FileOutputStream(file));
                    br = new BufferedInputStream(zipFile.getInputStream(entry));
                    while ((length = br.read(buffer, 0, buffSize)) != -1) {
                        bs.write(buffer, 0, length);
                    }

                    bs.flush();
                    bs.close();
                    br.close();
                }
            }

            zipFile.close();
        } catch (Exception err) {
            err.printStackTrace();
            FileUtils2.delete(new File(outPathString));
            return false;
        } finally {
            // Streams left open by an exception partway through an entry are closed here, and the
            // zip is closed again even after the normal close.
            FileUtils2.closeQuietly(bs);
            FileUtils2.closeQuietly(br);
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * 限制输入框中的表情数量, 超出指定数量的表情会被删除，只保留前面的n个表情
     *
     * @param content 需要处理的原内容
     * @param max     最大数量
     */
    public String restrictExpressionCount(String content, int max) {
        if (TextUtils.isEmpty(content)) {
            return content;
        }

        Pattern pattern = Pattern.compile(ExpResManager.getInstance().getRegularE());
        Matcher matcher = pattern.matcher(content);
        // Each range is inserted at the front, so the list runs from the last match backwards;
        // deleting from the end first leaves the earlier offsets valid.
        List<int[]> needToRemoveRanges = new ArrayList<int[]>();
        while (matcher.find()) {
            String group = matcher.group();
            if (!TextUtils.isEmpty(group)
                    && group.length() > 2 && mMap.containsKey(group.substring(1, group.length() - 1))) {
                // The first max known expressions are kept and every later one is removed. With a,
                // b and c known, content "[a]x[b][c]" and max 1: [a] is kept, [b] at 4-7 and [c]
                // at 7-10 are queued as [7,10],[4,7], and deleting gives "[a]x[b]" and then
                // "[a]x". Bracketed text that is not a known name never counts.
                if (max <= 0) {
                    needToRemoveRanges.add(0, new int[]{matcher.start(), matcher.end()});
                }
                max--;
            }
        }
        StringBuilder sb = new StringBuilder(content);
        for (int[] range : needToRemoveRanges) {
            sb.delete(range[0], range[1]);
        }
        return sb.toString();
    }

    public boolean containExpression(String content) {
        if (TextUtils.isEmpty(content)) {
            return false;
        }

        Pattern pattern = Pattern.compile(ExpResManager.getInstance().getRegularE());
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            String group = matcher.group();
            // Stripping the brackets gives the lookup key, so "[smile]" counts only if "smile" is
            // a known name.
            if (!TextUtils.isEmpty(group) && group.length() > 2 && mMap.containsKey(group.substring(1, group.length() - 1))) {
                return true;
            }
        }
        return false;
    }

    public int getExpressionCount(String content) {
        if (TextUtils.isEmpty(content)) {
            return 0;
        }
        int count = 0;
        Pattern pattern = Pattern.compile(ExpResManager.getInstance().getRegularE());
        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            String group = matcher.group();
            if (!TextUtils.isEmpty(group) && group.length() > 2 && mMap.containsKey(group.substring(1, group.length() - 1))) {
                count++;
            }
        }
        return count;
    }

    /**
     * 可用的表情列表回调
     */
    interface OnAvailableExpResult {
        void onResult(List<ExpData> expDatas);
    }

    /**
     * 创建弹幕表情数据
     */
    public Map<String, DanmakuEmotionBean> createDanmakuMap()
    {
        // Returns null rather than an empty map while the pack is not ready.
        if (isPrepared()) {
            Map<String, DanmakuEmotionBean> danmakuEmotionBeanMap = new HashMap<>();
            for (int i = 0; i < mEmojiData.emojiList.size(); i++) {
                ExpData expData = mEmojiData.emojiList.get(i);
                DanmakuEmotionBean danmakuEmotionBean = new DanmakuEmotionBean();
                // Names and keys keep the brackets so they match the text as typed, and each file
                // path prefers the animation file.
                danmakuEmotionBean.setName("[" + expData.name + "]");
                danmakuEmotionBean.setFilePath(getResource(expData.name, true));

                danmakuEmotionBeanMap.put("[" + expData.name + "]", danmakuEmotionBean);
            }

            return danmakuEmotionBeanMap;
        }

        return null;
    }
}
