/*
 * Closes the game: init stores the activity, and exit posts finish() to the UI thread so it runs
 * there from whichever thread calls it.
 */
package com.ralrelix.global;

import org.cocos2dx.lib.Cocos2dxActivity;

public class GlobalHelper {
	private static Cocos2dxActivity instance_ = null;
	
    public static void init(Cocos2dxActivity inc){
		instance_ = inc;
	}
    
    public static void exit(){
    	instance_.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				instance_.finish();
			}
		});
    }
}
