/*
 * Collects debug strings from detection code into static accumulators and can show them in a
 * scrolling TextView on a host Activity. recordMsg routes each message by its length or prefix
 * into a field and echoes some of them to the view through addMsg. sendToServer snapshots every
 * field together with device data and hands the snapshot to DebugCallback once. init must run
 * before addMsg can show anything; until then messages are dropped.
 */
package com.velreren.security.fingerprint.utils;

import annotation.KeepAnnotation;

import android.app.Activity;
import android.os.Build;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

@KeepAnnotation
public class DfpDebugHelper {


    public static TextView textView;
    public static Activity activity;

    public static void init(Activity act, TextView tv) {
        activity = act;
        textView = tv;
        // Lets the view scroll its own text, which the scroll-to-end step in addMsg relies on.
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    public static String new_value = "";
    public static String old_value = "";
    public static String multi_black = "";
    public static String multi_file_open = "";
    public static String hook_java = "";
    public static String hook_native = "";

    /**
     * Cleared by the first sendToServer call. While it stays false, later snapshots are built but
     * not delivered.
     */
    public static boolean neverSend = true;

    /**
     * Returns quietly if init has not run or msg is null. The view is touched only on the UI
     * thread.
     */
    public static void addMsg(final String msg) {
        if (textView == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        if (msg == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String text = msg;
                    // Caps the shown text at 300 characters plus "...". For example, a
                    // 500-character message shows its first 300.
                    if (text.length() > 300) {
                        text = msg.substring(0, 300);
                        text += "...";
                    }
                    textView.append("\n"+text+"\n");
                    // Posted so the line count reflects the appended text after layout. When the
                    // content is taller than the view, it scrolls so the last line sits at the
                    // bottom.
                    textView.post(new Runnable() {
                        @Override
                        public void run() {
                            int offset=textView.getLineCount()*textView.getLineHeight();
                            if(offset > textView.getHeight()){
                                textView.scrollTo(0,offset- textView.getHeight());
                            }
                        }
                    });
                } catch (Throwable e){}
            }
        });
    }

    /**
     * Only the first matching branch of the else-if chain appends, but the later ifs are checked
     * on their own, so one message can update fields twice.
     */
    public static void recordMsg(String msg) {
        try {
            // Any 10-character message counts as an old value before any prefix is checked. For
            // example, "-123456789" goes to old_value, not new_value.
            if (msg.length() == 10) {
                old_value += msg;
            } else if (msg.startsWith("-1")) {
                new_value += msg;
            } else if (msg.startsWith("fileIdLog-")) {
                // file id log entries are not recorded
            } else if (msg.startsWith("multi_black-")) {
                multi_black += msg.replace("multi_black-","");
            } else if (msg.startsWith("hook_java-")) {
                hook_java += msg.replace("hook_java-", "");
            } else if (msg.startsWith("hook_native-")) {
                hook_native += msg.replace("hook_native-", "");
            }
            if (msg.startsWith("get_hook_detect_info")) {
                // Unlike the chain above, this overwrites old_value instead of appending to it.
                old_value = msg.replace("get_hook_detect_info", "");
                addMsg(old_value);
            }
            if (msg.startsWith("get_new_hook_detect_info")) {
                // Overwrites multi_black, discarding the entries appended from multi_black-
                // messages.
                multi_black = msg.replace("get_new_hook_detect_info", "");
                addMsg("hook_info" + multi_black);
            }
            if (msg.startsWith("get_new_multi_info")) {
                // Keeps the prefix in the stored text, unlike the other branches.
                hook_java += msg;
                addMsg(hook_java);
            }
            if (msg.startsWith("get_debug_info")) {
                hook_native += msg.replace("get_debug_info", "");
                addMsg(hook_native);
            }
            if (msg.startsWith("is root")) {
                addMsg(msg);
            }
        } catch (Throwable e){}
    }

    public static DebugCallback iDebugCallback;

    public static void sendToServer(String dfp, boolean old_result) {
        try {
            final Map<String, Object> data = new HashMap<>();
            data.put("brand", Build.BRAND + "-" + Build.MODEL);
            data.put("release_version", Build.VERSION.RELEASE);
            data.put("dfp", dfp);
            data.put("old_result", old_result ? "1" : "0");
            data.put("emulatorutil", "0");
            data.put("old_value", old_value);
            data.put("new_value", new_value);
            // Stored as an Integer, unlike the string flags: it is 1 only when new_value is longer
            // than 2 characters.
            data.put("new_result", new_value.length() > 2 ? 1 : 0);
            data.put("hook_java", hook_java);
            data.put("hook_native", hook_native);
            data.put("multi_black", multi_black);
            data.put("multi_file_open", multi_file_open);
            // If no callback is set on the first call, the one delivery is still used up.
            if (neverSend) {
                neverSend = false;
                if (iDebugCallback != null) {
                    iDebugCallback.onInfo(data);
                }
            }
        } catch (Throwable e){}
    }

    public interface DebugCallback {
        void onInfo(Map<String, Object> info);
    }
}
