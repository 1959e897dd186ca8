package app.account.bind;

/**
 * Resumes the page that asked for a bind code once the code is confirmed, in place of opening the
 * verify page: the safety inspection runs its second inspect from here.
 */
public interface InspectAgainCallback {

    void onInspectAgain();
}
