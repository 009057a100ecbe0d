package com.alritro.zbk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alritro.zbk.common.app.SignAnt;
import com.alritro.zbk.common.net.impl.BearImpl;
import com.squareup.okhttp.Dispatcher;
import com.squareup.okhttp.OkHttpClient;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apistub.ApiServer;
import apistub.Store;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the app runs as the manifest joins it (MyApp), against the stand-in API
 * server, which starts before the app's classes read the host and is reset before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ZbkTestCase {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() {
        server = ApiServer.start();
    }

    @Before
    public void resetServerAndUser() {
        server.reset();
        // SignAnt and EventBus are singletons that outlive the test's application.
        SignAnt.getInstance().clearUser();
        EventBus.getDefault().removeAllStickyEvents();
    }

    /**
     * Lets the HTTP calls still under way answer on this test's main looper: an answer posted after
     * the test would run in the next test's set-up, before its application exists.
     */
    @After
    public void finishCalls() {
        Dispatcher dispatcher = ((OkHttpClient) ReflectionHelpers.getStaticField(BearImpl.class, "OK_HTTP_CLIENT")).getDispatcher();
        waitUntil("the HTTP calls", () -> dispatcher.getRunningCallCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void unregisterApp() {
        Application app = RuntimeEnvironment.getApplication();
        if (EventBus.getDefault().isRegistered(app)) {
            EventBus.getDefault().unregister(app);
        }
    }

    /** Runs the main looper and waits (real time, for the HTTP answers) until the condition holds. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the app's delayed main-thread work (splash time, animations) run. */
    public static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Signs the seed user with this phone in, as the login screen stores it. */
    public static String signIn(String phone) {
        String token = server.tokenFor(phone);
        SignAnt.getInstance().setUser(token, String.valueOf(server.store().userByPhone(phone).id));
        return token;
    }

    /** Adds the comments "第first条".."第last条" by user 3 to the item, older than the seed's. */
    public static void addComments(String kind, int targetId, int first, int last) {
        synchronized (server) {
            for (int i = first; i <= last; i++) {
                Store.Comment comment = new Store.Comment();
                comment.id = 2000 + i;
                comment.kind = kind;
                comment.target_id = targetId;
                comment.user_id = 3;
                comment.content = "第" + i + "条";
                comment.created_at = "2024-01-01T00:00:00+08:00";
                server.store().comments.add(comment);
            }
        }
    }

    public static <T extends Activity> T start(Class<T> activity, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        return controller.get();
    }

    public static <T extends Activity> T start(Class<T> activity) {
        return start(activity, new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    /** The shown row of the list that holds this text. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in " + texts(list));
    }

    /** The texts of the shown TextViews under root, in order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
