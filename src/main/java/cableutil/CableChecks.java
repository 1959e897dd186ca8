package cableutil;

/**
 * The argument checks of Cable's entry points.
 */
public final class CableChecks {

    private CableChecks() {
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new IllegalStateException(message);
        }
        return value;
    }

    /** A module is reached through an interface that its implementation implements. */
    public static void checkInterface(Class<?> iface, Class<?> impl) {
        if (!iface.isInterface()) {
            throw new IllegalArgumentException(iface.getName() + " is not an interface");
        }
        if (!iface.isAssignableFrom(impl)) {
            throw new IllegalArgumentException(impl.getName() + " does not implement " + iface.getName());
        }
    }
}
