/*
 * Resolves request keys to server URLs and turns JSON response text into typed response objects
 * for the app's endpoints. Endpoints come in two forms. Key_ string constants are expanded into
 * full URLs by getAddressByKey, but only if they are on its list. AddrInerf entries already return
 * the full URL from getAddr. parser matches a Key_ endpoint by its bare key but an AddrInerf
 * endpoint by its full URL, so the request key it receives must be in that same form. An endpoint
 * needs both a URL mapping and a parser branch; without a branch, parser returns null.
 */
package com.selvador.doctor.common.service;

import com.alibaba.fastjson.JSON;
import com.vallalor.common.bean.resp.BaseResp;
import com.vallalor.common.utils.CommonConfig;
import com.selvador.doctor.answeronline.resp.QuestionDetailResp;
import com.selvador.doctor.answeronline.resp.QuestionListResp;
import com.selvador.doctor.common.update.CheckVersionRespData;
import com.selvador.doctor.common.utils.JsonUtil;
import com.selvador.doctor.consult.resp.ConsultResp;
import com.selvador.doctor.contact.AddPatientResp;
import com.selvador.doctor.contact.activity.resp.CheckAllowResp;
import com.selvador.doctor.contact.activity.resp.PatientCheckListResp;
import com.selvador.doctor.contact.activity.resp.PatientProjectListResp;
import com.selvador.doctor.contact.activity.resp.PatientResp;
import com.selvador.doctor.home.bean.FlashResp;
import com.selvador.doctor.home.bean.HomeBannerResp;
import com.selvador.doctor.home.bean.UpTokenResp;
import com.selvador.doctor.login.bean.resp.SiteListResp;
import com.selvador.doctor.login.bean.resp.UserAuthResp;
import com.selvador.doctor.login.bean.resp.UserLoginResp;
import com.selvador.doctor.my.bean.resp.AuthCheckResp;
import com.selvador.doctor.my.bean.resp.UserResp;

public class Service extends com.vallalor.common.server.Service {

    /**
     * Each Key_ value is both the path getAddressByKey appends to the base URL and the key that
     * parser matches.
     */
    public static final String Key_question_read = "question/read";
    public static final String Key_patient_find = "patient/info/find";// 查找患者
    public static final String Key_auth_code = "user/auth/code";// 发送验证码
    public static final String Key_qa_reply = "question/reply";
    public static final String Key_qa_lock = "question/lock";
    public static final String Key_qa_unlock = "question/unlock";
    public static final String Key_qa_list = "question/doctor/list";
    /**
     * There is no parser branch for this key, so parser returns null for its responses.
     */
    public static final String Key_changepass = "changepass";
    public static final String Key_confirm = "verifycode/confirm";//检验短信验证码
    public static final String Key_send = "verifycode/send";//发送短信验证码
    public static final String Key_site_list = "site/list";
    public static final String Key_qa_detail = "question/detail";
    public static final String Key_register = "user/auth/register";//注册
    public static final String Key_updateDeviceId = "user/extra/update";//更新设备号
    public static final String Key_flash = "app/flash/get";//启动页
    public static final String Key_check_version = "appVersion/check";// 检查版本更新
    public static final String Key_upimage_token = "image/auth/token";//获取上传图片的token
    public static final String Key_info_getbyid = "patient/info/getById";
    public static final String Key_login = "user/auth/login";//登 录
    public static final String Key_reset_pass = "user/auth/resetpass";//重置密码
    /**
     * Stands apart from getAddressByKey and the configured base URL as a fixed host of its own.
     */
    public static final String shareHost = "http://app-share.example/";

    /**
     * The new instance is not kept, so any effect comes from the constructor of
     * com.vallalor.common.server.Service.
     */
    public static final void init() {
        new Service();
    }

