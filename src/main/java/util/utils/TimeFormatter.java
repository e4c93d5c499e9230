/*
 * Formats millisecond durations as clock strings. One form shows whole seconds and the other shows
 * tenths of a second.
 */
package util.utils;

public final class TimeFormatter {

    private TimeFormatter() {

    }

    /**
     * 格式化时间
     * 
     * @param ms 毫秒
     */
    public static String formatDuration(long ms) {
        // Returns "" for zero or negative input.
        if (ms < 1) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int hour = (int) (ms / (60 * 60 * 1000));
        int min = (int) ((ms / (60 * 1000)) % 60);
        int sec = (int) ((ms / 1000) % 60);
        // Any time under one second is shown as one second, so 400 ms gives "00:01". Another
        // example: 3,725,000 ms gives hour 1, min 2, sec 5, which prints as "1:02:05".
        if (ms < 1000) {
            sec = 1;
        }
        if (hour > 0) {
            sb.append(hour).append(":");
        }
        if (min < 10) {
            sb.append(0);
        }
        sb.append(min).append(":");
        if (sec < 10) {
            sb.append(0);
        }
        sb.append(sec);
        return sb.toString();
    }
    
    /**
     * 格式化时间
     * 
     * @param ms 毫秒
     */
    public static String formatDurationPrecise(long ms) {
        // Only negative input gives ""; 0 ms prints as "0.0".
        if (ms < 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int hour = (int) (ms / (60 * 60 * 1000));
        int min = (int) ((ms / (60 * 1000)) % 60);
        int sec = (int) ((ms / 1000) % 60);
        int millis = (int) (ms % 1000);
        if (hour > 0) {
            sb.append(hour).append(":");
            if (min < 10) {
                sb.append(0);
            }
        }
        // The minute field appears only once a full minute has passed. For example, 65,432 ms
        // gives "1:05.4", while 4,560 ms gives "4.5".
        if (ms / (60 * 1000) > 0) {
            sb.append(min).append(":");
            if (sec < 10) {
                sb.append(0);
            }
        }
        // millis / 100 keeps only the tenths digit and drops the rest, so 999 ms shows as ".9".
        sb.append(sec).append(".").append(millis / 100);
        return sb.toString();
    }

}
