package com.lorrevio.common;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;

public class BaseActivity extends Activity {
	
	/**
	 * Sets Utils.GameArea to the largest box of the 1280x800 design's shape that fits the display,
	 * centred.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		DisplayMetrics dm = getResources().getDisplayMetrics();
		Utils.GameArea.width = Math.min(dm.widthPixels, dm.heightPixels * Utils.GameArea.defaultWidth / 800);
		Utils.GameArea.height = Utils.GameArea.width * 800 / Utils.GameArea.defaultWidth;
		Utils.GameArea.horizontalMargin = (dm.widthPixels - Utils.GameArea.width) / 2;
		Utils.GameArea.verticalMargin = (dm.heightPixels - Utils.GameArea.height) / 2;
	}
}
