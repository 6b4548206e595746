package com.garvafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.UiAutomation;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.vending.billing.PaidStore;
import com.garvafen.activity.HomeActivity;

import com.garvafen.events.EventManager;
import com.garvafen.events.EventManager_;
import com.garvafen.models.utils.DatabaseReadUtils_;
import com.garvafen.models.utils.DatabaseWriteUtils_;
import com.garvafen.models.utils.GarvaFenSqliteOpenHelper;
import com.garvafen.network.NetworkUtils_;
import com.garvafen.tools.SendTag_;
import com.garvafen.tools.Tag_;
import com.google.gson.JsonArray;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.squareup.picasso.Picasso;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import backend.BackendServer;
import de.greenrobot.event.SubscriberExceptionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.manifest.AndroidManifest;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Map;
import java.util.Properties;
import java.util.function.BooleanSupplier;

/**
 * Each test starts like a new process of the app: singletons, bus and database helper are dropped,
 * and a new backend stand-in runs with its data as the files give it. As on a phone, the server is
 * up and the app installed with its manifest's permissions before the Application is created.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public abstract class AppCase {

    protected Application app;
    protected BackendServer backend;
    protected EventRecorder events;

    @Before
    public void startApp() throws Exception {
        for (Class<?> singleton : new Class<?>[]{EventManager_.class, NetworkUtils_.class, DatabaseReadUtils_.class,
                DatabaseWriteUtils_.class, Tag_.class, SendTag_.class}) {
            set(singleton, null, "instance_", null);
        }
        set(Picasso.class, null, "singleton", null);
        Object bus = get(EventManager.class, null, "BUS");
        for (String map : new String[]{"subscriptionsByEventType", "typesBySubscriber", "stickyEvents"}) {
            ((Map<?, ?>) get(bus.getClass(), bus, map)).clear();
        }
        OrmLiteSqliteOpenHelper previous = (OrmLiteSqliteOpenHelper) get(OpenHelperManager.class, null, "helper");
        if (previous != null) {
            previous.close();
            OpenHelperManager.setHelper(null);
        }
        backend = BackendServer.start();
        install();
        app = RuntimeEnvironment.getApplication();
        events = EventRecorder.register(app);
    }

    /**
     * The installer's part: the permissions that the manifest asks for are granted (its target SDK
     * is below runtime permissions, so all of them are granted at install).
     */
    private static void install() throws Exception {
        Properties config = new Properties();
        try (InputStream in = AppCase.class.getResourceAsStream("/com/android/tools/test_config.properties")) {
            config.load(in);
        }
        AndroidManifest manifest = new AndroidManifest(Paths.get(config.getProperty("android_merged_manifest")), null, null);
        UiAutomation installer = ShadowInstrumentation.getInstrumentation().getUiAutomation();
        for (String permission : manifest.getUsedPermissions()) {
            installer.grantRuntimePermission(manifest.getPackageName(), permission);
        }
    }

    /** The server stops, and the device's Play Store account is unpaid again. */
    @After
    public void stopBackend() {
        backend.stop();
        PaidStore.uninstall();
    }

    /** No handler of the app's events has thrown (the bus catches it and posts the failure). */
    protected void assertNoHandlerFailed() {
        for (Object event : events.events) {
            if (event instanceof SubscriberExceptionEvent) {
                throw new AssertionError(((SubscriberExceptionEvent) event).throwable);
            }
        }
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    protected static void until(String what, BooleanSupplier condition) {
        for (int i = 0; i < 1000; i++) {
            if (condition.getAsBoolean()) {
                return;
            }
            EventRecorder.idle();
        }
        throw new AssertionError("never: " + what);
    }

    /** Lets animations run for this long. */
    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        EventRecorder.idle();
    }

    /** The drawer's slide runs as it would on screen, frame by frame. */
    protected static void settle(DrawerLayout drawer) {
        for (int i = 0; i < 60; i++) {
            idleFor(16);
            drawer.computeScroll();
        }
        idleFor(16);
    }

    /** The activities started, the one on screen first. */
    private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();

    /**
     * Starts, as Android would, the activity that an intent names: the one on screen goes to the
     * background, and away if it has finished.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T start(Intent intent) {
        ActivityController<? extends Activity> top = screens.peek();
        if (top != null) {
            top.pause().stop();
            if (top.get().isFinishing()) {
                screens.pop().destroy();
            }
        }
        try {
            ActivityController<T> screen = Robolectric.buildActivity(
                    (Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup();
            screens.push(screen);
            EventRecorder.idle();
            return screen.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The activity on screen has finished: it goes away and the one under it comes back. */
    protected Activity back() {
        screens.pop().pause().stop().destroy();
        Activity previous = screens.peek().restart().resume().get();
        EventRecorder.idle();
        return previous;
    }

    /** The user leaves the app for this long (on the wall clock too), then comes back. */
    protected void awayFor(long millis) throws InterruptedException {
        screens.peek().pause().stop();
        idleFor(millis);
        Thread.sleep(millis);
        screens.peek().restart().resume();
        EventRecorder.idle();
    }

    /** The next activity that this one starts. */
    protected static Intent nextStarted(Activity from) {
        Intent[] next = new Intent[1];
        until("an activity started by " + from, () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The app as the launcher starts it: the splash, then Home. */
    protected HomeActivity launchApp() {
        Activity splash = start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        return start(nextStarted(splash));
    }

    /** The first shown view, under root, whose text is this one. */
    protected static TextView text(View root, String text) {
        TextView found = find(root, text);
        if (found == null) {
            throw new AssertionError("no text \"" + text + "\" shown");
        }
        return found;
    }

    /** Clicks the view, or the nearest of its parents that takes clicks. */
    protected static void tap(View view) {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        EventRecorder.idle();
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Pulls the list down, as a finger does to refresh it. */
    protected static void pullToRefresh(SwipeRefreshLayout refresh) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    protected static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    private static TextView find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The backend's data of this name, as the server serves it from now on (the array itself). */
    protected JsonArray served(String name) throws Exception {
        return (JsonArray) get(BackendServer.class, backend, name);
    }

    /** The database helper, shared as the activities share it. */
    protected GarvaFenSqliteOpenHelper helper() {
        return OpenHelperManager.getHelper(app, GarvaFenSqliteOpenHelper.class);
    }

    private static Object get(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private static void set(Class<?> type, Object owner, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, value);
    }
}
