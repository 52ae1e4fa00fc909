/*
 * Sets up the game's main activity, then initialises the pay helper, ChongPayHelper and the global
 * helper with it, in that order.
 */
package com.ralrelix.fighter;

import android.os.Bundle;

import com.ralrelix.global.GlobalHelper;
import com.ralrelix.pay.PayHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PayHelper.init(this);
		ChongPayHelper.init(this);
		GlobalHelper.init(this);
	}
}
