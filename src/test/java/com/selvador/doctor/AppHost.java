/*
 * Test driver that plays the system around the app under Robolectric. It keeps its own stack of
 * activity controllers, with a recorded lifecycle state for each. It opens the activities the app
 * starts, destroys those that finish, and delivers results to callers. step advances the main
 * looper 100 ms, answers the pending permission request, then applies starts and finishes and
 * resumes the new top. start, tap, click and back act and then step; waitFor and until step until
 * their check holds or 600 steps pass.
 */
package com.selvador.doctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.selvador.doctor.common.app.DemoCache;
import com.vallalor.common.utils.Global;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import server.BackendServer;

/**
 * The system's part around the app: keeps the activity stack (starts, finishes, CLEAR_TOP /
 * SINGLE_TOP, results), grants the permissions asked for, lets time pass, and can print each
 * screen reached.
 */
public class AppHost {
    /**
     * Controllers from bottom to top; the last one is the screen on top.
     */
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * Request code of each activity opened for a result; remove uses it to call back the activity
     * below.
     */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    /**
     * States are tracked here because the controllers do not expose them; an activity with no
     * entry counts as STOPPED.
     */
    private static final int STOPPED = 0, PAUSED = 1, RESUMED = 2;
    private final Map<Activity, Integer> states = new HashMap<>();
    private final boolean print;
    /**
     * The last permission request answered, compared by identity so each request is granted once.
     */
    private Object handledPermission;
    private Activity shown;
    private Dialog shownDialog;
    private Toast shownToast;

