/*
 * Tests carrier detection, pay routing and per-SDK billing results against a launched app.
 * THManager.checkSms sets the static SIM_TYPE, ChongPayHelper.onPay picks a billing path from it,
 * and PayHelper hands each result to Lua. Lua calls are read back as messages logged under the
 * bridge's tag. The shared log is cleared after launch and after each check, so every assertion
 * sees only the calls made since the previous one.
 */
package com.ralrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.telephony.TelephonyManager;

import com.ralrelix.fighter.ChongPayHelper;
import com.ralrelix.pay.PayHelper;
import com.ralrelix.pay.THManager;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private static final int READY = TelephonyManager.SIM_STATE_READY;
	private static final int ABSENT = TelephonyManager.SIM_STATE_ABSENT;

	/**
	 * Uses a ready SIM with the given operator and no IMSI. The log is cleared so start-up output
	 * is not counted.
	 */
	private static Activity launch(String operator) throws Exception {
		Activity activity = StartTest.launch(READY, operator, null);
		ShadowLog.clear();
		return activity;
	}

	/** Asserts what Lua received through the bridge since the last look. */
	private static void assertLua(String... calls) {
		// With no arguments, this asserts that nothing reached Lua since the last check.
		List<String> logged = ShadowLog.getLogsForTag("Cocos2dxLuaJavaBridge").stream()
				.map(item -> item.msg).collect(Collectors.toList());
		ShadowLog.clear();
		assertEquals(List.of(calls), logged);
	}

	/**
	 * Re-runs detection on the running activity. The operator/IMSI pair labels a failing case.
	 */
	private static void assertSim(Activity activity, byte expected, int state, String operator, String imsi) {
		StartTest.sim(activity, state, operator, imsi);
		THManager.checkSms(activity);
		assertEquals(operator + "/" + imsi, expected, THManager.SIM_TYPE);
	}

	@Test
	public void readySimGoesByOperatorCode() throws Exception {
		Activity activity = launch("46000");
		// With a ready SIM the operator string decides, so "46006" is expected to give CUCC. An
		// empty operator gives NONE.
		assertSim(activity, THManager.SIM_TYPE_CUCC, READY, "46006", null);
		assertSim(activity, THManager.SIM_TYPE_CMCC, READY, "46007", null);
		assertSim(activity, THManager.SIM_TYPE_CTCC, READY, "46011", null);
		assertSim(activity, THManager.SIM_TYPE_NONE, READY, "", null);
		assertSim(activity, THManager.SIM_TYPE_CMCC, READY, "31026", null);
	}

	@Test
	public void simNotReadyGoesByImsiPrefix() throws Exception {
		Activity activity = launch("46000");
		// When the SIM is not ready, the IMSI prefix decides: "46005…" gives CTCC, while "31026…"
		// or a null IMSI gives NONE.
		assertSim(activity, THManager.SIM_TYPE_CTCC, ABSENT, null, "460051234567890");
		assertSim(activity, THManager.SIM_TYPE_CMCC, ABSENT, null, "460021234567890");
		assertSim(activity, THManager.SIM_TYPE_NONE, ABSENT, null, "310261234567890");
		assertSim(activity, THManager.SIM_TYPE_CUCC, ABSENT, null, "460011234567890");
		assertSim(activity, THManager.SIM_TYPE_NONE, ABSENT, null, null);
	}

	@Test
	public void onPayPicksTheSdkBySimType() throws Exception {
		launch("46000");
		ChongPayHelper.onPay("1", 7);
		// One log line under this tag marks the path taken. Lua gets "1" on handle 7, and the
		// handle is then released.
		assertEquals(1, ShadowLog.getLogsForTag("移动卡").size());
		assertLua("call 7 1", "release 7");

		launch("46001");
		ChongPayHelper.onPay("2", 8);
		assertEquals(1, ShadowLog.getLogsForTag("联通卡").size());
		assertLua("call 8 1", "release 8");

		launch("46003");
		ChongPayHelper.onPay("3", 9);
		// On this path the failure code -1 is shown as a toast and Lua gets nothing.
		assertEquals("支付失败：-1", ShadowToast.getTextOfLatestToast());
		assertLua();

		// With no operator there is no SIM type, so only a single toast appears.
		launch("");
		ChongPayHelper.onPay("4", 10);
		assertEquals(1, ShadowToast.shownToastCount());
		assertLua();
	}

	@Test
	public void chinaMobileResultsToLua() throws Exception {
		launch("46000");
		PayHelper.doBilling("1", 7);
		// The handle is answered once, then released and zeroed: later answers go to 0.
		assertLua("call 7 1", "release 7");
		// Result 1 with object "10" maps to "3", with "0" it maps to "0", and result 3 maps to
		// "2". All of them go to the zeroed handle.
		PayHelper.billingCallback.onResult(1, "001", "10");
		assertLua("call 0 3", "release 0");
		PayHelper.billingCallback.onResult(1, "001", "0");
		assertLua("call 0 0", "release 0");
		PayHelper.billingCallback.onResult(3, "001", null);
		assertLua("call 0 2", "release 0");
	}

	@Test
	public void chinaUnicomResultsToLua() throws Exception {
		launch("46001");
		PayHelper.unipayPay("2", 8);
		assertLua("call 8 1", "release 8");
		// Result 1 with SUCCESS_SMS maps to "0", 3 maps to "2" and 4 maps to "3".
		PayHelper.payListener.PayResult("002", 1, PayHelper.SUCCESS_SMS, null);
		assertLua("call 0 0", "release 0");
		PayHelper.payListener.PayResult("002", 3, 0, null);
		assertLua("call 0 2", "release 0");
		PayHelper.payListener.PayResult("002", 4, 0, null);
		assertLua("call 0 3", "release 0");
	}

	@Test
	public void chinaTelecomResults() throws Exception {
		launch("46003");
		PayHelper.egamePay("5", 9);
		assertEquals("支付失败：-1", ShadowToast.getTextOfLatestToast());
		assertLua();
		// The handle survives the failure toast. A success whose alias matches the pay code of "5"
		// answers handle 9 with "0", while another alias reaches no Lua call. A cancel only shows
		// a toast.
		PayHelper.payDXlistener.paySuccess(Map.of("toolsAlias", PayHelper.getCTPaycode("5")));
		assertLua("call 9 0", "release 9");
		PayHelper.payDXlistener.paySuccess(Map.of("toolsAlias", "TOOL9"));
		assertLua();
		PayHelper.payDXlistener.payCancel(Map.of());
		assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
		assertLua();
	}

	@Test
	public void payCodes() {
		// CM codes are index "3" gives "003" and "8" gives "008", and "9" gives empty. CT codes
		// use the "TOOL" prefix, and "0" gives empty. A non-numeric index throws
		// NumberFormatException, so both lookups parse the index as an integer.
		assertEquals("003", PayHelper.getCMPaycode("3"));
		assertEquals("008", PayHelper.getCMPaycode("8"));
		assertEquals("", PayHelper.getCMPaycode("9"));
		assertEquals("TOOL3", PayHelper.getCTPaycode("3"));
		assertEquals("TOOL8", PayHelper.getCTPaycode("8"));
		assertEquals("", PayHelper.getCTPaycode("0"));
		assertThrows(NumberFormatException.class, () -> PayHelper.getCMPaycode("one"));
		assertThrows(NumberFormatException.class, () -> PayHelper.getCTPaycode("one"));
	}
}
