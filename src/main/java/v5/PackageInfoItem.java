/*
 * A PrivacyItem whose default value is a single PackageInfo; every argument goes unchanged to the
 * PrivacyItem constructor.
 */
package v5;

/**
 * A privacy value of type android.content.pm.PackageInfo.
 */
public class PackageInfoItem extends PrivacyItem {
    public PackageInfoItem(String key, String permission, boolean readWithPermission, int intervalLevel, android.content.pm.PackageInfo defaultValue) {
        super(key, permission, readWithPermission, intervalLevel, defaultValue);
    }
}
