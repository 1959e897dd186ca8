/*
 * Contract for sending one pingback and reporting success as a boolean.
 */
package pingback3;

import androidx.annotation.NonNull;

import org.velreren.android.pingback.Pingback;

/**
 * pingback 打点信息发送接口，必须显式的返回结果
 */
public interface PingbackSender {
    boolean send(@NonNull Pingback pingback);
}
