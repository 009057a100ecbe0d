package com.alritro.zbk.discover.presenter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.robolectric.RuntimeEnvironment;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import static org.robolectric.Shadows.shadowOf;

/** Finding views on the board screens, and photos for the picker to hand back. */
final class Screens {

    private Screens() {
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The class name of the next screen this activity started. */
    static String nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The first view of this type under root, depth first. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A small JPEG in the app's files, as a picked photo; the colour makes each file its own. */
    static String photo(String name, int rgb) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        graphics.setColor(new Color(rgb));
        graphics.fillRect(0, 0, 40, 30);
        ImageIO.write(image, "jpg", file);
        return file.getPath();
    }
}
