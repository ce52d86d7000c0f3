// Stand-in for the IM SDK's foreground watcher: tells observers when the app's activities go to the
// background or come back. Started by NIMClient.init.
package com.netease.nimlib.foreground;

import android.app.Application;

public class ForegroundWatcher {
    public interface ForegroundObserver {
        void onBackground();

        void onForeground();
    }

    private static final AppForegroundManager manager = new AppForegroundManager();

    public static void init(Application app) {
        manager.start(app);
    }

    public static void addObserver(ForegroundObserver observer) {
        manager.observers.add(observer);
    }

    public static void removeObserver(ForegroundObserver observer) {
        manager.observers.remove(observer);
    }

    public static boolean isBackground() {
        return manager.reportedBackground;
    }
}
