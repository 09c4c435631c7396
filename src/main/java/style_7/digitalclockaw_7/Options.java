/*
 * Edits the settings object shared with MyWatchFace. onCreate copies its flags into checkboxes,
 * and any checkbox click copies all four back. The colour button opens ColorSelector, and its
 * result becomes colorPrimary. onPause writes the flags and colour to the default shared
 * preferences, but back_black is not written here.
 */
package style_7.digitalclockaw_7;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ScrollView;

public class Options extends Activity {
    static final Settings settings = MyWatchFace.settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.options);

        ((CheckBox) findViewById(R.id.show_battery)).setChecked(settings.showBattery);

        ((CheckBox) findViewById(R.id.show_date)).setChecked(settings.showDate);

        ((CheckBox) findViewById(R.id.show_seconds)).setChecked(settings.showSeconds);

        ((CheckBox) findViewById(R.id.round_dial)).setChecked(settings.roundDial);
        // The round-dial choice is hidden when simpleHands is set, because FaceDrawer then draws
        // circular ticks and marker regardless of roundDial.
        findViewById(R.id.round_dial).setVisibility(FaceDrawer.simpleHands ? View.GONE : View.VISIBLE);

        refreshPrimaryColorView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (MyWatchFace.isRoundScreen) {
            ScrollView root = findViewById(R.id.root);
            int w = MyWatchFace.faceBitmap.getWidth() / 6;
            root.setPadding(w, w, w, w);
        }
    }

    public void onClick(View v) {
        settings.showBattery = ((CheckBox) findViewById(R.id.show_battery)).isChecked();

        settings.showDate = ((CheckBox) findViewById(R.id.show_date)).isChecked();

        settings.showSeconds = ((CheckBox) findViewById(R.id.show_seconds)).isChecked();

        settings.roundDial = ((CheckBox) findViewById(R.id.round_dial)).isChecked();

        // -1 matches no Calendar minute (0–59), so any comparison of lastMinute with a real minute
        // sees a difference.
        MyWatchFace.lastMinute = -1;
    }

    public void onClickColor(View v) {
        Intent intent = new Intent(this, ColorSelector.class);
        // The clicked view's id is the request code; onActivityResult updates colorPrimary only
        // when it equals R.id.color_primary.
        startActivityForResult(intent, v.getId());
    }

    public void onClickPro(View v) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName() + "_pro")));
    }

    @Override
    protected void onPause() {
        super.onPause();

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();

        editor.putBoolean("show_battery", settings.showBattery);
        editor.putBoolean("show_date", settings.showDate);
        editor.putBoolean("show_seconds", settings.showSeconds);
        editor.putBoolean("round_dial", settings.roundDial);
        editor.putInt("color_primary", settings.colorPrimary);

        // apply() saves asynchronously, and the keys are the ones Settings.loadPreferences reads.
        editor.apply();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            // ORing in 0xff000000 forces the picked colour opaque whatever alpha byte it carried.
            int pickedColor = extras.getInt("color") | 0xff000000;

            if (R.id.color_primary == requestCode)
                settings.colorPrimary = pickedColor;

            refreshPrimaryColorView();
            MyWatchFace.lastMinute = -1;
        }

    }


    void refreshPrimaryColorView() {
        findViewById(R.id.tv_color_primary).setBackgroundColor(settings.colorPrimary);
    }
}
