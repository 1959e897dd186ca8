package org.velreren.video.module.event.passport;

/**
 * Where passport events get their data: the passport module sets the provider that builds it.
 */
public final class PassportEventRegistry {

    private static final PassportEventRegistry INSTANCE = new PassportEventRegistry();

    private volatile Provider provider;

    private PassportEventRegistry() {
    }

    public static PassportEventRegistry getInstance() {
        return INSTANCE;
    }

    public void setProvider(Provider provider) {
        this.provider = provider;
    }

    /** The data of a passport event, or null when no provider gives any. */
    public Data getData() {
        Provider current = provider;
        return current == null ? null : current.provide();
    }

    public interface Provider {
        Data provide();
    }

    /** The data that a passport event carries. */
    public static class Data {
    }
}
