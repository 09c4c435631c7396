/*
 * Holds the face's display flags and primary colour. loadPreferences fills them with these
 * defaults: date and battery on; seconds, black background and round dial off; and colour
 * 0x90ff90, made opaque.
 */
package style_7.digitalclockaw_7;

import android.content.SharedPreferences;

public class Settings {
    int colorPrimary;

    boolean showBattery;
    boolean showDate;
    boolean showSeconds;
    boolean backBlack;
    boolean roundDial;

    void loadPreferences(SharedPreferences facePrefs) {
        showDate = facePrefs.getBoolean("show_date", true);
        showBattery = facePrefs.getBoolean("show_battery", true);
        backBlack = facePrefs.getBoolean("back_black", false);
        showSeconds = facePrefs.getBoolean("show_seconds", false);
        roundDial = facePrefs.getBoolean("round_dial", false);
        colorPrimary = 0xff000000 | facePrefs.getInt("color_primary", 0x90ff90);
    }
}
