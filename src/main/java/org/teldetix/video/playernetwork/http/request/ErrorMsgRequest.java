package org.teldetix.video.playernetwork.http.request;

/** Fetches the player's error-message table of the given version from its url, as text. */
public class ErrorMsgRequest extends NetRequest<String> {

    private final long mVersion;

    public ErrorMsgRequest(long version, String url) {
        mVersion = version;
        setUrl(url);
        setResponseClass(String.class);
    }

    public long getVersion() {
        return mVersion;
    }
}
