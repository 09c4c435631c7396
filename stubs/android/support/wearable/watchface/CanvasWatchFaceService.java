/*
 * Stand-in for the Wear support library's CanvasWatchFaceService, which no registry reachable here
 * serves. It holds only the members that MyWatchFace uses, with the library's signatures. On a watch
 * the host calls them; here a test or the example start does. invalidate() draws at once through the
 * surface holder when the holder gives a canvas.
 */
package android.support.wearable.watchface;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

public abstract class CanvasWatchFaceService extends WallpaperService {

    public class Engine extends WallpaperService.Engine {
        private boolean inAmbientMode;

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        public void invalidate() {
            SurfaceHolder holder = getSurfaceHolder();
            Canvas canvas = holder.lockCanvas();
            if (canvas == null)
                return;
            try {
                onDraw(canvas, holder.getSurfaceFrame());
            } finally {
                holder.unlockCanvasAndPost(canvas);
            }
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
            this.inAmbientMode = inAmbientMode;
        }

        @Override
        public boolean isInAmbientMode() {
            return inAmbientMode;
        }

        public void onTimeTick() {
        }
    }
}
