package v5;

/**
 * One privacy value: its key, the permission it needs, whether it is read with that permission,
 * the interval level of its cache and the value it has before the first read.
 */
public class PrivacyItem implements PrivacyCondition {
    private final String key;
    private final String permission;
    private final boolean readWithPermission;
    private final int intervalLevel;
    private final Object defaultValue;
    private volatile long timeStamp;

    public PrivacyItem(String key, String permission, boolean readWithPermission, int intervalLevel, Object defaultValue) {
        this.key = key;
        this.permission = permission;
        this.readWithPermission = readWithPermission;
        this.intervalLevel = intervalLevel;
        this.defaultValue = defaultValue;
    }

    public String getKey() {
        return key;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public int getIntervalLevel() {
        return intervalLevel;
    }

    @Override
    public boolean isReadWithPermission() {
        return readWithPermission;
    }

    @Override
    public String getPermission() {
        return permission;
    }

    @Override
    public long getTimeStamp() {
        return timeStamp;
    }

    @Override
    public boolean matchesKey(String key) {
        return this.key.equals(key);
    }
}
