/*
 * Detects the SIM's carrier once at init and publishes it in the static SIM_TYPE that
 * ChongPayHelper switches on. When the SIM is ready, the operator code is matched against fixed
 * lists; otherwise the subscriber id's prefix is matched. The result is then logged.
 */
package com.ralrelix.pay;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;

public class THManager {

	// SIM运营商标识
	public static final byte SIM_TYPE_CMCC = 0; // 移动
	public static final byte SIM_TYPE_CUCC = 1; // 联通
	public static final byte SIM_TYPE_CTCC = 2; // 电信
	public static final byte SIM_TYPE_NONE = 3; // 无卡
	// 当前SIM运营商类型
	public static byte SIM_TYPE;

	private static Cocos2dxActivity instance_ = null;

	public static void init(Cocos2dxActivity inc) {
		instance_ = inc;
		// 检测SIM运营商
		checkSms(instance_);
	}

	private static int returnSimType(int type) {
		return type;
	}

	public static void checkSms(Activity activity) {
		TelephonyManager telManager = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);
		// CMCC is the fallback: a ready SIM whose operator code matches none of the lists keeps
		// this value.
		SIM_TYPE = SIM_TYPE_CMCC;
		// 有卡
		if (telManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
			// 获取运营商
			String operator = telManager.getSimOperator();
			Log.d("operator", "operator = " + operator);
			if (operator != null) {
				if (operator.equals("46000") || operator.equals("46002")
						|| operator.equals("46007") || operator.equals("46020")) {
					System.out.println("中国移动");
					SIM_TYPE = SIM_TYPE_CMCC;

				} else if (operator.equals("46001") || operator.equals("46006")) {
					System.out.println("中国联通");
					SIM_TYPE = SIM_TYPE_CUCC;

				} else if (operator.equals("46003") || operator.equals("46005")
						|| operator.equals("46011")) {
					System.out.println("中国电信");
					SIM_TYPE = SIM_TYPE_CTCC;

				} else if (operator.equals("")) {
					SIM_TYPE = SIM_TYPE_NONE;
				}

			} else {
				SIM_TYPE = SIM_TYPE_NONE;
				System.out.println("无效的SIM卡，请确认手机卡是否存在！");
			}

		} else {
			// SIM卡未就绪时按IMSI判断运营商
			String imsi = telManager.getSubscriberId();
			if (imsi != null) {
				if (imsi.startsWith("46000") || imsi.startsWith("46002")
						|| imsi.startsWith("46007")) {
					SIM_TYPE = SIM_TYPE_CMCC;
					System.out.println("中国移动");

				} else if (imsi.startsWith("46001") || imsi.startsWith("46006")) {
					SIM_TYPE = SIM_TYPE_CUCC;
					System.out.println("联通渠道");
				} else if (imsi.startsWith("46003") || imsi.startsWith("46005")
						|| imsi.startsWith("46011")) {
					SIM_TYPE = SIM_TYPE_CTCC;
					System.out.println("电信渠道");

				} else if (imsi.startsWith("")) {
					SIM_TYPE = SIM_TYPE_NONE;
				}
			} else {
				SIM_TYPE = SIM_TYPE_NONE;
				System.out.println("无效的SIM卡，请确认手机卡是否存在！");
			}
		}
		// Only logs the chosen carrier; every branch assigns SIM_TYPE the value it already holds.
		if (SIM_TYPE == SIM_TYPE_CMCC) {
			SIM_TYPE = SIM_TYPE_CMCC;
			System.out.println("中国移动");
		} else if (SIM_TYPE == SIM_TYPE_CUCC) {
			SIM_TYPE = SIM_TYPE_CUCC;
			System.out.println("中国联通");
		} else if (SIM_TYPE == SIM_TYPE_CTCC) {
			SIM_TYPE = SIM_TYPE_CTCC;
			System.out.println("中国电信");
		} else if (SIM_TYPE == SIM_TYPE_NONE) {
			SIM_TYPE = SIM_TYPE_NONE;
			System.out.println("无卡");
		}
		returnSimType(SIM_TYPE);
	}

}
