/*
 * Scans QR codes from camera preview frames and resolves them to a patient. The camera opens in
 * onResume and is released in onPause, while the preview starts only once both the camera and the
 * surface holder exist. Each frame is decoded in the preview callback. The first hit stops
 * decoding and sends a by-id request; its response passes through callBack to call, which either
 * opens the friend info screen and finishes or turns decoding back on.
 */
package com.selvador.doctor.qrcode;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.vallalor.common.bean.req.BaseReq;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.server.ProcessManager;
import com.vallalor.common.utils.CommonConstants;
import com.selvador.doctor.R;
import com.selvador.doctor.answeronline.req.AddByIdReqData;
import com.selvador.doctor.common.service.Service;
import com.selvador.doctor.common.view.BaseActivity;
import com.selvador.doctor.contact.AddPatientResp;
import com.selvador.doctor.contact.activity.FriendInfoActivity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.IOException;

/**
 * 扫一扫：从相机预览帧中识别患者二维码（内容为患者 userId，或以 =userId 结尾的链接），
 * 按 userId 查到患者后打开患者资料
 */
@ContentView(R.layout.activity_qr_scan)
public class QRScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * Takes the next value of a shared static counter when the class loads, so this id differs
     * from other ids drawn the same way.
     */
    private static final int REQ_FOR_PATIENT = CommonConstants.FIRST_VAL++;

    @ViewInject(R.id.sv_qr_preview)
    private SurfaceView sv_qr_preview;
    /**
     * Non-null only between a successful onResume and the next onPause.
     */
    Camera camera;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; startPreview needs it.
     */
    private SurfaceHolder holder;
    /** 识别到一个二维码后停止识别，查询失败再恢复 */
    private boolean decoding = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");
        // The preview cannot start until surfaceCreated supplies a holder.
        sv_qr_preview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Camera.open with no argument opens the first back-facing camera and throws
            // RuntimeException when the camera is busy or access is refused.
            camera = Camera.open();
            // Frames are delivered to onPreviewFrame on the thread that opened the camera, here
            // the main thread.
            camera.setPreviewCallback(this);
            // On the first resume the surface may not exist yet; startPreview then returns early
            // and surfaceCreated starts the preview later.
            startPreview();
        } catch (RuntimeException e) {
            showToastText("无法打开相机，请检查相机权限");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before release, so no frame reaches a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Nulling lets startPreview and onPause see that no camera is open.
            camera = null;
        }
    }

    private void startPreview() {
        // Either order works: whichever of onResume and surfaceCreated runs second starts the
        // preview.
        if (camera == null || holder == null) return;
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            showToastText("无法打开相机预览");
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        this.holder = holder;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // With the holder cleared, a later onResume waits for a new surfaceCreated before
        // previewing.
        this.holder = null;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames are skipped while a lookup is pending, so one code sends only one request.
        if (!decoding) return;
        // Takes the frame size from the camera's current preview size, which decode needs in order
        // to read the luminance plane.
        Camera.Size size = camera.getParameters().getPreviewSize();
        String text = decode(data, size.width, size.height);
        if (text == null) return;
        decoding = false;
        AddByIdReqData reqData = new AddByIdReqData();
        // Keeps the text after the last '=', trimmed. Without '=', lastIndexOf gives -1 and the
        // whole text is used, so a?uid=123 gives 123 and 456 gives 456.
        reqData.setUserId(text.substring(text.lastIndexOf('=') + 1).trim());
        showProgressDialog(false, 0);
        // The response returns through callBack, keyed by Service.Key_info_getbyid.
        ProcessManager.getInstance().addProcess(this, new BaseReq(Service.Key_info_getbyid, reqData), this);
    }

    /**
     * 预览帧（NV21，前 width*height 字节为亮度）中的二维码内容，没有则为 null
     */
    public static String decode(byte[] data, int width, int height) {
        try {
            // Uses the whole frame as the crop area and reads only the first width*height bytes;
            // false means no horizontal flip.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            // HybridBinarizer turns luminance into black and white; QRCodeReader throws when it
            // finds no code, and the catch below handles that.
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (Exception e) {
            // Any failure, including a frame shorter than width*height, is reported as no code.
            return null;
        }
    }

    @Override
    public void call(int id, Object... args) {
        if (REQ_FOR_PATIENT == id) {
            BaseResp resp = (BaseResp) args[0];
            // Opens the profile only when the request succeeded, the response is an AddPatientResp
            // and its data is non-null.
            if (resp.isOk() && resp instanceof AddPatientResp && ((AddPatientResp) resp).getData() != null) {
                FriendInfoActivity.start(this, ((AddPatientResp) resp).getData().getAccid());
                // Finishing closes the scanner, and its onPause then releases the camera.
                finish();
            } else {
                showToastText(resp.getRspInf());
                // Re-enabling lets the next preview frame try again.
                decoding = true;
            }
        }
    }

    @Override
    public void addAction() {
        addBackAction();
    }

    @Override
    protected boolean callBack(BaseResp resp) {
        // Handles only the by-id response and closes the loading dialog before passing the
        // response on.
        if (Service.Key_info_getbyid.equals(resp.getKey())) {
            cancelLoadingDialog();
            // Forwards the response to call through the handler under REQ_FOR_PATIENT.
            runCallFunctionInHandler(REQ_FOR_PATIENT, resp);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
    }
}
