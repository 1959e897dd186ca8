/*
 * Mutable state for one part's download: video id, attempt count, load state, result codes,
 * timings and flags. The fetch handlers and AbsDanmakuRequest read and write it directly.
 */
package com.renberia.sdk.fetch;

public class DanmakuDownloadInfo {

	/**
	 * loadState moves from LOAD_NOT_START to LOADING in fetchPart and to LOAD_END when the load
	 * succeeds or fails.
	 */
	public static final int LOAD_NOT_START = 0;
    public static final int LOAD_END = 2;
	public static final int LOADING = 1;

	public String tvId;
	public int part;
	/**
	 * Set true on load, then reset to false when the video id no longer matches, which makes the
	 * part fetchable again.
	 */
	public boolean isSuccess;
	public int loadState = LOAD_NOT_START;
	public boolean isCurrentUserDanmaku = false;
	private boolean mIsRetry = true;
	/**
	 * Set to 1 on the first attempt and increased on each refetch; onFail retries while it is
	 * below the request's getRetryTimes.
	 */
	public int retryTimes;
	/**
	 * readHttpInputStream writes 1005, 1006 or 1007 here, depending on the exception it caught.
	 */
	public int dataHandleResultCode = 0;
	public int httpResultCode = -1;
	/**
	 * Set once by onVideoProgressChange so that onDanmakuPartFirstDisplay fires only once per
	 * part.
	 */
	private boolean mIsDisplayed = false;
	public long decompressStartTime;
	
	private boolean mIsPbBrotliCompress = false;//弹幕pb文件是否经过Brotli压缩
	private boolean mEnableDanmuABTest = true;

	public void enableDanmuABTest(boolean enable){
		this.mEnableDanmuABTest = enable;
	}

	public boolean isDanmuABTestEnabled(){
		return this.mEnableDanmuABTest;
	}

	public boolean isDisplayed() {
		return mIsDisplayed;
	}

	public boolean isFinishLoad() {
		return loadState == LOAD_END;
	}

	public boolean isLoading() {
		return loadState == LOADING;
	}

	public boolean isPbBrotliCompress() {
		return mIsPbBrotliCompress;
	}

	public boolean isRetry() {
		return mIsRetry;
	}

	public void setDisplayed(boolean mIsDisplayed) {
		this.mIsDisplayed = mIsDisplayed;
	}

	public void setIsRetry(boolean mIsRetry) {
		this.mIsRetry = mIsRetry;
	}

	public void setPbBrotliCompress(boolean isPbCompress) {
		this.mIsPbBrotliCompress = isPbCompress;
	}
	
	 public String url;

	@Override
	public String toString() {
		return "part:" + part + ";tvId:" + tvId + ";isSuccess:" + isSuccess + ";mIsRetry:" + mIsRetry + ";dataHandleResultCode:" + dataHandleResultCode + ";url:" + url + ";retryTimes:" + retryTimes;
	}

    public long parseStartTime;
	public long parseEndTime;
}
