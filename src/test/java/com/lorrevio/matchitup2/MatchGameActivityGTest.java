/*
 * Drives the match game screen under Robolectric, starting game number 1 before each test. Tests
 * drag images onto the target by sending touch events through vg, then move the main looper's
 * clock on so animations and delayed steps run. Outcomes are checked through resource entry names,
 * visibility and positions, and through the sounds recorded by the shadow of Sound's private pool.
 * start fills the fields that every helper reads, so each test relies on it having run.
 */
package com.lorrevio.matchitup2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.SoundPool;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorrevio.basematchitup.R;
import com.lorrevio.common.Sound;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;

@RunWith(RobolectricTestRunner.class)
public class MatchGameActivityGTest {
	MatchGameActivityG game;
	ViewGroup vg;
	ImageView target, dropImg;

	@Before
	public void start() throws Exception {
		// setup() takes the activity through create, start and resume, so the screen is laid out
		// and showing.
		game = startGame("1").setup().get();
		// Drops sounds played during setup, so any tick a test finds was played while the 3000 ms
		// below ran.
		sounds().clearPlayed();
		// 3000 ms outlasts Utils' 500 ms fades and its longest 1200 ms wait before a fade-in, so
		// the round has settled before a test touches it.
		idle(3000);
		vg = game.findViewById(R.id.vg);
		target = game.findViewById(R.id.target);
		dropImg = game.findViewById(R.id.dropimg);
	}

	static ActivityController<MatchGameActivityG> startGame(String number) {
		// The extra is read under the same "gamenumber" key that MenuActivity puts it under.
		return Robolectric.buildActivity(MatchGameActivityG.class, new Intent().putExtra("gamenumber", number));
	}

	static void idle(long ms) {
		// Advances the paused main looper's clock, running every posted task and animation step
		// due within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static ShadowSoundPool sounds() throws Exception {
		// pool is private and stays null until Sound.InitButton has run, so call this only after a
		// game screen is set up.
		Field pool = Sound.class.getDeclaredField("pool");
		pool.setAccessible(true);
		return shadowOf((SoundPool) pool.get(null));
	}

	String name(Drawable d) {
		// Turns the id the drawable was loaded from into its entry name, e.g. "match_g1_o3".
		return game.getResources().getResourceEntryName(shadowOf(d).getCreatedFromResId());
	}

	/** The number of the question on the target. */
	int question() {
		String name = name(dropImg.getDrawable());
		assertTrue(name, name.startsWith("match_g1_q"));
		// Subtracting '0' from the last character gives its digit: "match_g1_q5" yields 5, so this
		// only works for the single-digit questions 1 to 7.
		return name.charAt(name.length() - 1) - '0';
	}

	ImageView image(int n) {
		return game.findViewById(game.getResources().getIdentifier("o" + n, "id", game.getPackageName()));
	}

	/** Touches the image down, then moves and lifts the finger through vg so that its centre is at (x, y). */
	void drag(ImageView img, float x, float y) {
		// Each touch is offset one pixel inside the image's top-left corner. For an 80x80 image at
		// (100, 200) and a target centre of (400, 300), the finger goes down at (101, 201) and
		// lifts at (361, 261), which moves the corner to (360, 260) and the centre to (400, 300).
		touch(MotionEvent.ACTION_DOWN, img.getX() + 1, img.getY() + 1);
		touch(MotionEvent.ACTION_MOVE, x - img.getWidth() / 2 + 1, y - img.getHeight() / 2 + 1);
		touch(MotionEvent.ACTION_UP, x - img.getWidth() / 2 + 1, y - img.getHeight() / 2 + 1);
		// Gives slide-backs and fades time to finish before the test asserts.
		idle(2000);
	}

