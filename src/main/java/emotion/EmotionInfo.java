/*
 * Holds one process-wide record of the emotion set: package version, archive URL and the list of
 * emotion entries, filled through chained setters and read back by getters. After the archive is
 * unpacked, bindImagePaths matches each entry to an image file by name and stores that path on the
 * entry, so the emotion list must be set before binding. The instance is created lazily on the
 * first getInstance call.
 */
package emotion;

import com.velreren.data.result.chat.EmotionPackage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class EmotionInfo {

    private static EmotionInfo instance;
    private final int limit;
    private String zipUrl; // 表情压缩包链接
    private String version; // 表情版本
    private List<EmotionPackage.GameLiveEmotion> emotions;

    private EmotionInfo(){
        limit = 20;
        emotions = new ArrayList<>();
    }

    /**
     * Returns the first path whose file name, taken between the last separator and the last dot,
     * equals key, or null if none matches; for "/c/emotion_dir/smile.png" the name compared is
     * "smile". Each path needs a dot after its last separator, or substring throws.
     */
    private String findEmotionPath(String key, ArrayList<String> paths) {
        for (String singlePath : paths) {
            String name = singlePath.substring(singlePath.lastIndexOf(File.separator) + 1, singlePath.lastIndexOf("."));
            if(key.equals(name)) {
                return singlePath;
            }
        }
        return null;
    }

    public static synchronized EmotionInfo getInstance() {
        if(instance == null) {
            instance = new EmotionInfo();
        }
        return instance;
    }

    public String getVersion() {
        return version;
    }

    public String getZipUrl() {
        return zipUrl;
    }

    public EmotionInfo setEmotions(List<EmotionPackage.GameLiveEmotion> emotions) {
        this.emotions = emotions;
        return this;
    }

    public EmotionInfo setVersion(String version) {
        this.version = version;
        return this;
    }

    public EmotionInfo setZipUrl(String zipUrl) {
        this.zipUrl = zipUrl;
        return this;
    }

    /**
     * Drops the first and last character of each name before lookup, so "[smile]" is looked up as
     * "smile"; a name shorter than two characters makes substring throw, and an entry with no
     * matching file gets a null image path.
     */
    public void bindImagePaths(ArrayList<String> paths) {
        if(emotions == null || emotions.size() <= 0 || paths == null || paths.size() <= 0) return;

        for (EmotionPackage.GameLiveEmotion emotion : emotions) {
            String name = emotion.getName().substring(1, emotion.getName().length() - 1);
            emotion.setImagePath(findEmotionPath(name, paths));
        }
    }

    @Override
    public String toString() {
        StringBuilder print = new StringBuilder();
        print.append("[EmotionInfo]@").append(Integer.toHexString(hashCode()));
        print.append("\nmZipFileUrl =").append(zipUrl);
        print.append("\nmVersion = ").append(version);
        print.append("\nmEmotions.size = ").append(emotions.size());
        print.append("\n{");

        if (emotions.size() > 0) {

            for (EmotionPackage.GameLiveEmotion s : emotions) {
                print.append(s.toString()).append("\n");
            }
        }

        return print.append("}").toString();
    }
}
