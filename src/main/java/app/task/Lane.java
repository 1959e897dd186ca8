package app.task;

/**
 * The lanes in which a dispatcher delivers runners.
 */
public final class Lane {
    public static final int DEFAULT = 0;

    private Lane() {
    }
}
