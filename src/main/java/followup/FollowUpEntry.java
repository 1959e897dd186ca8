package followup;

/**
 * One redirect that a request followed: the url that answered with it (key), where it pointed
 * (value, the Location header) and the HTTP status of that answer (type).
 */
public class FollowUpEntry {
    private final String key;
    private final String value;
    private final int type;

    public FollowUpEntry(String key, String value, int type) {
        this.key = key;
        this.value = value;
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public int getType() {
        return type;
    }
}
