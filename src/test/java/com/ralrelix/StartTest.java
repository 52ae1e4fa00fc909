/*
 * Launches the app the way Android would, with a chosen SIM and the phone-state permission
 * granted. It then checks which activity starts, which carrier is detected and how the app exits.
 * PayTest reuses launch and sim to start from a known SIM.
 */
package com.ralrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.ralrelix.fighter.AppActivity;
import com.ralrelix.global.GlobalHelper;
import com.ralrelix.pay.THManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Sets the SIM, then launches the manifest's launcher entry as Android would. */
	static Activity launch(int simState, String operator, String imsi) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Reading the subscriber ID is guarded by this permission on Android, so it is granted
		// before start-up reads the SIM.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// The SIM must be set before the activity is built, because detection runs during
		// onCreate.
		sim(app, simState, operator, imsi);
		// The launcher class comes from the manifest, so a manifest entry that is missing or not
		// an Activity fails here.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() drives the activity through create, start and resume.
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	/**
	 * Null operator or IMSI values are passed through to the shadow unchanged.
	 */
	static void sim(Context context, int simState, String operator, String imsi) {
		ShadowTelephonyManager sim = shadowOf(
				(TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
		sim.setSimState(simState);
		sim.setSimOperator(operator);
		sim.setSubscriberId(imsi);
	}

	@Test
	public void launcherStartsAppActivityAndDetectsTheCarrier() throws Exception {
		Activity activity = launch(TelephonyManager.SIM_STATE_READY, "46001", null);

		assertEquals(AppActivity.class, activity.getClass());
		// Operator "46001" is expected to be detected as CUCC.
		assertEquals(THManager.SIM_TYPE_CUCC, THManager.SIM_TYPE);
	}

	@Test
	public void exitFinishesTheActivity() throws Exception {
		Activity activity = launch(TelephonyManager.SIM_STATE_READY, "46000", null);

		GlobalHelper.exit();
		// Idling the main looper runs any work exit left there before finishing is checked.
		ShadowLooper.idleMainLooper();

		assertTrue(activity.isFinishing());
	}
}
