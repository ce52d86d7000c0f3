/*
 * Drives DownLoadService against Robolectric's DownloadManager shadow. Constructing the service
 * enqueues a request, and the test checks its URI, title, description, APK MIME type, visible
 * notification and destination file name. The complete helper fakes the system finishing that
 * download by setting the request's status and broadcasting ACTION_DOWNLOAD_COMPLETE with the
 * service's download id. On success the service starts a view intent for the downloaded APK and
 * posts one EventExit. On failure it posts none and starts no activity.
 */
package com.selvador.doctor.common.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.vallalor.common.bean.vo.EventExit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class DownLoadServiceTest {

    /**
     * EventBus subscriber that only counts EventExit posts; it is public so EventBus can reach the
     * subscribe method.
     */
    public static class ExitCounter {
        int count;

        @Subscribe
        public void onEvent(EventExit e) {
            count++;
        }
    }

    @Test
    public void enqueuesWithTitleAndNotificationThenInstalls() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String url = "http://127.0.0.1:8480/files/app/doctor-1.3.0.apk";
        DownLoadService service = new DownLoadService(host, "眼科医生", "正在下载新版本", url);

        DownloadManager dm = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
        // Two shadow extractions: the manager's shadow looks the request up by the service's id,
        // and the request's own shadow exposes the fields set on it.
        ShadowDownloadManager.ShadowRequest req = Shadow.extract(((ShadowDownloadManager) Shadow.extract(dm)).getRequest(service.getDownloadId()));
        assertEquals(url, req.getUri().toString());
        assertEquals("眼科医生", req.getTitle());
        assertEquals("正在下载新版本", req.getDescription());
        assertEquals("application/vnd.android.package-archive", req.getMimeType());
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE, req.getNotificationVisibility());
        // The destination file takes the last path segment of the URL, doctor-1.3.0.apk.
        assertTrue(req.getDestination().toString().endsWith("/doctor-1.3.0.apk"));

        // A successful finish must post exactly one exit event and then leave an install intent as
        // the next started activity.
        assertEquals(1, complete(host, service, DownloadManager.STATUS_SUCCESSFUL));
        Intent install = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/doctor-1.3.0.apk"));
    }

    /** The device's download service finishes the download with this status; returns the exit events posted. */
    static int complete(Activity host, DownLoadService service, int status) {
        DownloadManager dm = (DownloadManager) host.getSystemService(Context.DOWNLOAD_SERVICE);
        // Same lookup as above, keyed by the id the service kept, so the status lands on the
        // request the service enqueued.
        ShadowDownloadManager.ShadowRequest req = Shadow.extract(((ShadowDownloadManager) Shadow.extract(dm)).getRequest(service.getDownloadId()));
        // The status is set before the broadcast so the completion handling sees the outcome
        // chosen by the caller.
        req.setStatus(status);
        ExitCounter exits = new ExitCounter();
        // Registered only around the broadcast so the count holds just this completion's events,
        // and unregistered afterwards so the subscriber does not linger on the shared default bus.
        EventBus.getDefault().register(exits);
        host.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, service.getDownloadId()));
        // The broadcast is delivered through the main looper; idling runs the receiver before the
        // count is read.
        shadowOf(Looper.getMainLooper()).idle();
        EventBus.getDefault().unregister(exits);
        return exits.count;
    }

    @Test
    public void failedDownloadIsNotInstalled() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DownLoadService service = new DownLoadService(host, "眼科医生", "正在下载新版本", "http://127.0.0.1:8480/files/app/missing.apk");
        // A failed download posts no exit event.
        assertEquals(0, complete(host, service, DownloadManager.STATUS_FAILED));
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
