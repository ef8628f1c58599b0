/*
 * Reads a whole file into one string, line by line, and returns an empty string on any failure, so
 * callers cannot tell a missing file from an empty one.
 */
package com.dranolia.vflydata.VideoStatus_Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class VideoStatus_Json {

    public static String readJsonFile(String fileName) {
        String strJson = "";
        try (FileInputStream stream = new FileInputStream(new File(fileName))) {
            BufferedReader r = new BufferedReader(new InputStreamReader(stream));
            StringBuilder total = new StringBuilder();
            // readLine strips line breaks and nothing re-adds them, so a file of three lines
            // becomes one joined line.
            for (String line; (line = r.readLine()) != null; ) {
                total.append(line);
            }
            strJson = total.toString();
        } catch (Throwable e) {
            return "";
        }

        return strJson;
    }
}
