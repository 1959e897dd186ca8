/*
 * Callback contract for MMKV: recovery switch, recovery strategy chosen per string on error or
 * normally, and log forwarding.
 */
package mmkv;

import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

public interface MmkvHandler {
    boolean isRecoverEnabled();

    MMKVRecoverStrategic getRecoverStrategyOnError(String text);

    MMKVRecoverStrategic getRecoverStrategy(String text);

    void log(MMKVLogLevel logLevel, String text, int n, String text2, String text3);
}
