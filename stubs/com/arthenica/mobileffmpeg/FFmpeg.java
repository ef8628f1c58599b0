package com.arthenica.mobileffmpeg;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the mobile FFmpeg library (not served here): execute hands the same arguments to
 * the machine's ffmpeg and returns its exit code, 0 on success.
 */
public class FFmpeg {
    public static int execute(String[] arguments) {
        List<String> command = new ArrayList<>();
        command.add("ffmpeg");
        command.addAll(Arrays.asList(arguments));
        try {
            // The log goes to a file, as the library's goes to logcat.
            File log = new File(System.getProperty("java.io.tmpdir"), "mobile-ffmpeg.log");
            return new ProcessBuilder(command).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.appendTo(log)).start().waitFor();
        } catch (Exception e) {
            return 1;
        }
    }
}
