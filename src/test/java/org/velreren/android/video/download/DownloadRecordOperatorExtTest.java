package org.velreren.android.video.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.velreren.basecore.db.QiyiContentProvider;
import org.velreren.video.module.download.exbean.DownloadObject;
import org.velreren.video.module.download.exbean.DownloadStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The download records' table, registered with the app's provider as the application does: a
 * record is stored and read back whole (title and subtitle through one column), an insert of the
 * same album and video replaces its row, a finished record counts only while its file is there,
 * and records are deleted by album and video (quotes in ids included).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadRecordOperatorExtTest {

    private Context context;
    private DownloadRecordOperatorExt records;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(QiyiContentProvider.class, QiyiContentProvider.AUTHORITY);
        records = new DownloadRecordOperatorExt(context);
        records.deleteDownloadRecordByAlbumIdAndTvId(records.getDownloadRecordByAll());
    }

    private DownloadObject record(String albumId, String tvId, DownloadStatus status) {
        DownloadObject object = new DownloadObject(albumId, tvId, "v" + tvId);
        object.status = status;
        object.text = "Ep1";
        object.subTitle = "Pilot";
        object.fileName = "ep1:a/b.mp4";
        object.downloadFileDir = context.getFilesDir().getPath();
        object.cid = 2;
        object.episode = 1;
        return object;
    }

    @Test
    public void storesReplacesAndDeletesRecords() {
        DownloadObject first = record("a'1", "t1", DownloadStatus.DOWNLOADING);
        DownloadObject second = record("a2", "t2", DownloadStatus.WAITING);
        assertEquals(2, records.updateOrAddDownloadRecord(Arrays.asList(first, second)));

        List<DownloadObject> all = records.getDownloadRecordByAll();
        assertEquals(2, all.size());
        DownloadObject read = all.get(0);
        assertEquals("a'1", read.getAlbumId());
        assertEquals("Ep1", read.text);
        assertEquals("Pilot", read.subTitle);
        assertEquals("ep1a~b.mp4", read.fileName);
        assertEquals(DownloadStatus.DOWNLOADING, read.status);

        first.status = DownloadStatus.FINISHED;
        records.updateOrAddDownloadRecord(Collections.singletonList(first));
        all = records.getDownloadRecordByAll();
        assertEquals(2, all.size());
        assertEquals("a'1", all.get(0).getAlbumId());
        assertEquals(DownloadStatus.FINISHED, all.get(0).status);

        records.deleteDownloadRecordByAlbumIdAndTvId(Collections.singletonList(first));
        all = records.getDownloadRecordByAll();
        assertEquals(1, all.size());
        assertEquals("a2", all.get(0).getAlbumId());
    }

    @Test
    public void aFinishedRecordCountsOnlyWithItsFile() throws Exception {
        DownloadObject done = record("a3", "t3", DownloadStatus.FINISHED);
        records.updateOrAddDownloadRecord(Collections.singletonList(done));
        assertNull(records.getFinishedVideoByTvid("t3"));
        assertNull(records.getFinishedVideoByAidTvid("a3", "t3"));

        File file = new File(DownloadRecordOperatorExt.getDownloadFilePath(context.getFilesDir().getPath(), "ep1a~b.mp4"));
        assertTrue(file.createNewFile());
        assertNull(records.getFinishedVideoByTvid("t3"));
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        assertNotNull(records.getFinishedVideoByTvid("t3"));
        assertNotNull(records.getFinishedVideoByAidEpisode("a3", "1"));
    }
}
