/*
 * Draws a watch face whose background is cached in a shared bitmap and repainted only when the
 * minute changes or lastMinute is reset to -1. Each frame copies that bitmap to the canvas, and in
 * interactive mode the hands are drawn on top. While the face is visible and not in ambient mode,
 * a handler redraws it at every full second. In ambient mode, onTimeTick drives the redraws
 * instead. Settings are loaded from the default preferences when the engine is created, and the
 * round-screen flag is taken from the window insets.
 */
package style_7.digitalclockaw_7;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

import java.util.Calendar;

/**
 * The watch face. Its static state is shared with Options and ColorSelector: settings is the one
 * object they edit, faceBitmap caches the face's background, and lastMinute is the minute it shows,
 * -1 meaning it must be redrawn.
 */
public class MyWatchFace extends CanvasWatchFaceService {
    static final Settings settings = new Settings();
    static boolean isRoundScreen;
    static Bitmap faceBitmap;
    static int lastMinute = -1;

    @Override
    public Engine onCreateEngine() {
        return new Engine();
    }

    private class Engine extends CanvasWatchFaceService.Engine {
        private final Handler handler = new Handler(Looper.getMainLooper());

        // In interactive mode the face redraws at each full second while it is visible.
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                invalidate();
                // The delay lands the next run on the full second: at 250 ms past a second, the
                // delay is 1000 - 250 = 750 ms.
                handler.postDelayed(this, 1000 - System.currentTimeMillis() % 1000);
            }
        };

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            settings.loadPreferences(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()));
            // Forces the first frame to repaint the background with the settings just loaded.
            lastMinute = -1;
        }

        @Override
        public void onDestroy() {
            // Without this, the pending tick would keep calling invalidate after the engine is
            // gone.
            handler.removeCallbacks(tick);
            super.onDestroy();
        }

        @Override
        public void onApplyWindowInsets(WindowInsets insets) {
            super.onApplyWindowInsets(insets);
            isRoundScreen = insets.isRound();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            updateTimer();
        }

        @Override
        public void onAmbientModeChanged(boolean inAmbientMode) {
            super.onAmbientModeChanged(inAmbientMode);
            // Ambient and interactive modes paint different backgrounds into the same bitmap, so
            // the cached one must be replaced.
            lastMinute = -1;
            invalidate();
            updateTimer();
        }

        @Override
        public void onTimeTick() {
            super.onTimeTick();
            invalidate();
        }

        void updateTimer() {
            // Removing first keeps a single tick chain; posting again without it would add a
            // second chain and double the redraw rate.
            handler.removeCallbacks(tick);
            if (isVisible() && !isInAmbientMode())
                handler.post(tick);
        }

        @Override
        public void onDraw(Canvas canvas, Rect bounds) {
            // On the first frame, or after the surface changes size, a matching bitmap is made and
            // marked for a full repaint.
            if (faceBitmap == null || faceBitmap.getWidth() != bounds.width() || faceBitmap.getHeight() != bounds.height()) {
                faceBitmap = Bitmap.createBitmap(bounds.width(), bounds.height(), Bitmap.Config.ARGB_8888);
                lastMinute = -1;
            }

            Calendar time = Calendar.getInstance();
            int minute = time.get(Calendar.MINUTE);

            if (minute != lastMinute) {
                if (isInAmbientMode())
                    FaceDrawer.drawDigitalFace(faceBitmap, time, MyWatchFace.this);
                else
                    FaceDrawer.drawStyledFace(faceBitmap, time, MyWatchFace.this, settings);
                lastMinute = minute;
            }

            // The background is copied on every frame, so the hands drawn after it always sit on
            // top of it.
            canvas.drawBitmap(faceBitmap, bounds.left, bounds.top, null);

            if (!isInAmbientMode())
                FaceDrawer.drawHands(canvas, time, settings);
        }
    }
}
