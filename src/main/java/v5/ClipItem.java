/*
 * Passes its five arguments to PrivacyItem unchanged, so the stored default is typed as ClipData.
 */
package v5;

/**
 * A privacy value of type android.content.ClipData.
 */
public class ClipItem extends PrivacyItem {
    public ClipItem(String key, String permission, boolean readWithPermission, int intervalLevel, android.content.ClipData defaultValue) {
        super(key, permission, readWithPermission, intervalLevel, defaultValue);
    }
}
