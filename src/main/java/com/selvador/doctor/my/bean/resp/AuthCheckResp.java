/*
 * Response type adding no fields to BaseResp; only its class sets it apart.
 */
package com.selvador.doctor.my.bean.resp;

import com.vallalor.common.bean.resp.BaseResp;

public class AuthCheckResp extends BaseResp {
}
