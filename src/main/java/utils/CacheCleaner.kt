package utils

import com.velreren.live.push.ui.utils.ContextUtils
import java.io.File

/**
 * Clears what the previous session left in the app's cache folder (picked and clipped cover
 * images, temporary downloads) and the per-user preference store, so that one anchor's files
 * and settings are not shown to the next.
 */
object CacheCleaner {

    fun clean() {
        app.live.ui.PreferenceStore.reset()
        val cacheDir = try {
            ContextUtils.getContext().cacheDir
        } catch (e: UninitializedPropertyAccessException) {
            return
        } ?: return
        cacheDir.listFiles()?.forEach { delete(it) }
    }

    private fun delete(file: File) {
        if (file.isDirectory) {
            file.listFiles()?.forEach { delete(it) }
        }
        file.delete()
    }
}
