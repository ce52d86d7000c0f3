/*
 * Maps a bank code string to the drawable resource id of that bank's icon through an exact,
 * case-sensitive chain of comparisons.
 */
package com.vallalor.common.utils;

import com.vallalor.common.R;

/**
 * 获取各种参数的相应值
 *
 */
public class SuppliersUtils {

	/*
	 * 根据银行code获取相应图标
	 */
	public static int getBankIconByBankCode(String bankCode) {
		// 0 is returned for a null code or any unlisted code, for example lowercase "abc". 0 is
		// Android's null resource id, so callers can test for it before loading an icon.
		int item = 0;
		if (bankCode != null) {
			if ("ABC".equals(bankCode)) {
				item = R.drawable.hisun_bankicon_abc;
			} else if ("BOC".equals(bankCode)) {
				item = R.drawable.hisun_bankicon_boc;
			} else if ("CCB".equals(bankCode)) {
				item = R.drawable.hisun_bankicon_ccb;
			} else if ("CEBB".equals(bankCode)) {
				item = R.drawable.hisun_bankicon_ceb;
			} else if ("GDB".equals(bankCode)) {
				item = R.drawable.hisun_bankicon_cgb;
			} else if ("CMB".equals(bankCode)) {
				item = R.drawable.hisun_bankicon_cmb;
			} else if ("CTB".equals(bankCode)) {
				item = R.drawable.hisun_bankicon_ctb;
			} else if ("HXB".equals(bankCode)) {
				item = R.drawable.hisun_bankicon_hxb;
			} else if ("ICBC".equals(bankCode)) {
				item = R.drawable.hisun_bankicon_icba;
			} else if ("BCOM".equals(bankCode)) {
				item = R.drawable.hisun_bankicon_jtyh;
			} else if ("CMBC".equals(bankCode)) {
				item = R.drawable.hisun_bankicon_msyh;
			} else if ("PAYH".equals(bankCode)) {
				item = R.drawable.hisun_bankicon_payh;
			} else if ("SPDB".equals(bankCode)) {
				item = R.drawable.hisun_bankicon_pfyh;
			} else if ("PSBC".equals(bankCode)) {
				item = R.drawable.hisun_bankicon_psbc;
			} else if ("SCB".equals(bankCode)) {
				item = R.drawable.hisun_bankicon_scb;
			} else if ("CIB".equals(bankCode)) {
				item = R.drawable.hisun_bankicon_xyyh;
			} else if ("CITIC".equals(bankCode)) {
				item = R.drawable.hisun_bankicon_zxyh;
			}

		}
		return item;
	}
}
