/*
 * Only fixes the default value's type; the key, permission, read flag, interval level and default
 * all go to PrivacyItem.
 */
package v5;

/**
 * A privacy value of type android.content.ClipDescription.
 */
public class ClipDescriptionItem extends PrivacyItem {
    public ClipDescriptionItem(String key, String permission, boolean readWithPermission, int intervalLevel, android.content.ClipDescription defaultValue) {
        super(key, permission, readWithPermission, intervalLevel, defaultValue);
    }
}
