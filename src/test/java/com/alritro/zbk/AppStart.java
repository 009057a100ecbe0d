package com.alritro.zbk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TabWidget;

import com.alritro.zbk.common.presenter.LaunchActivity;
import com.alritro.zbk.common.presenter.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.function.Predicate;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: runs the app in its host against the stand-in server, from the splash to
 * MainActivity's four tabs, and writes a PNG of each screen to screens/ in the build dir and prints
 * its texts. Not a test (its name keeps it out of the normal run).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ZbkTestCase {

    private static final String[] TAB_NAMES = {"home", "reviews", "discover", "me"};

    @Test
    public void start() throws IOException {
        LaunchActivity launch = start(LaunchActivity.class);
        advance(100);
        show("launch", launch, texts -> true);
        advance(3500);
        waitUntil("MainActivity", () -> shadowOf(launch).peekNextStartedActivity() != null);
        MainActivity main = start(MainActivity.class, shadowOf(launch).getNextStartedActivity());

        // What each tab shows from the server once it is loaded.
        Predicate<List<String>> home = texts -> server.store().articles.stream().anyMatch(a -> texts.contains(a.title));
        Predicate<List<String>> reviews = texts -> server.store().review_products.stream().anyMatch(p -> texts.contains(p.name));
        Predicate<List<String>> discover = texts -> server.store().boards.stream().anyMatch(b -> texts.contains(b.content));
        // A guest's me tab asks the server nothing.
        Predicate<List<String>> me = texts -> texts.contains("我的帖子");
        List<Predicate<List<String>>> loaded = List.of(home, reviews, discover, me);
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        // The home tab is open from the start; a tap on it would be a repeat tap (a refresh).
        show(TAB_NAMES[0], main, loaded.get(0));
        for (int i = 1; i < TAB_NAMES.length; i++) {
            tabs.getChildTabViewAt(i).performClick();
            show(TAB_NAMES[i], main, loaded.get(i));
        }
    }

    /** Waits until the screen shows its content, then writes its PNG and prints its texts. */
    private static void show(String name, Activity activity, Predicate<List<String>> loaded) throws IOException {
        View decor = activity.getWindow().getDecorView();
        waitUntil(name + " content", () -> loaded.test(texts(decor)));
        // About a second more for the images from the server.
        int[] rounds = {0};
        waitUntil(name + " images", () -> ++rounds[0] > 50);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The build writes test_config.properties to <build dir>/test-classes/com/android/tools/.
        String config = AppStart.class.getResource("/com/android/tools/test_config.properties").getPath();
        File dir = new File(config, "../../../../../screens").getCanonicalFile();
        dir.mkdirs();
        File png = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== " + name + " (" + png + ")");
        for (String text : texts(decor)) {
            System.out.println("  " + text);
        }
    }
}
