/*
 * Wraps FileProvider's attachInfo so that IllegalArgumentException or any other RuntimeException
 * it throws is reported to ErrorReporter2 instead of propagating.
 */
package org.velreren.basecore;

import android.content.Context;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;

import reporter.ErrorReporter2;

public class QiyiFileProvider extends FileProvider {
    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        try {
            super.attachInfo(context, info);
        } catch (IllegalArgumentException e) {
            ErrorReporter2.report(e);
        } catch (RuntimeException e) {
            ErrorReporter2.report(e);
        }
    }
}
