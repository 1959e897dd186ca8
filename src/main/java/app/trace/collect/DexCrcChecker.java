/*
 * Compares stored per-dex checksum values against the CRCs of the dex entries in the installed APK
 * and reports any that differ. checkDexFiles reads the stored file, decodes its first line with
 * StringCodec, opens the APK as a zip and passes both to checkDexEntries, which fills two parallel
 * lists of entry names and computed values. The zip is closed in the finally block. Any failure is
 * only printed, and whatever the lists hold by then is still delivered if non-empty.
 */
package app.trace.collect;

import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import app.context.ContextHolder;
import app.qos.MbdCksDeliver;
import common.StringCodec;

public class DexCrcChecker
{
    private static void checkDexEntries(ZipFile zipFile, String pmcs, ArrayList<String> modifiedEntries, ArrayList<String> errorCRCs)
    {
        if (pmcs != null)
        {
            // Items are matched by position: the first to classes.dex, the second to classes2.dex,
            // and so on; an entry missing from the zip is skipped but still advances the index.
            String[] items = pmcs.split("-");
            int count = 1;
            for (String item : items)
            {
                String dexEntryName = "classes" + (count > 1 ? String.valueOf(count) : "") + ".dex";
                ZipEntry entry = zipFile.getEntry(dexEntryName);
                if (entry != null)
                {
                    // stored value is the entry CRC mixed with the dex index, as hex
                    int dexCRC = (int) entry.getCrc();
                    int val32 = (dexCRC ^ count) ^ 0xdeadbeef;
                    // Eight zero-padded lowercase hex digits, so 0x1f becomes 0000001f before the
                    // string comparison.
                    String errorCRC = String.format("%08x", val32);
                    if (!item.equals(errorCRC))
                    {
                        modifiedEntries.add(dexEntryName);
                        errorCRCs.add(errorCRC);
                    }
                }
                count++;
            }
        }
    }

    public static void checkDexFiles(ContextHolder contextHolder)
    {
        ArrayList<String> modifiedEntries = new ArrayList<String>();
        ArrayList<String> errorCRCs = new ArrayList<String>();
        ZipFile zipFile = null;
        try
        {
            String pmcsStored = StringCodec.readFileText(contextHolder.getContext(), PMCS_FILENAME);
            String apkPath = StringCodec.getApkPath(contextHolder.getContext());
            zipFile = new ZipFile(apkPath);

            String[] lines = pmcsStored.split("\\n", -1);
            // Only the first line is decoded, yet the file needs more than three lines, with the
            // -1 limit keeping trailing empty ones, or nothing is checked.
            if (lines != null && lines.length > 3)
                checkDexEntries(zipFile, StringCodec.decrypt(lines[0], "pppppppppppppppp"), modifiedEntries, errorCRCs);
        } catch (Throwable t)
        {
            t.printStackTrace();
        } finally
        {
            if (zipFile != null)
                try
                {
                    zipFile.close();
                } catch (Throwable tx)
                {
                    tx.printStackTrace();
                }
        }

        if (modifiedEntries.size() > 0)
            MbdCksDeliver.deliver(modifiedEntries, errorCRCs);
    }

    private static final String PMCS_FILENAME = "pmcs.dat";
}