    @Override
    public String getAddressByKey(String key) {
        // Only listed keys map to a URL: "user/auth/login" becomes the base URL plus
        // "/ieye-appserver/user/auth/login". Any other key returns null, including every AddrInerf
        // path.
        if (Key_register.equals(key) ||
                Key_login.equals(key) ||
                Key_changepass.equals(key) ||
                Key_send.equals(key) ||
                Key_confirm.equals(key) ||
                Key_qa_list.equals(key) ||
                Key_qa_lock.equals(key) ||
                Key_qa_detail.equals(key) ||
                Key_qa_reply.equals(key) ||
                Key_upimage_token.equals(key) ||
                Key_qa_unlock.equals(key) ||
                Key_auth_code.equals(key) ||
                Key_patient_find.equals(key) ||
                Key_reset_pass.equals(key) ||
                Key_check_version.equals(key) ||
                Key_updateDeviceId.equals(key) ||
                Key_flash.equals(key) ||
                Key_site_list.equals(key) ||
                Key_info_getbyid.equals(key) ||
                Key_question_read.equals(key))
            return CommonConfig.getBASE_URL() + "/ieye-appserver/" + key;
        else
            return null;
    }

    @Override
    public BaseResp parser(String reqKey, String data) {
        BaseResp r = null;
        // A null key or null body skips parsing and returns null.
        if (reqKey != null && data != null) {

            // Branches are tried in order and the first match wins; a key matching none of them
            // leaves r null.
            if (reqKey.equals(Key_login)) {
                r = JsonUtil.fromJson(data, UserLoginResp.class);
            } else if (reqKey.equals(AddrInerf.FEED_BACK.getAddr())) {
                r = JsonUtil.fromJson(data, BaseResp.class);
            } else if (reqKey.equals(AddrInerf.DOCTOR_CREATE.getAddr())) {
                r = JsonUtil.fromJson(data, BaseResp.class);
            } else if (reqKey.equals(AddrInerf.DOCTOR_UPDATE.getAddr())) {
                r = JsonUtil.fromJson(data, BaseResp.class);
            } else if (reqKey.equals(AddrInerf.DOCTOR_DETAIL.getAddr())) {
                r = JsonUtil.fromJson(data, UserResp.class);
            } else if (reqKey.equals(AddrInerf.NEW_LIST.getAddr())) {
                r = JsonUtil.fromJson(data, ConsultResp.class);
            } else if (reqKey.equals(AddrInerf.HOME_BANNER_LIST.getAddr())) {
                r = JsonUtil.fromJson(data, HomeBannerResp.class);
            } else if (reqKey.equals(AddrInerf.DOCTOR_AUDIT_DETAIL.getAddr())) {
                r = JsonUtil.fromJson(data, UserAuthResp.class);
            } else if (reqKey.equals(AddrInerf.LOGIN_OUT.getAddr())) {
                // 退出登录的响应不解析
            } else if (reqKey.equals(AddrInerf.PATIENT_DETAIL4DOCTOR.getAddr())) {
                r = JsonUtil.fromJson(data, PatientResp.class);
            } else if (reqKey.equals(AddrInerf.PATIENT_PROJECT_LIST.getAddr())) {
                r = JsonUtil.fromJson(data, PatientProjectListResp.class);
            } else if (reqKey.equals(AddrInerf.PATIENT_CHECK_LIST.getAddr())) {
                r = JsonUtil.fromJson(data, PatientCheckListResp.class);
            } else if (reqKey.equals(AddrInerf.PRIVACY_CHECK.getAddr())) {
                r = JsonUtil.fromJson(data, CheckAllowResp.class);
            } else if (reqKey.equals(AddrInerf.DOCTOR_CHECK.getAddr())) {
                r = JsonUtil.fromJson(data, AuthCheckResp.class);
            } else if (reqKey.equals(AddrInerf.LOGIN_OUT.getAddr())) {
                r = JsonUtil.fromJson(data, BaseResp.class);
            } else if (reqKey.equals(Key_qa_list)) {
                // Question lists and details get their own response types, while lock, unlock and
                // reply only need the BaseResp fields.
                r = JsonUtil.fromJson(data, QuestionListResp.class);
            } else if (reqKey.equals(Key_qa_detail)) {
                r = JsonUtil.fromJson(data, QuestionDetailResp.class);
            } else if (reqKey.equals(Key_qa_lock)) {
                r = JsonUtil.fromJson(data, BaseResp.class);
            } else if (reqKey.equals(Key_qa_reply)) {
                r = JsonUtil.fromJson(data, BaseResp.class);
            } else if (reqKey.equals(Key_patient_find)) {
                r = JsonUtil.fromJson(data, AddPatientResp.class);
            } else if (reqKey.equals(Key_upimage_token)) {
                r = JsonUtil.fromJson(data, UpTokenResp.class);
            } else if (reqKey.equals(Key_qa_unlock)) {
                r = JsonUtil.fromJson(data, BaseResp.class);
            } else if (reqKey.equals(Key_auth_code)) {
                r = JsonUtil.fromJson(data, BaseResp.class);
            } else if (reqKey.equals(Key_register)) {
                r = JsonUtil.fromJson(data, BaseResp.class);
            } else if (reqKey.equals(Key_confirm)) {
                r = JsonUtil.fromJson(data, BaseResp.class);
            } else if (reqKey.equals(Key_send)) {
                r = JsonUtil.fromJson(data, BaseResp.class);
            } else if (reqKey.equals(Key_reset_pass)) {
                r = JsonUtil.fromJson(data, BaseResp.class);
            } else if (reqKey.equals(Key_check_version)) {
                r = JsonUtil.fromJson(data, CheckVersionRespData.class);
            } else if (reqKey.equals(Key_updateDeviceId)) {
                r = JsonUtil.fromJson(data, BaseResp.class);
            } else if (reqKey.equals(Key_flash)) {
                // Flash responses are parsed with fastjson's JSON.parseObject directly instead of
                // through JsonUtil.
                r = JSON.parseObject(data, FlashResp.class);
            } else if (reqKey.equals(Key_site_list)) {
                r = JsonUtil.fromJson(data, SiteListResp.class);
            } else if (reqKey.equals(Key_info_getbyid)) {
                // getById reuses AddPatientResp, the same type used for patient/info/find.
                r = JsonUtil.fromJson(data, AddPatientResp.class);
            } else if (reqKey.equals(Key_question_read)) {
                r = JsonUtil.fromJson(data, BaseResp.class);
            }
        }

        // Callers get null for null input, for unknown keys, for the logout response, and for keys
        // without a branch such as Key_changepass or AddrInerf.USER_CHANGEPASS.
        return r;
    }

