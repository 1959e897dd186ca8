/*
 * Reads a text file into one string, joining lines with no separator because readLine drops line
 * terminators. An empty path, a missing path, a directory or any read error all give "", so
 * callers cannot tell an empty file from a failure.
 */
package com.iqiyi.iig.shai.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

public class FileUtil2 {
    public static String readFile(String file) {
        if(TextUtils.isEmpty( file )) return "";
        File iFile = new File(file);
        if (!iFile.exists() || !iFile.isFile()) return "";
        StringBuilder stringBuilder = new StringBuilder();
        BufferedReader fr = null;
        try {
            fr = new BufferedReader( new FileReader( iFile ) );
            String line;
            while ( (line = fr.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (Exception ignore) {
            return "";
        } finally {
            if(fr != null) {
                try {
                    fr.close();
                } catch (Exception ignore) {

                }
            }
        }

        return stringBuilder.toString();
    }
}
