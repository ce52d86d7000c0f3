/*
 * An end-to-end Robolectric test of a doctor's qualification flow, from the me tab to the
 * under-audit result. setUp writes a real 320x240 PNG under Pictures and an empty blank.png under
 * Downloads. picture() can therefore choose, by grid position, a decodable photo or an empty file
 * in the album picker. The test fills personal info: name, four wheel rows, field and work site.
 * It then moves to the ID card screen: cropped head photo, role, ID and qualification photos. The
 * first submit is refused because the ID photo is empty. After a second submit, the me tab's
 * status and the result screen both show the audit.
 */
package com.selvador.doctor.login.auth;

import static org.junit.Assert.*;

import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import com.netease.nim.uikit.common.media.picker.activity.PickerAlbumActivity;
import com.selvador.doctor.AppHost;
import com.selvador.doctor.R;
import com.selvador.doctor.login.LoginActivityTest;
import com.selvador.doctor.my.DoctorMyFragment;
import com.selvador.doctor.my.activity.AuthResultActivity;
import com.selvador.doctor.picker.ImageCropActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class InformationAuthActivityTest {

    @Before
    public void setUp() throws Exception {
        AppHost.reset();
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // A decodable bitmap is needed because the chosen photo is later loaded into the crop
        // view.
        ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "png", new File(dir, "photo.png"));
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        downloads.mkdirs();
        new File(downloads, "blank.png").createNewFile(); // an empty photo, listed last
    }

    /** Taps a picture slot, 相册, the photo (or the last, empty one) and 完成. */
    static void picture(AppHost host, int slot, boolean blank) {
        host.click(slot);
        host.click(R.id.iv_camer_choose);
        PickerAlbumActivity album = host.waitFor(PickerAlbumActivity.class);
        GridView grid = album.findViewById(R.id.nim_picker_grid);
        // Position 0 picks the real photo, while getCount() - 1 picks the last grid entry. The
        // click is sent with a null view and id 0.
        grid.performItemClick(null, blank ? grid.getCount() - 1 : 0, 0);
        host.click(R.id.nim_picker_done);
    }

    @Test
    public void submittedQualificationIsUnderAudit() throws Exception {
        AppHost host = new AppHost(false);
        LoginActivityTest.login(host, "13800000002");
        host.click(R.id.btn_tableuser);
        // Waits until the me tab has loaded the "not exist" status, so the later change to "under
        // audit" can be observed as an effect of submitting.
        host.until(() -> "doctor_audit_notexist".equals(DoctorMyFragment.authStatus));
        host.click(R.id.fl_person_auth);
        host.waitFor(InformationAuthActivity.class);
        assertEquals("个人信息完善", AppHost.texts(host.top().findViewById(R.id.title_bar_text)));
        host.type(R.id.info_auth_name, "李华");
        // Each row opens a picker, and tapping 确定 accepts whatever value it preselects.
        for (int row : new int[]{R.id.ll_info_auth_sex, R.id.ll_info_auth_age, R.id.ll_info_auth_xueli, R.id.ll_info_auth_keshi}) {
            host.click(row);
            host.tap("确定");
        }
        host.click(R.id.ll_info_auth_shanchang);
        host.waitFor(PickFieldActivity.class);
        host.tap("白内障");
        host.click(R.id.viewAction);
        host.waitFor(InformationAuthActivity.class);
        host.click(R.id.ll_info_auth_gongzuodanwei);
        host.waitFor(PickAreaActivity.class);
        assertEquals("选择工作单位", AppHost.texts(host.top().findViewById(R.id.title_bar_text)));
        // The area row must exist and the location client must be created before the city dialog
        // is opened, matching the wait in PickAreaActivityTest.
        host.until(() -> host.top().findViewById(R.id.ll_pick_area_name) != null && ((PickAreaActivity) host.top()).mlocationClient != null);
        host.click(R.id.ll_pick_area_name);
        host.tap("确定");
        // The default city's first page holds 15 sites, as PickAreaActivityTest also checks, so
        // this waits for that page before taking row 0.
        host.until(() -> PickAreaActivityTest.sites((PickAreaActivity) host.top()) == 15);
        PickAreaActivityTest.row((PickAreaActivity) host.top(), 0).performClick();
        host.waitFor(InformationAuthActivity.class);
        host.type(R.id.info_auth_tell, "01088886666");
        host.click(R.id.info_auth_next);

        host.waitFor(IDCardAuthActivity.class);
        picture(host, R.id.iv_head, false);
        host.waitFor(ImageCropActivity.class);
        // Done is tapped only after the crop view has a drawable, otherwise there would be nothing
        // to crop.
        host.until(() -> ((ImageView) host.top().findViewById(R.id.clipSquareIV)).getDrawable() != null);
        host.click(R.id.doneBtn);
        host.waitFor(IDCardAuthActivity.class);
        host.click(R.id.fl_role);
        host.waitFor(RoleListActivity.class);
        host.click(R.id.fl_doctor_eye);
        host.tap("确定");
        // Committing the role list returns to the ID card screen with the chosen role.
        host.click(R.id.tv_commit);
        host.waitFor(IDCardAuthActivity.class);
        picture(host, R.id.fl_auth_id, true);
        host.waitFor(IDCardAuthActivity.class);
        picture(host, R.id.fl_auth_zz, false);
        host.waitFor(IDCardAuthActivity.class);
        host.click(R.id.tv_commit);
        host.waitForToast("文件为空"); // the empty ID card photo is refused; another one is picked
        picture(host, R.id.fl_auth_id, false);
        host.waitFor(IDCardAuthActivity.class);
        host.click(R.id.tv_commit);

        host.waitFor(AuthResultActivity.class);
        host.until(() -> "doctor_under_audit".equals(DoctorMyFragment.authStatus));
        host.back();
        Thread.sleep(1001); // the me tab ignores taps within a second
        host.click(R.id.fl_person_auth);
        AuthResultActivity result = host.waitFor(AuthResultActivity.class);
        // The status loads asynchronously, so the test waits for the authing panel to become
        // visible before reading its text.
        host.until(() -> result.findViewById(R.id.ll_authing).isShown());
        assertTrue(AppHost.texts(result.getWindow().getDecorView()).contains("认证资料已提交，正在审核中"));
    }
}