	void touch(int action, float x, float y) {
		// Coordinates are in vg's frame, because the event is sent to vg and not to the image.
		vg.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void dragOntoTarget(ImageView img) {
		// getLeft and getTop give the target's position in vg, the same frame that touch uses.
		drag(img, target.getLeft() + target.getWidth() / 2, target.getTop() + target.getHeight() / 2);
	}

	@Test
	public void roundStartsWithImagesLaidOutAndAQuestion() throws Exception {
		assertEquals("match_g1_bgtablet", name(vg.getBackground()));
		for (int n = 1; n <= 7; n++) {
			assertEquals(View.VISIBLE, image(n).getVisibility());
			assertEquals("match_g1_o" + n, name(image(n).getDrawable()));
		}
		// Left column, bottom centre, right column; the bottom row is one line.
		assertEquals(image(1).getX(), image(3).getX(), 0);
		// Images 5 and 7 share a column on the right, as 1 and 3 do on the left, while image 4
		// sits at vg's centre within 1 px.
		assertEquals(image(5).getX(), image(7).getX(), 0);
		assertEquals(vg.getWidth() / 2, image(4).getX() + image(4).getWidth() / 2, 1);
		assertEquals(image(3).getY(), image(4).getY(), 0);
		assertEquals(image(5).getY(), image(4).getY(), 0);
		assertTrue(image(1).getY() < image(3).getY());
		// Called only for its check that dropImg shows a question picture.
		question();
		assertTrue(sounds().wasResourcePlayed(R.raw.tick));
	}

	@Test
	public void rightDropCountsAndShowsTheNextQuestion() throws Exception {
		int first = question();
		dragOntoTarget(image(first));

		assertTrue(sounds().wasResourcePlayed(R.raw.good));
		// GONE, unlike the INVISIBLE that Utils.fade leaves after a fade-out.
		assertEquals(View.GONE, image(first).getVisibility());
		assertNotEquals(first, question());
	}

	@Test
	public void wrongDropsSlideBackAndCountNothing() throws Exception {
		int first = question();
		// first % 7 + 1 is always a different image in 1 to 7: 3 becomes 4 and 7 wraps to 1.
		ImageView wrong = image(first % 7 + 1), right = image(first);
		float wrongX = wrong.getX(), rightY = right.getY();

		dragOntoTarget(wrong);
		assertTrue(sounds().wasResourcePlayed(R.raw.bad));
		assertEquals(wrongX, wrong.getX(), 0);

		// Lifts the right image one image-height above the target's top edge, so it misses the
		// target and must slide back without counting.
		drag(right, right.getX() + right.getWidth() / 2, target.getTop() - right.getHeight());
		assertEquals(rightY, right.getY(), 0);
		assertFalse(sounds().wasResourcePlayed(R.raw.good));
		assertEquals(first, question());
	}

	@Test
	public void matchingAllEndsTheRoundWithTheSmileyThenStartsAnother() throws Exception {
		// Each drag answers the current question, and question() checks that a question is showing
		// before each one.
		for (int i = 0; i < 7; i++)
			dragOntoTarget(image(question()));

		AnimationDrawable smiley = (AnimationDrawable) dropImg.getDrawable();
		assertTrue(sounds().wasResourcePlayed(R.raw.success));
		// GA logs "category / action / label", so index 1 is the action of the first GA event.
		assertEquals("Game success", ShadowLog.getLogsForTag("GA").get(0).msg.split(" / ")[1]);

		idle(5000);
		// After 5000 ms the smiley animation is checked to stand on its last frame, and the round
		// is checked to be restarted.
		assertEquals(smiley.getFrame(smiley.getNumberOfFrames() - 1), smiley.getCurrent());
		for (int n = 1; n <= 7; n++)
			assertEquals(View.VISIBLE, image(n).getVisibility());
		question();
	}

	/**
	 * Buttons placed by Utils.AddToCorner sit on the content frame, so they are found by their
	 * background picture. An AssertionError naming the picture is thrown if none has it.
	 */
	View button(String picture) {
		ViewGroup content = game.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++)
			if (name(content.getChildAt(i).getBackground()).equals(picture))
				return content.getChildAt(i);
		throw new AssertionError(picture);
	}

	@Test
	public void soundButtonTogglesAndTheStateLastsInANewScreen() throws Exception {
		button("sound_on").performClick();
		// InitButton gives the sound button this id, so this finds the same view by id.
		assertEquals("sound_off", name(game.findViewById(game.getResources().getInteger(R.integer.soundBtnId)).getBackground()));

		dragOntoTarget(image(question() % 7 + 1));
		// Sound.Play checks the preference, so the wrong drop plays nothing while sound is off.
		assertFalse(sounds().wasResourcePlayed(R.raw.bad));

		// A new screen shows the kept state, and its button toggles it back.
		game = startGame("2").setup().get();
		// The "sound" preference outlives the first screen, so the new button starts out showing
		// sound_off.
		button("sound_off").performClick();
		// Throws unless the click turned sound back on.
		button("sound_on");
	}

	@Test
	public void pausingSilencesTheTicksUntilResumed() throws Exception {
		ActivityController<MatchGameActivityG> paused = startGame("1").setup();
		sounds().clearPlayed();
		paused.pause();
		idle(3000);
		// A paused screen is checked to play no tick over 3000 ms.
		assertFalse(sounds().wasResourcePlayed(R.raw.tick));

		startGame("1").setup().pause().resume();
		idle(3000);
		assertTrue(sounds().wasResourcePlayed(R.raw.tick));
	}

	@Test
	public void aboutShowsItsTextAndBackLeaves() {
		button("about").performClick();
		// The dialog's message must be the about string that InitAbout sets.
		assertEquals(game.getString(R.string.about), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		button("back").performClick();
		assertTrue(game.isFinishing());
	}
}
