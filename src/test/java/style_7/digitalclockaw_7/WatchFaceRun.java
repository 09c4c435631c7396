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
        MyWatchFace face = Robolectric.buildService(MyWatchFace.class).create().get();
        CanvasWatchFaceService.Engine engine = face.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onApplyWindowInsets(new WindowInsets.Builder().setRound(true).build());

        save(engine, "target/face.png");
        engine.onAmbientModeChanged(true);
        save(engine, "target/ambient.png");
    }

    static void save(CanvasWatchFaceService.Engine engine, String file) throws Exception {
        Bitmap frame = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        engine.onDraw(new Canvas(frame), new Rect(0, 0, 400, 400));
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
