/*
 * Adds no behaviour: the constructor hands all five arguments to PrivacyItem and fixes the default
 * value's type as a list of ApplicationInfo.
 */
package v5;

/**
 * A privacy value of type java.util.List<lt;android.content.pm.ApplicationInfo>.
 */
public class InstalledApplicationsItem extends PrivacyItem {
    public InstalledApplicationsItem(String key, String permission, boolean readWithPermission, int intervalLevel, java.util.List<android.content.pm.ApplicationInfo> defaultValue) {
        super(key, permission, readWithPermission, intervalLevel, defaultValue);
    }
}
