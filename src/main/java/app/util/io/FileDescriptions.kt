/*
 * Builds a message from a source file, an optional target and an optional detail; for example, a,
 * b and "busy" give "a -> b: busy", and null parts are left out.
 */
package app.util.io

import java.io.File

object FileDescriptions {
    @JvmStatic
    fun describe(source: File, target: File?, detail: String?): String {
        return buildDescription(source, target, detail)
    }

    private fun buildDescription(source: File, target: File?, detail: String?): String {
        val message = StringBuilder(source.toString())
        target?.apply {
            message.append(" -> $this")
        }
        detail?.apply {
            message.append(": $this")
        }
        return message.toString()
    }
}
