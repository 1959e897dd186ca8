/*
 * Base class for danmaku downloads. Subclasses must implement request and getRetryTimes. They may
 * override the part period, the pre-cache switches and the progress hooks that the fetch handlers
 * call.
 */
package com.renberia.sdk.fetch;

import com.velreren.danmaku.danmaku.model.IDanmakus;
import com.velreren.danmaku.danmaku.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

/**
 * 弹幕请求接口
 */
public abstract class AbsDanmakuRequest {
	/**
	 * Part length in milliseconds: 300000 ms is five minutes, the default that getPartIndex
	 * divides positions by.
	 */
	protected static final int FIVE_MIN = 300000;

	public abstract void request(DanmakuDownloadInfo info, IStreamCallBack cb);

	/**
	 * 周期
	 */
	public int getDanmakuPartPeriod() {
		return FIVE_MIN;
	}

	/**
	 * @return 是否打开预下载
	 */
	public boolean isOpenPreCache() {
		// Default is off; CacheFetchHandler reads getPreCacheNum, not this flag.
		return false;
	}

	/**
	 * @return 预下载几个分组
	 */
	public int getPreCacheNum() {
		// Number of parts after the current one that precacheAhead tries to fetch; with 0 its loop
		// does nothing.
		return 0;
	}

	public void onDanmakuPartFirstDisplay(DanmakuDownloadInfo info) {
	}

	/**
	 * isNeedJump is true when the part was already loaded and false when a fetch was just started.
	 */
	public void onDanmakuPartCached(int part, boolean isNeedJump) {
	}

	public void onDanmakusFetchFinish(DanmakuDownloadInfo info, IDanmakus danmakus) {
	}

	public abstract int getRetryTimes();


	/**
	 * 读取http的inputStream
	 */
	protected InputStream readHttpInputStream(InputStream stream, DanmakuDownloadInfo info) {
		// Reads the whole stream into memory and returns it as a ByteArrayInputStream. The finally
		// block closes the source stream on every path. On failure the matching code is written
		// into info and null is returned.
		if (stream == null) { return null; }

		ByteArrayOutputStream output = new ByteArrayOutputStream(10 * 1024);
		try {
			byte[] buffer = new byte[1024];
			int size = 0;
			while ((size = stream.read(buffer, 0, buffer.length)) != -1) {
				output.write(buffer, 0, size);
			}

			return new ByteArrayInputStream(output.toByteArray());
		} catch (MalformedURLException e) {
			// The more specific IOException subclasses are caught before IOException so each gets
			// its own result code.
			info.dataHandleResultCode = 1005;
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			info.dataHandleResultCode = 1006;
			e.printStackTrace();
		} catch (IOException e) {
			info.dataHandleResultCode = 1007;
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(stream);
			IOUtils.closeQuietly(output);
		}
		return null;
	}

	/**
	 * 是否存在当前用户弹幕
	 */
	public boolean isUserHasDanmaku() {
		return false;
	}
}
