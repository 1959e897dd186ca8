/*
 * A PrivacyItem whose default value is a list of PackageInfo; the constructor passes all five
 * arguments unchanged to PrivacyItem.
 */
package v5;

/**
 * A privacy value of type java.util.List<lt;android.content.pm.PackageInfo>.
 */
public class InstalledPackagesItem extends PrivacyItem {
    public InstalledPackagesItem(String key, String permission, boolean readWithPermission, int intervalLevel, java.util.List<android.content.pm.PackageInfo> defaultValue) {
        super(key, permission, readWithPermission, intervalLevel, defaultValue);
    }
}
