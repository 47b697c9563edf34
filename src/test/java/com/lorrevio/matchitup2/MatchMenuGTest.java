/*
 * Checks the launcher menu under Robolectric. The licence check refuses as soon as the menu is set
 * up, and the refusal dialog's button finishes the menu. A game button starts the game screen with
 * its number as the "gamenumber" extra.
 */
package com.lorrevio.matchitup2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MatchMenuGTest {

	/** The README's start: the launcher opens, and its licence check refuses. */
	@Test
	public void startShowsNotLicensedAndItsButtonClosesTheMenu() {
		MatchMenuG menu = Robolectric.buildActivity(MatchMenuG.class).setup().get();

		// runOnUiThread runs at once on the main thread, so the dialog is already the latest one
		// after setup.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(menu.getString(R.string.not_licensed), shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The dialog's button handler runs through the main looper, so idling lets finish() happen
		// before the check.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void gameButtonStartsItsGame() {
		MatchMenuG menu = Robolectric.buildActivity(MatchMenuG.class).setup().get();
		// The game buttons' ids belong to the common library's R.
		TextView game2 = menu.findViewById(com.lorrevio.common.R.id.game2);
		assertEquals("Game 2", game2.getText().toString());

		game2.performClick();
		Intent started = shadowOf(menu).getNextStartedActivity();
		assertEquals(MatchGameActivityG.class.getName(), started.getComponent().getClassName());
		// The number is the button's index plus one, so the second button sends "2".
		assertEquals("2", started.getStringExtra("gamenumber"));
	}
}
