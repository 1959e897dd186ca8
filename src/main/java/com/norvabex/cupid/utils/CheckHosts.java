/*
 * Checks, on a background thread, whether the ad server domain reported by the native layer
 * appears in an active entry of the system hosts file, and records the answer in a static flag.
 * The scan stops quietly when the domain cannot be obtained or the file cannot be read, and the
 * flag then stays false.
 */
package com.norvabex.cupid.utils;

import android.util.Log;

import com.norvabex.cupid.CupidJni;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class CheckHosts {

    private static final String HOSTS_PATH = "/system/etc/hosts";
    /**
     * Only ever set to true, and only by the worker thread. It is never reset, and reads made
     * before the scan finishes see false.
     */
    public static boolean adDomainMapped = false;
    private static String LOG_TAG = "[CUPID]014";

    /**
     * Check whether ads server domain is mapped in local hosts file.
     */
    public static void checkAdDomainMapped() {
        new Thread(new Runnable() {
            public void run() {
                String domain = "";
                try {
                    domain = CupidJni.jniGetServerDomain();
                } catch (Throwable throwable) {
                    Log.e(LOG_TAG, "error, jniGetServerDomain failed.");
                }
                // When the native lookup fails, domain keeps its initial value, so nothing is
                // scanned.
                if (domain.equals("")) {
                    return;
                }
                FileReader fileReader = null;
                BufferedReader bufferReader = null;
                try {
                    fileReader = new FileReader(HOSTS_PATH);
                    bufferReader = new BufferedReader(fileReader);
                    String str;
                    while ((str = bufferReader.readLine()) != null) {
                        // A line that holds a '#' anywhere is ignored, so an active entry with a
                        // trailing comment does not count.
                        if (str.contains(domain) && !str.contains("#")) {
                            adDomainMapped = true;
                            break;
                        }
                    }
                } catch (FileNotFoundException e) {
                    Log.e(LOG_TAG, "error, host file not found.");
                } catch (IOException e) {
                    Log.e(LOG_TAG, "error, read host file failed.");
                } catch (Throwable throwable) {
                    Log.e(LOG_TAG, "error, unknown exception.");
                } finally {
                    try {
                        if (fileReader != null) {
                            fileReader.close();
                        }
                        if (bufferReader != null) {
                            bufferReader.close();
                        }
                    } catch (IOException e) { }
                }
            }
        }).start();
    }
}
