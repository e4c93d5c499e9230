package util.theme;

import com.afollestad.materialdialogs.Theme;
import com.jalvomex.musicvideo.MainApplication;

import java.util.Calendar;

public enum ThemeMode {
    Day(0), Night(1), TIMED(2);

    private int value;

    ThemeMode(int zero) {
        this.value = zero;
    }

    /**
     * Switches on the stored value, not the ordinal. Day and any unmatched value fall through to
     * LIGHT.
     */
    public Theme toDialogTheme() {
        switch (value) {
            case 1:
                return Theme.DARK;
            case 2: {
                int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                // Both bounds count as dark. With startHour 7 and endHour 21, hours 0–7 and 21–23
                // are dark and 8–20 are light.
                if (hour <= MainApplication.settings.startHour || hour>= MainApplication.settings.endHour) {
                    return Theme.DARK;
                } else {
                    return Theme.LIGHT;
                }
            }
            default:
                return Theme.LIGHT;

        }
    }
}
