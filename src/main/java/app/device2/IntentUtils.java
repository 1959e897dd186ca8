/*
 * Extracts a "to" target from an Intent. It tries the "to" query parameter of the data uri first,
 * then a "to" string extra, and returns "" for a null intent or when both are empty. Exceptions
 * from either lookup are reported through ErrorReporter2 and the next source is tried.
 */
package app.device2;

import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;
import bg.ErrorReporter2;
import com.velreren.baselib.utils.StringUtils2;

public class IntentUtils {
    public static String getTargetFromIntent(@Nullable Intent intent) {
        if (intent != null) {
            try {
                Uri data = intent.getData();
                String dataTo = "";
                if (data != null) {
                    // getQueryParameter throws for a non-hierarchical uri; the catch below reports
                    // it and falls through to the extra.
                    dataTo = data.getQueryParameter("to");
                }

                if (!StringUtils2.isEmpty(dataTo)) {
                    return dataTo;
                }
            } catch (Exception e) {
                ErrorReporter2.report(e);
            }

            try {
                String intentTo = intent.getStringExtra("to");

                if (!StringUtils2.isEmpty(intentTo)) {
                    return intentTo;
                }
            } catch (Exception e) {
                ErrorReporter2.report(e);
            }
        }

        return "";
    }
}
