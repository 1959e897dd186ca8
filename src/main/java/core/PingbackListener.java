package core;

import java.util.List;

import org.velreren.android.pingback.Pingback;

/** Told by the delivery which pingbacks were sent and which were dropped. */
public interface PingbackListener {
    void onSent(List<Pingback> pingbacks);

    void onDropped(Pingback pingback, int reason);
}
