/*
 * A Robolectric test that gives ExpResManager a one-emoji package through a downloader lambda that
 * only records the url, save path and listener. The test then carries out the download itself: it
 * writes a zip to the recorded path and reports success through the recorded listener. After that,
 * the manager must be prepared and have unpacked the icon. It must also count and trim the
 * bracketed emoji names in text.
 */
package com.velreren.game.live.expression

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.velreren.live.push.utils.support.AndroidUtilities
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ExpResManagerTest {
    @Test
    fun downloadedPackageIsUnzippedAndItsEmojisAreFoundInText() {
        var startedUrl: String? = null
        var savePath: String? = null
        var listener: OnExpDownloadListener? = null
        // As QYLiveTool does at the start, so that the prepared notice can be posted.
        AndroidUtilities.onCreate(RuntimeEnvironment.getApplication())
        val manager = ExpResManager.getInstance()
        // The lambda starts no download; it keeps the values the manager hands over so the test
        // can finish the download by hand below.
        manager.init(RuntimeEnvironment.getApplication()) { url, saveDir, l ->
            startedUrl = url; savePath = saveDir; listener = l
        }
        val smile = ExpData().apply { name = "smile"; iconFile = "smile.png" }
        val pack = EmojiDm().apply { downloadUrl = "http://emoji.example/pack.zip"; emojiList = listOf(smile) }

        manager.prepareRes(pack)
        assertEquals(pack.downloadUrl, startedUrl)
        // Nothing counts as prepared until the download reports back.
        assertFalse(manager.isPrepared)

        // The download writes the zip where the manager asked for it, then reports back.
        ZipOutputStream(FileOutputStream(savePath!!)).use {
            it.putNextEntry(ZipEntry("smile.png"))
            // The entry's bytes do not matter; the test only checks that smile.png exists after
            // unzipping.
            it.write(byteArrayOf(1, 2, 3))
            it.closeEntry()
        }
        listener!!.onDownloadFinished(true, pack.downloadUrl, savePath)

        assertTrue(manager.isPrepared)
        assertTrue(File(manager.getResource("smile", false)).exists())
        // Only names in the package count: "[smile]" appears twice and gives 2, while "[frown]" is
        // not counted.
        assertEquals(2, manager.getExpressionCount("[smile]hi[smile][frown]"))
        // With a limit of 1, the text is cut before the second "[smile]", leaving "[smile]hi".
        assertEquals("[smile]hi", manager.restrictExpressionCount("[smile]hi[smile]", 1))
    }
}
