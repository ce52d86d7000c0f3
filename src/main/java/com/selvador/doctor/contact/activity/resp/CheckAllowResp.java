/*
 * Adds no fields to the base response; it only gives it its own type.
 */
package com.selvador.doctor.contact.activity.resp;

import com.vallalor.common.bean.resp.BaseResp;

public class CheckAllowResp extends BaseResp {
}
