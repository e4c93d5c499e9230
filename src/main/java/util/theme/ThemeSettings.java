/*
 * Serializable theme preferences with defaults: day mode, a 7 to 21 daytime window, a red primary
 * color and orange accent and toolbar colors.
 */
package util.theme;

import com.photoeditormaster.minebex.R;
import com.jalvomex.musicvideo.MainApplication;

import java.io.Serializable;

public class ThemeSettings implements Serializable {

    public int startHour = 7;
    public int endHour = 21;
    public ThemeMode mode = ThemeMode.Day;
    /**
     * Colors are resolved from resources when an instance is built, so MainApplication.context()
     * must already be available.
     */
    public int primaryColor = MainApplication.context().getResources().getColor(R.color.md_red_500);
    public int accentColor = MainApplication.context().getResources().getColor(R.color.md_orange_500);
    public int toolbarColor = MainApplication.context().getResources().getColor(R.color.md_orange_500);
    public boolean forceDark = false;
    public long durationMillis = 30000L;

    public ThemeSettings() {
        MainApplication.context().getPackageName();
    }
}
