package com.selvador.doctor;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.selvador.doctor.common.view.PointView;
import com.selvador.doctor.home.LeadActivity;
import com.selvador.doctor.home.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a phone would: backend stand-in up, the manifest's Application, the launcher
 * activity; grants what it asks, lets time pass, follows and prints each screen until one waits
 * for input. Run: mvn -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false test (the pom sends
 * test output to target/surefire-reports/com.selvador.doctor.AppLauncher-output.txt)
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void start() throws Exception {
        TestSupport.startServer();
        System.out.println("[launcher] backend stand-in on 127.0.0.1:8480; application "
                + RuntimeEnvironment.getApplication().getClass().getName());
        AppHost host = new AppHost(true);
        host.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        Activity last = null;
        for (int still = 0; still < 80 && !host.isEmpty(); still = host.top() == last ? still + 1 : 0) {
            last = host.top();
            host.step();
            if (last instanceof LeadActivity && host.top() == last && still == 10) {
                Thread.sleep(600); // a look at the guide page, then its button
                PointView page = last.findViewById(R.id.pointView);
                System.out.println("   [user taps] " + ((Button) last.findViewById(R.id.buttonNextStep)).getText()
                        + " (guide page " + (page.getIndex() + 1) + "/" + page.getCount() + ")");
                host.click(R.id.buttonNextStep);
                if (host.top() == last) host.printScreen(last);
                still = -1;
            }
        }
        System.out.println(host.isEmpty() ? "[launcher] the app closed"
                : "[launcher] waiting for input on " + host.top().getClass().getSimpleName());
    }
}
