package com.lorrevio.common;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.StrictPolicy;

public class MenuActivity extends BaseActivity implements LicenseCheckerCallback {
	/** The game activity that the menu's buttons start; subclasses set it before onCreate. */
	protected Class<?> gameClass;
	/** Handed to the licence check as it stands; subclasses set it before onCreate. */
	protected String encoded;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
		
		// One button per game that ships; each starts gameClass with its number.
		int[] gameButtons = { R.id.game1, R.id.game2 };
		for (int i = 0; i < gameButtons.length; i++) {
			final String gameNumber = String.valueOf(i + 1);
			findViewById(gameButtons[i]).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					startActivity(new Intent(MenuActivity.this, gameClass).putExtra("gamenumber", gameNumber));
				}
			});
		}
		
		new LicenseChecker(this, new StrictPolicy(), encoded).checkAccess(this);
	}
	
	/**
	 * Tells the user that the app is not licensed; the dialog's button closes the menu. The
	 * licensing library may call this off the main thread.
	 */
	public void dontAllow(int reason) {
		runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(MenuActivity.this).setMessage(R.string.not_licensed).setCancelable(false)
					.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
			}
		});
	}
}