    public AppHost(boolean print) {
        this.print = print;
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    public boolean isEmpty() {
        return stack.isEmpty();
    }

    public <T extends Activity> T start(Class<T> cls) {
        return cls.cast(start(new Intent(RuntimeEnvironment.getApplication(), cls)));
    }

    public Activity start(Intent intent) {
        // No request code, so no result from this activity is ever delivered.
        open(intent, null);
        step();
        return top();
    }

    /** Runs until cls is on top (at most 60 s of app time). */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T waitFor(Class<T> cls) {
        // 600 steps of 100 ms give the 60 s limit; a top that is already finishing does not count.
        for (int i = 0; i < 600; i++) {
            if (cls.isInstance(top()) && !top().isFinishing()) return (T) top();
            step();
        }
        throw new AssertionError("expected " + cls.getSimpleName() + ", on " + top());
    }

    /** Fresh stand-in data and no signed-in user in memory (statics outlive a test). */
    public static void reset() {
        TestSupport.startServer();
        BackendServer.reset();
        Global.clear();
        DemoCache.clear();
    }

    /** Runs until the condition holds (at most 60 s of app time). */
    public void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            if (condition.call()) return;
            step();
        }
        throw new AssertionError("condition not met; on " + top());
    }

    public void waitForToast(String text) throws Exception {
        until(() -> ShadowToast.showedToast(text));
    }

    /**
     * Sets the text directly and does not step, so text watchers fire but no queued work runs
     * until the next action.
     */
    public void type(int id, String text) {
        ((TextView) top().findViewById(id)).setText(text);
    }

    /** Taps the shown text on the latest dialog, else on the top screen. */
    public void tap(String text) {
        // A dialog is searched only while it is showing; if it lacks the text, the top screen is
        // searched instead.
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? find(d.getWindow().getDecorView(), text) : null;
        if (v == null) v = find(top().getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no " + text + " on " + top());
        v.performClick();
        step();
    }

    /**
     * Depth-first search for the first visible TextView, buttons included, whose whole text equals
     * the given text; a hidden view hides its whole subtree.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Taps the view with this id on the latest dialog, else on the top screen. */
    public void click(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d != null && d.isShowing() ? d.findViewById(id) : null;
        (v != null ? v : top().findViewById(id)).performClick();
        step();
    }

    public void back() {
        top().onBackPressed();
        step();
    }

    /** 100 ms of app time: the looper runs, requests on their threads get a moment, then the system's part. */
    public void step() {
        // Runs main-thread work, delayed posts included, that falls due within the next 100 ms of
        // virtual time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            // A short real sleep gives request threads a chance to post their results before the
            // stack is updated.
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // Reporting before and after shows a screen reached during the looper run even if follow
        // replaces it.
        if (print) report();
        grantPermissions();
        follow();
        if (print) report();
    }

    private void grantPermissions() {
        Activity top = top();
        if (top == null) return;
        ShadowActivity.PermissionsRequest req = shadowOf(top).getLastRequestedPermission();
        // The shadow keeps returning the last request, so one already answered is skipped.
        if (req == null || req == handledPermission) return;
        handledPermission = req;
        // Granting on the application makes later permission checks pass; the activity is then
        // told that every permission was granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(req.requestedPermissions);
        int[] results = new int[req.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        if (print) System.out.println("   [user grants] " + Arrays.toString(req.requestedPermissions));
        top.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
    }

    private void follow() {
        List<ShadowActivity.IntentForResult> forResult = new ArrayList<>();
        List<Intent> started = new ArrayList<>();
        if (top() != null) {
            for (ShadowActivity.IntentForResult r; (r = shadowOf(top()).getNextStartedActivityForResult()) != null; ) forResult.add(r);
        }
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) started.add(i);
        // The application queue is drained newest first, so reversing it opens activities in the
        // order they were started.
        Collections.reverse(started);
        for (Intent intent : started) {
            Integer code = null;
            // A started intent that matches a for-result entry takes its request code; if several
            // match, the last one wins.
            for (ShadowActivity.IntentForResult r : forResult) if (r.intent == intent || r.intent.filterEquals(intent)) code = r.requestCode;
            open(intent, code);
        }
        // Removes each finishing activity from the top down; each removal may deliver a result to
        // the activity under it.
        for (int i = stack.size() - 1; i >= 0; i--) {
            if (i < stack.size() && stack.get(i).get().isFinishing()) remove(i);
        }
        // Whatever ends on top is resumed, and restarted first if it was stopped, as after the
        // screen above it finished.
        if (top() != null && state(top()) != RESUMED) {
            ActivityController<? extends Activity> c = stack.get(stack.size() - 1);
            if (state(top()) == STOPPED) c.restart();
            c.resume();
            states.put(top(), RESUMED);
        }
    }

    private int state(Activity a) {
        Integer s = states.get(a);
        return s == null ? STOPPED : s;
    }

    private void open(Intent intent, Integer requestCode) {
        if (intent.getComponent() == null) {
            // Intents with no component are left to the system and only printed. Permission
            // requests are not printed, since grantPermissions answers them.
            if (print && !"android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) System.out.println("   [system] " + intent.getAction() + " " + intent.getExtras());
            return;
        }
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        int flags = intent.getFlags();
        int found = -1;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity a = stack.get(i).get();
            if (a.getClass() == cls && !a.isFinishing()) {
                found = i;
                break;
            }
        }
        boolean clearTop = (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        // An existing instance is reused only under CLEAR_TOP, or under SINGLE_TOP when it is
        // already on top; otherwise a new one is stacked.
        if (found >= 0 && (clearTop || (singleTop && found == stack.size() - 1))) {
            // Screens above it are finished and removed, which can deliver their results.
            for (int i = stack.size() - 1; i > found; i--) {
                stack.get(i).get().finish();
                remove(i);
            }
            // Under SINGLE_TOP the instance stays and gets onNewIntent, paused first if it was
            // resumed; follow then resumes it.
            if (singleTop) {
                ActivityController<? extends Activity> c = stack.get(found);
                if (state(c.get()) == RESUMED) {
                    c.pause();
                    states.put(c.get(), PAUSED);
                }
                c.newIntent(intent);
                return;
            }
            stack.get(found).get().finish();
            remove(found);
        }
        // The old top is stopped first, so only the new activity ends up resumed.
        pauseTop();
        // setup creates, starts and resumes the activity, hence the RESUMED entry.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        stack.add(c);
        states.put(c.get(), RESUMED);
        if (requestCode != null) requestCodes.put(c.get(), requestCode);
    }

    private void pauseTop() {
        if (top() == null) return;
        if (state(top()) == RESUMED) stack.get(stack.size() - 1).pause();
        if (state(top()) != STOPPED) stack.get(stack.size() - 1).stop();
        states.put(top(), STOPPED);
    }

    /**
     * Winds the activity down from its recorded state and destroys it. If it was opened for a
     * result and was not at the bottom, the activity now directly beneath gets onActivityResult.
     * The call goes through reflection because the method is protected, and passes the code and
     * result the finished activity set.
     */
    private void remove(int i) {
        ActivityController<? extends Activity> c = stack.remove(i);
        Activity a = c.get();
        if (state(a) == RESUMED) c.pause();
        if (state(a) != STOPPED) c.stop();
        c.destroy();
        states.remove(a);
        Integer code = requestCodes.remove(a);
        if (code != null && i > 0) {
            try {
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(stack.get(i - 1).get(), code, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    private void report() {
        Activity top = top();
        // A screen is printed when the top changes, and each dialog or toast only once.
        if (top != shown) {
            shown = top;
            if (top == null) System.out.println("== (no activity left: the app has closed)");
            else printScreen(top);
        }
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d != shownDialog && d.isShowing() && d.getWindow() != null) {
            shownDialog = d;
            System.out.println("   [dialog] " + texts(d.getWindow().getDecorView()));
        }
        Toast t = ShadowToast.getLatestToast();
        if (t != null && t != shownToast) {
            shownToast = t;
            System.out.println("   [toast] " + ShadowToast.getTextOfLatestToast());
        }
    }

    public void printScreen(Activity a) {
        System.out.println("== " + a.getClass().getSimpleName() + " 「" + a.getTitle() + "」");
        System.out.println("   " + texts(a.getWindow().getDecorView()));
    }

    /** Texts of the shown views, hints of empty fields in brackets. */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView tv = (TextView) v;
            String s = tv.getText().toString().trim();
            // An empty field shows its hint in brackets, so a filled field and an empty one hinted
            // Password read abc | [Password].
            if (s.isEmpty() && v instanceof EditText && tv.getHint() != null) s = "[" + tv.getHint() + "]";
            if (!s.isEmpty()) sb.append(sb.length() > 0 ? " | " : "").append(s.replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), sb);
        }
    }
}
