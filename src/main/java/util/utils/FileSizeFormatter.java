/*
 * Turns a byte count into a short size string using 1024-based steps and the suffixes G, M, K or
 * B.
 */
package util.utils;

import android.annotation.SuppressLint;

public class FileSizeFormatter {

    @SuppressLint("DefaultLocale")
    public static String formatSize(long bytes) {
        if (bytes >= (1024 * 1024 * 1024)) {
            return String.format("%.1fG", (float) bytes / (1024 * 1024 * 1024));
        } else if (bytes >= 1024 * 1024) {
            float size = (float) bytes / (1024 * 1024);
            // Above 100 units the decimal is dropped: 150 MiB gives "150M", while 5.5 MiB gives
            // "5.5M".
            String format = size > 100 ? "%.0fM" : "%.1fM";
            return String.format(format, size);
        } else if (bytes >= 1024) {
            float size = (float) bytes / 1024;
            String format = size > 100 ? "%.0fK" : "%.1fK";
            return String.format(format, size);
        }
        // Anything under 1024 bytes is printed as a whole number, for example "512B".
        return String.format("%dB", bytes);
    }

}
