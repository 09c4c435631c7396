/*
 * Robolectric tests that start the engine through WatchFaceRun and look at the pixels of drawn
 * frames. They also check how settings load, the battery percent, the padding Options and
 * ColorSelector get on a round screen, and the hand-point geometry. MyWatchFace keeps its state in
 * static fields that outlive a test, so each test begins by setting them back.
 */
package style_7.digitalclockaw_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.BatteryManager;
import android.preference.PreferenceManager;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.WindowInsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MyWatchFaceTest {
    Context app = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        MyWatchFace.settings.loadPreferences(PreferenceManager.getDefaultSharedPreferences(app));
        // Zero rather than -1 is enough here, because the null bitmap makes onDraw create a new
        // one and reset lastMinute itself.
        MyWatchFace.lastMinute = 0;
        MyWatchFace.isRoundScreen = false;
        MyWatchFace.faceBitmap = null;
    }

    /**
     * Scans column by column and stops at the first match, so a frame without the color costs
     * width times height reads (160000 for 400 by 400).
     */
    static boolean shows(Bitmap frame, int color) {
        for (int x = 0; x < frame.getWidth(); x++)
            for (int y = 0; y < frame.getHeight(); y++)
                if (frame.getPixel(x, y) == color)
                    return true;
        return false;
    }

    @Test
    public void interactiveFrameShowsPrimaryColorAndRedrawsAfterAChange() {
        CanvasWatchFaceService.Engine engine = WatchFaceRun.startEngine();
        // The minute is read before and after the frame because the clock may roll over while it
        // draws; lastMinute must match one of the two.
        int minuteBefore = Calendar.getInstance().get(Calendar.MINUTE);
        Bitmap frame = WatchFaceRun.frame(engine, 400);
        int minuteAfter = Calendar.getInstance().get(Calendar.MINUTE);

        assertEquals(400, MyWatchFace.faceBitmap.getWidth());
        assertEquals(400, MyWatchFace.faceBitmap.getHeight());
        assertTrue(MyWatchFace.lastMinute == minuteBefore || MyWatchFace.lastMinute == minuteAfter);
        assertTrue(shows(frame, 0xff90ff90));

        MyWatchFace.settings.colorPrimary = 0xffff0000;
        // Changing the color alone does not repaint within the same minute; the reset to -1 forces
        // the background to be redrawn.
        MyWatchFace.lastMinute = -1;
        frame = WatchFaceRun.frame(engine, 400);
        assertTrue(shows(frame, 0xffff0000));
        // No pixel may keep the old color, so the whole frame must be repainted.
        assertFalse(shows(frame, 0xff90ff90));
    }

    @Test
    public void ambientFrameShowsGrayTimeWithoutPrimaryColor() {
        CanvasWatchFaceService.Engine engine = WatchFaceRun.startEngine();
        // The interactive frame fills the cache first, so the ambient frame shows that the mode
        // change forces a repaint instead of a reuse.
        WatchFaceRun.frame(engine, 400);
        engine.onAmbientModeChanged(true);
        Bitmap frame = WatchFaceRun.frame(engine, 400);

        assertTrue(shows(frame, 0xff888888));
        assertFalse(shows(frame, 0xff90ff90));
    }

    @Test
    public void engineLoadsStoredSettingsOrDefaults() {
        Settings s = MyWatchFace.settings;
        // Non-default values are set first, so the checks below prove that startEngine reloads
        // them.
        s.showBattery = false;
        s.showSeconds = true;
        s.colorPrimary = 0;
        WatchFaceRun.startEngine();
        assertTrue(s.showDate);
        assertTrue(s.showBattery);
        assertFalse(s.showSeconds || s.roundDial || s.backBlack);
        assertEquals(0xff90ff90, s.colorPrimary);

        // The stored color has no alpha byte, yet it reads back as 0xff123456, so loading makes
        // the color opaque.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("show_date", false).putBoolean("show_seconds", true)
                .putBoolean("round_dial", true).putInt("color_primary", 0x123456).commit();
        WatchFaceRun.startEngine();
        assertFalse(s.showDate);
        assertTrue(s.showSeconds);
        assertTrue(s.roundDial);
        assertEquals(0xff123456, s.colorPrimary);
    }

    @Test
    public void batteryPercentComesFromTheStickyBroadcast() {
        // With no battery broadcast sent yet, the percent is 0.
        assertEquals(0, FaceDrawer.getBatteryPercent(app));

        // A level of 45 on a scale of 100 gives 45 percent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 45).putExtra(BatteryManager.EXTRA_SCALE, 100));
        assertEquals(45, FaceDrawer.getBatteryPercent(app));
    }

    @Test
    public void roundScreenPadsOptionsAndColorSelector() {
        CanvasWatchFaceService.Engine engine = WatchFaceRun.startEngine();
        // The round insets set the static flag before the activities are built, so both of them
        // read it as round.
        engine.onApplyWindowInsets(new WindowInsets.Builder().setRound(true).build());
        WatchFaceRun.frame(engine, 390);

        Options options = Robolectric.buildActivity(Options.class).setup().windowFocusChanged(true).get();
        assertEquals(65, options.findViewById(R.id.root).getPaddingTop());

        ColorSelector selector = Robolectric.buildActivity(ColorSelector.class).setup().windowFocusChanged(true).get();
        assertEquals(65, selector.findViewById(R.id.root).getPaddingLeft());
    }

    @Test
    public void handPointLandsOnTheSquareEdgeOfEachSector() {
        PointF p = new PointF();
        // The centre is (100, 100) and the radius 50. Each expected offset is 50 times tan(π/8),
        // about 20.71, so the point lands at 100 ± 20.71 on the edge the angle faces, counted
        // clockwise from the top.
        float[][] cases = {
                // angle, x, y: top, right, bottom and left edge, each off its axis
                {(float) Math.PI / 8, 120.71f, 50},
                {(float) Math.PI * 5 / 8, 150, 120.71f},
                {(float) Math.PI * 9 / 8, 79.29f, 150},
                {(float) Math.PI * 13 / 8, 50, 79.29f},
        };
        for (float[] c : cases) {
            FaceDrawer.computeHandPoint(100, 100, 50, c[0], p);
            // The 0.01 tolerance allows for float rounding against the two-decimal expected
            // values.
            assertEquals(c[1], p.x, 0.01f);
            assertEquals(c[2], p.y, 0.01f);
        }
    }
}