    /**
     * Each entry holds a path relative to the server. The base URL is added on every getAddr call,
     * so later calls see any change to CommonConfig's base URL.
     */
    public enum AddrInerf {
        FEED_BACK("feedback/create"),
        USER_CHANGEPASS("user/auth/changepass"),
        HOME_BANNER_LIST("app/cycleplay/list"),
        DOCTOR_DETAIL("doctor/info/detail"),
        DOCTOR_CHECK("doctor/audit/check"),
        DOCTOR_AUDIT_DETAIL("doctor/audit/detail"),// 医生资质审核明细接口
        PATIENT_DETAIL4DOCTOR("patient/info/detail4doctor"),
        PATIENT_PROJECT_LIST("patient/doc/project/list"),
        PATIENT_CHECK_LIST("patient/doc/check/list"),
        PRIVACY_CHECK("privacy/check"),
        DOCTOR_UPDATE("doctor/info/update"),
        NEW_LIST("news/list"),
        DOCTOR_CREATE("doctor/audit/create"),
        LOGIN_OUT("user/auth/logout");

        /**
         * Not final: setAddr changes it on the single shared enum constant, so every later getAddr
         * call anywhere in the process sees the new path.
         */
        private String addr;

        AddrInerf(String addr) {
            this.addr = addr;
        }

        /**
         * For example, DOCTOR_DETAIL gives the base URL plus "/ieye-appserver/doctor/info/detail".
         */
        public String getAddr() {
            return CommonConfig.getBASE_URL() + "/ieye-appserver/" + this.addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }
    }
}
