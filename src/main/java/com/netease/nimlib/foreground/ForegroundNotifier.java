/*
 * Reports the app as backgrounded only if the manager is started and still flagged as background
 * when this runs. It calls the manager's onEnteredBackground, then each registered observer, and
 * logs any observer that throws so the remaining observers are still notified.
 */
package com.netease.nimlib.foreground;

import com.netease.nimlib.log.NimLog;

/**
 * 检查并通知应用进入后台
 */
final class ForegroundNotifier implements Runnable{

    /**
     * 管理器实现
     */
    final AppForegroundManager manager;

    ForegroundNotifier(AppForegroundManager manager)
    {
        this.manager = manager;
    }

    /**
     * 通知应用已在后台
     */
    @Override
    public final void run() {
        if(manager.started && manager.background)
        {
            manager.onEnteredBackground();

            NimLog.debug("AppForegroundWatcher", "app in background");

            for(ForegroundWatcher.ForegroundObserver observer: manager.observers)
            {
                try {
                    observer.onBackground();
                } catch (Exception e) {
                    NimLog.error("AppForegroundWatcher", "AppForegroundObserver threw exception!", e);
                }
            }
        }
    }
}
