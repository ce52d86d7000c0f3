/*
 * Checks under Robolectric that a ForegroundWatcher observer hears foreground when an activity
 * comes up. It hears background only after the last started activity stops, not while the app
 * moves from one screen to another.
 */
package com.netease.nimlib.foreground;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The IM init watches the app: observers hear of the background only when the last activity leaves. */
@RunWith(RobolectricTestRunner.class)
public class ForegroundNotifierTest {

    @Test
    public void tellsObserversWhenLastActivityGoesToBackground() {
        final List<String> events = new ArrayList<>();
        ForegroundWatcher.addObserver(new ForegroundWatcher.ForegroundObserver() {
            @Override
            public void onBackground() {
                events.add("background");
            }

            @Override
            public void onForeground() {
                events.add("foreground");
            }
        });
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        first.pause();
        // The second activity starts before the first stops, as when one screen opens another, so
        // at no point is every activity stopped.
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        first.stop();
        // Idling the main looper for 2 s lets any posted callbacks run before the events are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("foreground"), events);

        second.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("foreground", "background"), events);
    }
}
