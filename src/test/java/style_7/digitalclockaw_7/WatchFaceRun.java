package style_7.digitalclockaw_7;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.view.WindowInsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

/**
 * The start: does the watch's part for MyWatchFace under Robolectric and saves an interactive and
 * an ambient frame as target/face.png and target/ambient.png.
 * Run with: mvn test -Dtest=WatchFaceRun
 */
@RunWith(RobolectricTestRunner.class)
public class WatchFaceRun {
    @Test
    public void run() throws Exception {
        CanvasWatchFaceService.Engine engine = startEngine();
        engine.onApplyWindowInsets(new WindowInsets.Builder().setRound(true).build());

        save(engine, "target/face.png");
        engine.onAmbientModeChanged(true);
        save(engine, "target/ambient.png");
    }

    /** Starts MyWatchFace and its engine as the watch does. */
    static CanvasWatchFaceService.Engine startEngine() {
        MyWatchFace face = Robolectric.buildService(MyWatchFace.class).create().get();
        CanvasWatchFaceService.Engine engine = face.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        return engine;
    }

    /** Draws one frame of the given size, as the watch does on each redraw. */
    static Bitmap frame(CanvasWatchFaceService.Engine engine, int size) {
        Bitmap frame = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        engine.onDraw(new Canvas(frame), new Rect(0, 0, size, size));
        return frame;
    }

    static void save(CanvasWatchFaceService.Engine engine, String file) throws Exception {
        Bitmap frame = frame(engine, 400);
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
