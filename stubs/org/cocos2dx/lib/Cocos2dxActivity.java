// Stand-in for the cocos2d-x engine's activity: no GL thread exists here, so runOnGLThread runs the task.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
	public void runOnGLThread(final Runnable pRunnable) {
		pRunnable.run();
	}
}
