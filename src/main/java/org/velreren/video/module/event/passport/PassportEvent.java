package org.velreren.video.module.event.passport;

/**
 * Posted on the event bus when the passport state changes: 1 after a login, 2 after a logout,
 * 3 once the login flow is complete. It carries the data that PassportEventRegistry's provider
 * gives at the time it is made.
 */
public class PassportEvent {

    public static final int LOGIN = 1;
    public static final int LOGOUT = 2;
    public static final int LOGIN_COMPLETE = 3;

    private final int action;
    private final PassportEventRegistry.Data data;

    public PassportEvent(int action) {
        this.action = action;
        this.data = PassportEventRegistry.getInstance().getData();
    }

    public int getAction() {
        return action;
    }

    public PassportEventRegistry.Data getData() {
        return data;
    }
}
