package login;

/** Whether the passport login flow may go on; ErrorHandler stops it before the second verify page. */
public final class PBLoginFlow {

    private static final PBLoginFlow INSTANCE = new PBLoginFlow();

    private volatile boolean enabled = true;

    private PBLoginFlow() {
    }

    public static PBLoginFlow get() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
