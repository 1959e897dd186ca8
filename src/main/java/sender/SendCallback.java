package sender;

import java.util.List;

import org.velreren.android.pingback.Pingback;

/** What became of the pingbacks of one send. */
public interface SendCallback {
    void onSuccess(List<Pingback> pingbacks);

    void onFailure(List<Pingback> pingbacks, Exception exception);
}
