/*
 * Response type adding no fields to BaseResp; only its class sets it apart.
 */
package com.selvador.doctor.login;

import com.vallalor.common.bean.resp.BaseResp;

public class IndexUserInfoResp extends BaseResp {
}
