/*
 * Copies all bytes from an input stream to an output stream through a buffer of the caller's
 * chosen size and returns the byte count; neither stream is flushed or closed here.
 */
package app.util.io

import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object StreamUtils {

    @JvmStatic
    @Throws(IOException::class)
    fun  InputStream.copyTo(out: OutputStream, bufferSize: Int): Long {
        var bytesCopied: Long = 0
        val buffer = ByteArray(bufferSize)
        var bytes = read(buffer)
        while (bytes >= 0) {
            out.write(buffer, 0, bytes)
            bytesCopied += bytes.toLong()
            bytes = read(buffer)
        }
        return bytesCopied
    }
}
