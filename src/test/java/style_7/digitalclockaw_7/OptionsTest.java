/*
 * Robolectric tests for the Options activity and ColorSelector. They check that the checkboxes
 * mirror and edit the shared settings, that pausing writes preferences a fresh Settings reads
 * back, and that a picked color returns through the activity result. They also check that a
 * cancelled pick leaves everything as it was and that the pro button opens the store. Any change
 * that needs a repaint shows up as lastMinute becoming -1.
 */
package style_7.digitalclockaw_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    Settings settings = MyWatchFace.settings;

    @Before
    public void reset() {
        settings.loadPreferences(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()));
        // Starting at 0 lets a later -1 prove that the activity asked the face to repaint.
        MyWatchFace.lastMinute = 0;
        MyWatchFace.isRoundScreen = false;
        // Some tests set this static flag, so it is cleared here to keep them from leaking into
        // each other.
        FaceDrawer.simpleHands = false;
    }

    static int colorOf(View v) {
        // Views whose background is not a ColorDrawable would throw ClassCastException here.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    @Test
    public void checkboxesShowAndChangeTheSettings() {
        // Non-default values show that the checkbox states come from the settings and not from the
        // layout.
        settings.showBattery = false;
        settings.roundDial = true;
        Options options = Robolectric.buildActivity(Options.class).setup().get();

        assertFalse(((CheckBox) options.findViewById(R.id.show_battery)).isChecked());
        assertTrue(((CheckBox) options.findViewById(R.id.show_date)).isChecked());
        assertFalse(((CheckBox) options.findViewById(R.id.show_seconds)).isChecked());
        assertTrue(((CheckBox) options.findViewById(R.id.round_dial)).isChecked());
        assertEquals(View.VISIBLE, options.findViewById(R.id.round_dial).getVisibility());
        assertEquals(0xff90ff90, colorOf(options.findViewById(R.id.tv_color_primary)));

        options.findViewById(R.id.show_seconds).performClick();
        assertTrue(settings.showSeconds);
        // The click writes straight into the shared settings and marks the face for a repaint.
        assertEquals(-1, MyWatchFace.lastMinute);
    }

    @Test
    public void roundDialIsHiddenWithSimpleHands() {
        // The flag is set before the activity is built, since the visibility is checked right
        // after setup.
        FaceDrawer.simpleHands = true;
        Options options = Robolectric.buildActivity(Options.class).setup().get();
        assertEquals(View.GONE, options.findViewById(R.id.round_dial).getVisibility());
    }

    @Test
    public void pauseStoresWhatSettingsLoads() {
        ActivityController<Options> controller = Robolectric.buildActivity(Options.class).setup();
        Options options = controller.get();
        // Each click flips a default: battery from shown to hidden, and the round dial from off to
        // on.
        options.findViewById(R.id.show_battery).performClick();
        options.findViewById(R.id.round_dial).performClick();
        // The color is set directly, to show that pause stores values not changed through a view.
        settings.colorPrimary = 0xff808080;
        controller.pause();

        // A separate Settings reading the same preferences proves the stored and loaded keys
        // agree.
        Settings loaded = new Settings();
        loaded.loadPreferences(PreferenceManager.getDefaultSharedPreferences(options));
        assertFalse(loaded.showBattery);
        assertTrue(loaded.showDate);
        assertFalse(loaded.showSeconds);
        assertTrue(loaded.roundDial);
        assertEquals(0xff808080, loaded.colorPrimary);
    }

    @Test
    public void pickedColorReachesTheSettings() {
        Options options = Robolectric.buildActivity(Options.class).setup().get();
        options.findViewById(R.id.color_primary).performClick();
        ShadowActivity.IntentForResult started = shadowOf(options).getNextStartedActivityForResult();
        assertEquals(ColorSelector.class.getName(), started.intent.getComponent().getClassName());
        // The request code is the button's view id, which ties the returned result to the primary
        // color.
        assertEquals(R.id.color_primary, started.requestCode);

        ColorSelector selector = Robolectric.buildActivity(ColorSelector.class, started.intent).setup().get();
        ViewGroup ll = selector.findViewById(R.id.ll);
        // Six swatches are expected; the first three colors are checked, and the fourth is the one
        // picked.
        assertEquals(6, ll.getChildCount());
        assertEquals(0xff959595, colorOf(ll.getChildAt(0)));
        assertEquals(0xffc0c0c0, colorOf(ll.getChildAt(1)));
        assertEquals(0xffffffff, colorOf(ll.getChildAt(2)));

        View swatch = ll.getChildAt(3);
        swatch.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
        Intent result = shadowOf(selector).getResultIntent();
        // The picked color travels in the "color" extra of the result.
        assertEquals(colorOf(swatch), result.getIntExtra("color", 0));

        // The result is handed to Options by hand here, so the test sees it arrive.
        shadowOf(options).receiveResult(started.intent, Activity.RESULT_OK, result);
        assertEquals(colorOf(swatch), settings.colorPrimary);
        assertEquals(colorOf(swatch), colorOf(options.findViewById(R.id.tv_color_primary)));
        assertEquals(-1, MyWatchFace.lastMinute);
    }

    @Test
    public void cancelledPickChangesNothing() {
        Options options = Robolectric.buildActivity(Options.class).setup().get();
        options.findViewById(R.id.color_primary).performClick();
        Intent started = shadowOf(options).getNextStartedActivity();

        // A cancel with null data must leave the settings, the color swatch and lastMinute as they
        // were.
        shadowOf(options).receiveResult(started, Activity.RESULT_CANCELED, null);
        assertEquals(0xff90ff90, settings.colorPrimary);
        assertEquals(0xff90ff90, colorOf(options.findViewById(R.id.tv_color_primary)));
        assertEquals(0, MyWatchFace.lastMinute);
    }

    @Test
    public void proButtonOpensTheProPackageInTheStore() {
        Options options = Robolectric.buildActivity(Options.class).setup().get();
        options.findViewById(R.id.pro).performClick();
        Intent started = shadowOf(options).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The view intent points at the store details page of the package named after this app
        // with a pro suffix.
        assertEquals("market://details?id=style_7.digitalclockaw_7_pro", started.getDataString());
    }
}
