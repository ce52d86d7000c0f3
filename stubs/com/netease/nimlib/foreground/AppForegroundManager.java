// Stand-in for the IM SDK's foreground manager: follows the activity lifecycle and, shortly after the
// last resumed activity pauses, runs ForegroundNotifier.
package com.netease.nimlib.foreground;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class AppForegroundManager implements Application.ActivityLifecycleCallbacks {
    static final long DELAY = 500;
    boolean started;
    boolean background = true;
    boolean reportedBackground = true;
    final List<ForegroundWatcher.ForegroundObserver> observers = new CopyOnWriteArrayList<>();
    private Application app;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ForegroundNotifier notifier = new ForegroundNotifier(this);

    void start(Application application) {
        if (app == application) {
            return;
        }
        if (app != null) {
            app.unregisterActivityLifecycleCallbacks(this);
        }
        app = application;
        observers.clear();
        background = reportedBackground = true;
        application.registerActivityLifecycleCallbacks(this);
        started = true;
    }

    void onEnteredBackground() {
        reportedBackground = true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        handler.removeCallbacks(notifier);
        background = false;
        if (reportedBackground) {
            reportedBackground = false;
            for (ForegroundWatcher.ForegroundObserver observer : observers) {
                observer.onForeground();
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        background = true;
        handler.removeCallbacks(notifier);
        handler.postDelayed(notifier, DELAY);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
