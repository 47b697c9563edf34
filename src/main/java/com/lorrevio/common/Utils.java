package com.lorrevio.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class Utils {
	
	/**
	 * The screen's part that the game is laid out in, in pixels; BaseActivity sets it.
	 */
	public static class GameArea {
		public static int width, height, horizontalMargin, verticalMargin;
		/** The design width that sizes are given for. */
		public static int defaultWidth = 1280;
	}
	
	private static final int FADE_TIME = 500;
	
	public static void delayedFadeIn(final View v, int delay) {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				fadeIn(v);
			}
		}, delay);
	}
	
	public static void fadeIn(View v) {
		v.setVisibility(View.VISIBLE);
		fade(v, 0.0f, 1.0f, null);
	}
	
	public static void fadeOut(View v) {
		fade(v, 1.0f, 0.0f, null);
	}
	
	/**
	 * Fades the picture out, then fades newImage in: with delay, only after the drag images have
	 * faded in (the last starts at 1200 ms).
	 */
	public static void fadeOutAndIn(final ImageView v, final int newImage, final boolean delay) {
		fade(v, 1.0f, 0.0f, new Runnable() {
			@Override
			public void run() {
				v.setImageResource(newImage);
				delayedFadeIn(v, delay ? 1200 : 0);
			}
		});
	}
	
	private static void fade(final View v, float from, final float to, final Runnable then) {
		Animation fadeAnim = new AlphaAnimation(from, to);
		fadeAnim.setDuration(FADE_TIME);
		fadeAnim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {}
			public void onAnimationRepeat(Animation animation) {}
			public void onAnimationEnd(Animation animation) {
				if (to == 0.0f)
					v.setVisibility(View.INVISIBLE);
				if (then != null)
					then.run();
			}
		});
		v.startAnimation(fadeAnim);
	}
	
	public static void InitBack(View backBtn) {
		AddToCorner(backBtn, R.drawable.back, false, false);
		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((Activity) v.getContext()).finish();
			}
		});
	}
	
	public static void Initlogo(View logo) {
		AddToCorner(logo, R.drawable.logo, false, true);
	}
	
	public static void InitAbout(View aboutBtn) {
		AddToCorner(aboutBtn, R.drawable.about, true, true);
		aboutBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(v.getContext()).setMessage(R.string.about)
					.setPositiveButton(android.R.string.ok, null).show();
			}
		});
	}
	
	/**
	 * Puts the view, showing picture, on the screen's content frame at a corner of the game area,
	 * sized 100 px of the design width.
	 */
	static void AddToCorner(View v, int picture, boolean right, boolean bottom) {
		int size = GameArea.width * 100 / GameArea.defaultWidth;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(size, size);
		lp.leftMargin = GameArea.horizontalMargin + (right ? GameArea.width - size : 0);
		lp.topMargin = GameArea.verticalMargin + (bottom ? GameArea.height - size : 0);
		
		v.setBackgroundResource(picture);
		((FrameLayout) ((Activity) v.getContext()).findViewById(android.R.id.content)).addView(v, lp);
	}
}
