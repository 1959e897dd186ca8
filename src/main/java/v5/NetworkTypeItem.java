package v5;

/**
 * A privacy value of type int.
 */
public class NetworkTypeItem extends PrivacyItem {
    public NetworkTypeItem(String key, String permission, boolean readWithPermission, int intervalLevel, int defaultValue) {
        super(key, permission, readWithPermission, intervalLevel, defaultValue);
    }
}
