/*
 * Callback contract delivering either a status with a message or a single parameter string.
 */
package app.passport.phone;

public interface ResultCallback {

    void onStatus(String status, String msg);

    void onMessage(String parameter);
}
