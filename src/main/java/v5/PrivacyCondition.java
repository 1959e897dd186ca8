package v5;

/**
 * What PrivacyController needs to know to decide whether a privacy value may be read again.
 */
public interface PrivacyCondition {
    int getIntervalLevel();

    boolean isReadWithPermission();

    String getPermission();

    long getTimeStamp();

    boolean matchesKey(String key);
}
