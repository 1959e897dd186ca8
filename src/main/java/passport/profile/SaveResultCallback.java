/*
 * Two callbacks reporting a successful or failed save, each with a message string.
 */
package passport.profile;

public interface SaveResultCallback {

    void onSaveSuccess(String backTip);

    void onSaveFailed(String errorTip);

}
