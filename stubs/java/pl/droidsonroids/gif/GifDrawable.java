// Stand-in for pl.droidsonroids.gif (android-gif-drawable), whose native GIF decoder can't load
// on the JVM.
package pl.droidsonroids.gif;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import java.io.IOException;

/**
 * Shows the picture of a GIF resource, decoded by BitmapFactory, and keeps whether it was started
 * or stopped; it does not play the frames.
 */
public class GifDrawable extends BitmapDrawable implements Animatable {
    private boolean running;

    /**
     * Throws IOException when the resource can't be decoded as a picture.
     */
    public GifDrawable(Resources resources, int id) throws IOException {
        super(resources, decode(resources, id));
    }

    private static Bitmap decode(Resources resources, int id) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, id);
        if (bitmap == null) {
            throw new IOException("Can't decode resource " + id);
        }
        return bitmap;
    }

    @Override
    public void start() {
        running = true;
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
