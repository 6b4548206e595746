package com.garvafen;

import android.app.Application;

import com.garvafen.events.EventManager;
import com.garvafen.events.EventManager_;
import com.garvafen.models.utils.DatabaseReadUtils_;
import com.garvafen.models.utils.DatabaseWriteUtils_;
import com.garvafen.models.utils.GarvaFenSqliteOpenHelper;
import com.garvafen.network.NetworkUtils_;
import com.garvafen.tools.SendTag_;
import com.garvafen.tools.Tag_;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Each test starts like a new process of the app: singletons, bus and database helper are dropped,
 * and a new backend stand-in runs with its data as the files give it.
 */
@RunWith(RobolectricTestRunner.class)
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
        Object bus = get(EventManager.class, null, "BUS");
        for (String map : new String[]{"subscriptionsByEventType", "typesBySubscriber", "stickyEvents"}) {
            ((Map<?, ?>) get(bus.getClass(), bus, map)).clear();
        }
        OrmLiteSqliteOpenHelper previous = (OrmLiteSqliteOpenHelper) get(OpenHelperManager.class, null, "helper");
        if (previous != null) {
            previous.close();
            OpenHelperManager.setHelper(null);
        }
        app = RuntimeEnvironment.getApplication();
        backend = BackendServer.start();
        events = EventRecorder.register(app);
    }

    @After
    public void stopBackend() {
        backend.stop();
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
