/*
 * Puts three carrier billing SDKs behind one Lua-facing flow. init stores the activity, runs SIM
 * detection and initializes two of the SDKs. Each pay method saves the Lua callback handle in a
 * shared static and starts its SDK. The SDK listener maps the outcome to a PAY_ code, and
 * payCallBackToLua delivers that code to Lua on the GL thread. Only one purchase can be pending,
 * because a new pay call overwrites the stored handle.
 */
package com.ralrelix.pay;

import android.app.Application;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.unicom.dcLoader.Utils;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class PayHelper {
	// 移动平台的协定
	public static final int PAY_SUCCESS = 0;
	public static final int PAY_FAILURE = 1;
	public static final int PAY_CANCEL = 2;
	public static final int PAY_TIMEOUT = 3;
	public static final int SUCCESS_SMS = 21; // 支付成功后等待计费类型

	/**
	 * Lua function handle for the pending purchase; it is reset to 0 once the result has been
	 * delivered and the handle released.
	 */
	private static int payCallReturnToLua = 0;
	private static Cocos2dxActivity instance_ = null;

	public static void preInit(Application app) {
	}

	public static void init(Cocos2dxActivity act) {
		instance_ = act;

		THManager.init(act);
		// 电信支付初始化
		EgamePay.init(instance_);
		// 移动支付初始化
		GameInterface.initializeApp(instance_);
	}

	// 电信支付接口
	public static void egamePay(final String productId, final int luaCallback) {
		payCallReturnToLua = luaCallback;
		HashMap<String, String> payParams = new HashMap<String, String>();
		// Product "3" becomes alias "TOOL3", and the same alias comes back in paySuccess's params,
		// where it is checked against AliasCode.
		payParams.put("toolsAlias", PayHelper.getCTPaycode(productId));
		EgamePay.pay(instance_, payParams, payDXlistener);
	}

	// 移动支付接口
	public static void doBilling(final String productId, final int luaCallback) {
		payCallReturnToLua = luaCallback;
		boolean activate = GameInterface.getActivateFlag(productId);
		// If the SDK already reports this product as activated, success is reported at once
		// without opening a billing dialog.
		if (activate) {
			payCallBackToLua(PAY_SUCCESS);
		} else
			GameInterface.doBilling(instance_, true, true,
					PayHelper.getCMPaycode(productId), null, billingCallback);
	}

	// 联通沃商店接口
	public static void unipayPay(final String productId, final int luaCallback) {
		payCallReturnToLua = luaCallback;
		// Uses the same numeric codes as the CMCC path, so product "5" is sent as "005".
		Utils.getInstances().pay(instance_,
				PayHelper.getCMPaycode(productId), payListener);
	}

	// 支付码
	public static String[] AliasCode = { "TOOL1", "TOOL2", "TOOL3", "TOOL4",
			"TOOL5", "TOOL6", "TOOL7", "TOOL8" };

	/**
	 * Each of the eight known aliases reports success; any other alias sends nothing to Lua.
	 */
	public static void payCodeCallback(String payAlias) {
		if (payAlias.equals(AliasCode[0])) {
			payCallBackToLua(PAY_SUCCESS);
		} else if (payAlias.equals(AliasCode[1])) {
			payCallBackToLua(PAY_SUCCESS);
		} else if (payAlias.equals(AliasCode[2])) {
			payCallBackToLua(PAY_SUCCESS);
		} else if (payAlias.equals(AliasCode[3])) {
			payCallBackToLua(PAY_SUCCESS);
		} else if (payAlias.equals(AliasCode[4])) {
			payCallBackToLua(PAY_SUCCESS);
		} else if (payAlias.equals(AliasCode[5])) {
			payCallBackToLua(PAY_SUCCESS);
		} else if (payAlias.equals(AliasCode[6])) {
			payCallBackToLua(PAY_SUCCESS);
		} else if (payAlias.equals(AliasCode[7])) {
			payCallBackToLua(PAY_SUCCESS);
		}
	}

	// 电信支付回调监听
	public static EgamePayListener payDXlistener = new EgamePayListener() {
		@Override
		public void paySuccess(Map<String, String> params) {
			payCodeCallback(params.get("toolsAlias"));
			Log.d("支付成功", "支付成功");
		}

		@Override
		public void payFailed(Map<String, String> params, int errorInt) {
			// Failure and cancel only show a toast: nothing is sent to Lua, and the stored handle
			// stays set until the next pay call.
			Toast.makeText(instance_, "支付失败：" + errorInt, Toast.LENGTH_SHORT)
					.show();
		}

		@Override
		public void payCancel(Map<String, String> params) {
			Toast.makeText(instance_, "支付已取消", Toast.LENGTH_SHORT).show();
		}
	};
	// 移动支付支付回调接口
	public static GameInterface.IPayCallback billingCallback = new GameInterface.IPayCallback() {
		public void onResult(int resultCode, String billingIndex, Object obj) {
			switch (resultCode) {
			case 1:
				// resultCode 1 with extra value "10" is reported as a timeout and any other 1 as
				// success; 2 is a failure, and every other code is treated as a cancel.
				if ("10".equals(obj.toString())) {
					payCallBackToLua(PAY_TIMEOUT);
				} else {
					payCallBackToLua(PAY_SUCCESS);
				}
				break;
			case 2:
				payCallBackToLua(PAY_FAILURE);
				break;
			default:
				payCallBackToLua(PAY_CANCEL);
				break;
			}
		}
	};
	// 联通沃商店支付回调接口
	public static Utils.UnipayPayResultListener payListener = new Utils.UnipayPayResultListener() {
		@Override
		public void PayResult(String paycode, int payResult, int cbType,
				final String error) {
			/**
			 * payResult : 支付结果返回码 1 支付成功 2 支付失败 3 取消支付
			 **/
			Log.d("succss", "if not....");
			// Result 1 maps to success whatever cbType is, 2 to failure, 3 to cancel, and any
			// other value to timeout.
			switch (payResult) {
			case 1:
				int ret = PAY_SUCCESS;
				if (cbType == SUCCESS_SMS)
					ret = PAY_SUCCESS;

				Log.d("init type", "......" + cbType);
				PayHelper.payCallBackToLua(ret);
				break;
			case 2:
				PayHelper.payCallBackToLua(PAY_FAILURE);
				break;
			case 3:
				PayHelper.payCallBackToLua(PAY_CANCEL);
				break;
			default:
				PayHelper.payCallBackToLua(PAY_TIMEOUT);
				break;
			}
		}
	};

	private static void payCallBackToLua(int resultCode) {
		Log.d("pay call back to lua", "" + resultCode);
		final String result = Integer.toString(resultCode);
		Log.d("to string", "ok" + result);
		// Lua functions are called on the GL thread, so the result is posted there. The code
		// travels as a string, so PAY_CANCEL arrives as "2". The handle is released after the
		// call, so each handle is used once.
		instance_.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Log.d("luajc", "pay callback !!!" + result);
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
						payCallReturnToLua, result);
				Cocos2dxLuaJavaBridge.releaseLuaFunction(payCallReturnToLua);
				payCallReturnToLua = 0;
			}
		});
	}

	// 移动支付代码
	public static String getCMPaycode(String index) {
		String paycode = "";
		// index must be a decimal string, or parseInt throws NumberFormatException; values outside
		// 1 to 8 give an empty code.
		int proIndex = Integer.parseInt(index);
		switch (proIndex) {
		case 1:
			paycode = "001";
			break;
		case 2:
			paycode = "002";
			break;
		case 3:
			paycode = "003";
			break;
		case 4:
			paycode = "004";
			break;
		case 5:
			paycode = "005";
			break;
		case 6:
			paycode = "006";
			break;
		case 7:
			paycode = "007";
			break;
		case 8:
			paycode = "008";

		default:
			break;
		}
		return paycode;
	}

	// 电信支付代码
	public static String getCTPaycode(String index) {
		String paycode = "";
		// Same mapping as getCMPaycode, but it returns the TOOL aliases listed in AliasCode.
		int proIndex = Integer.parseInt(index);
		switch (proIndex) {
		case 1:
			paycode = "TOOL1";
			break;
		case 2:
			paycode = "TOOL2";
			break;
		case 3:
			paycode = "TOOL3";
			break;
		case 4:
			paycode = "TOOL4";
			break;
		case 5:
			paycode = "TOOL5";
			break;
		case 6:
			paycode = "TOOL6";
			break;
		case 7:
			paycode = "TOOL7";
			break;
		case 8:
			paycode = "TOOL8";

		default:
			break;
		}
		return paycode;
	}
}
