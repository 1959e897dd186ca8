/*
 * Reads text resources from the class path and wraps native helpers that create and delete OpenGL
 * buffers, framebuffers and 2D textures, each wrapper passing its arguments straight through to
 * the matching native method.
 */
package com.velreren.qyrecorder.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.ixvemex.rtmp_client.RTMPMuxer;

public class OpenGLUtils {
    /**
     * Looks the name up under res/raw/ via the class loader. Returns the text with every line,
     * including the last, ending in '\n', or null if the resource is missing or reading fails,
     * logging the failure at level 4 through RTMPMuxer.
     */
    public static String readRawResource(String rawFile) {
        final InputStream inputStream = OpenGLUtils.class.getClassLoader().getResourceAsStream("res/raw/" + rawFile);
        if (inputStream == null) {
            return null;
        }
        final InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
        final BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

        String nextLine;
        final StringBuilder body = new StringBuilder();

        try {
            while ((nextLine = bufferedReader.readLine()) != null) {
                body.append(nextLine);
                body.append('\n');
            }
        }catch (IOException e) {
            RTMPMuxer.SdkCLog(4, "qysdk.OpenGLUtils " + e.toString());
            return null;
        }

        return body.toString();
    }

    // native 方法
    public static native int native_getGLCubeBuffer();
    public static native int native_getGLTextureBuffer();
    public static native void native_deleteGLBuffer(int id);
    public static native int native_genFramebufferAndBindTexture(int texId);
    public static native int native_genTexture2D(int width, int height);

    public static int getGLCubeBuffer() {
        return native_getGLCubeBuffer();
    }

    public static int getGLTextureBuffer() {
        return native_getGLTextureBuffer();
    }

    /**
     * The texId argument is passed on as the id of the buffer to delete.
     */
    public static void deleteGLBuffer(int texId) {
        native_deleteGLBuffer(texId);
    }

    public static int genFramebufferAndBindTexture(int texname) {
        return native_genFramebufferAndBindTexture(texname);
    }

    public static int genTexture2D(int width, int height) {
        return native_genTexture2D(width, height);
    }
}
