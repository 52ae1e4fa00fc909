/*
 * Routes a purchase request from Lua to the carrier billing call that matches the SIM type
 * THManager detected. onPay stores the Lua callback handle and, on the UI thread, passes the
 * product id and handle to PayHelper, which later reports the result to Lua. init must run first,
 * because onPay uses the stored activity.
 */
package com.ralrelix.fighter;

import android.util.Log;

import com.ralrelix.pay.PayHelper;
import com.ralrelix.pay.THManager;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class ChongPayHelper {

	public static final int PAY_SUCCESS = 0;
	public static final int PAY_FAILURE = 1;
	public static final int PAY_CANCEL	= 2;
	
	private static int payCallReturnToLua = 0;
	private static AppActivity instance_ = null;
	
    public static void init(AppActivity inc)
    {
    	instance_ = inc;
    }
    

    /**
     * productId is passed through unchanged, and PayHelper parses it as a number from 1 to 8. With
     * SIM_TYPE_NONE or any other value nothing is billed and the Lua callback is never called.
     */
    public static void onPay(final String productId, final int luaCallback) {
    	Log.d("init id", "....." + productId);
    	payCallReturnToLua = luaCallback;
    	instance_.runOnUiThread(new Runnable() {
			@Override
			public void run() { 
				switch (THManager.SIM_TYPE) {
				case THManager.SIM_TYPE_CMCC:
					Log.d("移动卡", ">>>>>>>>>移动卡");
					PayHelper.doBilling(productId, payCallReturnToLua);
					break;
				case THManager.SIM_TYPE_CUCC:
					Log.d("联通卡", ">>>>>>>>>联通卡");
					PayHelper.unipayPay(productId, payCallReturnToLua);
					break;
				case THManager.SIM_TYPE_CTCC:
					Log.d("电信卡", ">>>>>>>>>电信卡");
					PayHelper.egamePay(productId, payCallReturnToLua);
					break;
				case THManager.SIM_TYPE_NONE:
					break;

				default:
					break;
				}
				
			}
		});
    	
    	
    }

    private static void payCallBackToLua(int resultCode) {
    	Log.d("pay call back to lua", "" + resultCode);
    	final String result = Integer.toString(resultCode);
    	Log.d("to string", "ok" + result);
    	instance_.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				Log.d("luajc", "pay callback !!!" + result);
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(payCallReturnToLua, result);
    			Cocos2dxLuaJavaBridge.releaseLuaFunction(payCallReturnToLua);
    			payCallReturnToLua = 0;
			}
		});
    }
}
