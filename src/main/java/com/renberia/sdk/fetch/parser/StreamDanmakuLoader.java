/*
 * Downloads danmaku data through a request object, copies the returned stream into memory
 * (inflating it first when it is flagged as compressed) and parses that copy with a parser chosen
 * from the download info. fetch hands the request a stream callback. Its onSuccess fills
 * dataStream and passes this loader to the parser as its source, so the parser can reach the
 * buffer through getDataStream. A result code is written to downloadInfo.dataHandleResultCode and
 * also returned, the load callback receives the danmakus or null, and release then drops the
 * buffer.
 */
package com.renberia.sdk.fetch.parser;

import com.renberia.sdk.fetch.AbsDanmakuRequest;
import com.renberia.sdk.fetch.DanmakuDownloadInfo;
import com.renberia.sdk.fetch.DanmakuLoadCallback;
import com.renberia.sdk.fetch.IStreamCallBack;
import com.velreren.danmaku.danmaku.model.IDanmakus;
import com.velreren.danmaku.danmaku.model.android.DanmakuContext;
import com.velreren.danmaku.danmaku.parser.BaseDanmakuParser;
import com.velreren.danmaku.danmaku.parser.DanmakuSource;
import com.velreren.danmaku.danmaku.util.DanmakuLogger;
import com.velreren.danmaku.danmaku.util.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.InflaterInputStream;
import java.util.zip.ZipException;

public class StreamDanmakuLoader implements DanmakuSource<InputStream> {
    /**
     * In-memory copy of the last payload read: set by readStream, read through getDataStream, and
     * closed and nulled by release.
     */
    private InputStream dataStream;
    /**
     * Supplies the parser's config, timer and displayer; when it is null no parser is built and a
     * fully read stream ends with code 1004 and null danmakus.
     */
    private DanmakuContext danmakuContext;

    public StreamDanmakuLoader(DanmakuContext danmakuContext) {
        this.danmakuContext = danmakuContext;
    }

    private void requestAndParse(AbsDanmakuRequest danmakuRequest, final DanmakuDownloadInfo downloadInfo, final DanmakuLoadCallback callback) {
        IStreamCallBack streamCallBack = new IStreamCallBack() {
            @Override
            public int onSuccess(InputStream stream, boolean isCompress) {
                IDanmakus danmakus = null;
                // A null stream skips reading and release entirely: the callback gets null and the
                // code is 1003.
                if (stream == null) {
                    if (callback != null) {
                        callback.onDanmakusLoaded(null);
                    }
                    downloadInfo.dataHandleResultCode = 1003;
                    return 1003;
                }
                // Read codes are 1004 for a full read, 1001 for a ZipException, 1002 for another
                // IOException and 1003 for a null stream.
                int parseState;
                BaseDanmakuParser parser = null;
                try {
                    if (isCompress) {
                        parseState = readInflated(stream);
                    } else  {
                        parseState = readStream(stream);
                    }

                    // Stamped after buffering and before parsing, even when the read failed.
                    downloadInfo.parseStartTime = System.currentTimeMillis();

                    // 1004: the stream was read completely
                    if (parseState == 1004 &&
                            callback != null && danmakuContext != null) {
                        // The parser depends only on isPbBrotliCompress; the separate isCompress
                        // flag only decides whether the bytes were inflated.
                        if (downloadInfo.isPbBrotliCompress()) {
                            parser = new ProtoDanmakuParser();
                        } else {
                            parser = new QiyiDanmakuParser();
                        }
                        parser.setConfig(danmakuContext);
                        parser.setTimer(danmakuContext.getDanmakuTimer());
                        parser.setDisplayer(danmakuContext.getDisplayer());
                        parser.load(StreamDanmakuLoader.this);
                    }
                } catch (Exception e) {
                    // These codes survive only when no parser was created; if the parser exists,
                    // the finally block replaces parseState with the parser's own state.
                    if(downloadInfo.isPbBrotliCompress()) {
                        parseState = 1104;
                    } else {
                        parseState = 1100;
                    }
                } finally {
                    // Without a callback no parser is ever built, so the read code is the final
                    // result and no end time is stamped.
                    if (callback != null) {
                        if (parser != null) {
                            danmakus = parser.getDanmakus();
                            int stateCode = parser.getParseStateCode();
                            // 1000: parsed; the result becomes 2000 with danmakus, 2001 without
                            if (stateCode == 1000) {
                                if (danmakus != null && !danmakus.isEmpty()) {
                                    parseState = 2000;
                                } else {
                                    parseState = 2001;
                                    DanmakuLogger.d("HttpFileSource", "danmaku empty : %s", downloadInfo.url);
                                }
                            } else {
                                // Any parser state other than 1000 is passed on unchanged.
                                parseState = stateCode;
                            }
                        }

                        downloadInfo.parseEndTime = System.currentTimeMillis();
                        callback.onDanmakusLoaded(danmakus);
                    }
                    // Runs on every non-null-stream path, including exceptions, so getDataStream
                    // returns null once onSuccess finishes.
                    release();
                }
                downloadInfo.dataHandleResultCode = parseState;
                return parseState;
            }

            @Override
            public void onFail() {
                if (callback != null) {
                    callback.onFail();
                }
            }
        };

        // With a null request nothing is sent and the callback is never called.
        if (danmakuRequest != null) {
            danmakuRequest.request(downloadInfo, streamCallBack);
        }
    }

    /**
     * Copies the whole stream in 1 KiB reads into a buffer that starts at 10 KiB, and closes the
     * input on every path.
     */
    private int readStream(InputStream inputStream) {
        int code;
        if (inputStream == null) {
            return 1003;
        }
        ByteArrayOutputStream scratch = new ByteArrayOutputStream(10 * 1024);
        try {
            byte[] buff = new byte[1024];
            int len;
            while ((len = inputStream.read(buff, 0, buff.length)) != -1) {
                scratch.write(buff, 0, len);
            }
            scratch.flush();
            code = 1004;
        } catch (ZipException zipe) {
            DanmakuLogger.d("[danmaku][load]", "ZipException error info:%s", zipe.getMessage());
            code = 1001;
        } catch (IOException ioe) {
            DanmakuLogger.d("[danmaku][load]", "IOException error info:%s", ioe.getMessage());
            code = 1002;
        } finally {
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(scratch);
        }
        // Runs even after a caught exception, so a read that fails after 3000 bytes leaves a
        // 3000-byte buffer alongside code 1002.
        dataStream = new ByteArrayInputStream(scratch.toByteArray());
        return code;
    }

    @Override
    public InputStream getDataStream() {
        return dataStream;
    }

    public void fetch(AbsDanmakuRequest danmakuRequest, DanmakuDownloadInfo downloadInfo, DanmakuLoadCallback callback) {
        requestAndParse(danmakuRequest, downloadInfo, callback);
    }

    /**
     * Wraps the stream in a zlib inflater; readStream closes the wrapper, which also closes the
     * stream it wraps.
     */
    protected int readInflated(InputStream inputStream) {
        if (inputStream == null) {
            return 1003;
        }

        return readStream(new InflaterInputStream(inputStream));
    }

    @Override
    public void release() {
        IOUtils.closeQuietly(dataStream);
        dataStream = null;
    }
}
