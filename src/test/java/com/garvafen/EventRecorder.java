package com.garvafen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.garvafen.events.EventManager_;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Records every event posted on the app's bus and waits, idling the main looper, for one of a type.
 */
public class EventRecorder {

    public final List<Object> events = new ArrayList<>();

    public static EventRecorder register(Context context) {
        EventRecorder recorder = new EventRecorder();
        EventManager_.getInstance_(context).registerToBus(recorder);
        return recorder;
    }

    public void onEventMainThread(Object event) {
        events.add(event);
    }

    /** The first recorded event of this type that matches, waiting up to 10 s for it. */
    public <T> T await(Class<T> type, java.util.function.Predicate<T> matching) {
        for (int i = 0; i < 1000; i++) {
            for (Object event : new ArrayList<>(events)) {
                if (type.isInstance(event) && matching.test(type.cast(event))) {
                    events.remove(event);
                    return type.cast(event);
                }
            }
            idle();
        }
        throw new AssertionError("no " + type.getSimpleName() + " among " + events);
    }

    public <T> T await(Class<T> type) {
        return await(type, e -> true);
    }

    /** Runs what is due on the main looper within a frame, then lets other threads go on. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
