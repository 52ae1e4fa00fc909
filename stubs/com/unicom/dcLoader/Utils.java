// Stand-in for the China Unicom billing SDK: it answers unpaid, so pay answers a failure (2).
package com.unicom.dcLoader;

import android.content.Context;

public class Utils {
	public interface UnipayPayResultListener {
		void PayResult(String paycode, int payResult, int cbType, String error);
	}

	private static final Utils instance = new Utils();

	public static Utils getInstances() {
		return instance;
	}

	public void pay(Context context, String paycode, UnipayPayResultListener listener) {
		listener.PayResult(paycode, 2, 0, "unpaid");
	}
}
