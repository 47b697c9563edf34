package com.lorrevio.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;
import android.widget.ImageButton;

public class Sound {
	/** The sounds' ids in the pool; InitButton loads them once. */
	public static int tick, good, bad, success;
	
	private static SoundPool pool;
	
	private static SharedPreferences Prefs(Context context) {
		return context.getSharedPreferences("sound", Context.MODE_PRIVATE);
	}
	
	private static boolean IsOn(Context context) {
		return Prefs(context).getBoolean("on", true);
	}
	
	/**
	 * Plays the sound only while sound is on.
	 */
	public static void Play(Activity activity, int sound) {
		if (IsOn(activity))
			pool.play(sound, 1, 1, 0, 0, 1);
	}
	
	public static void Refresh(ImageButton soundBtn) {
		soundBtn.setBackgroundResource(IsOn(soundBtn.getContext()) ? R.drawable.sound_on : R.drawable.sound_off);
	}
	
	/**
	 * Loads the sounds once and puts the button, which toggles sound on and off, at the game area's
	 * top right corner. The second argument is null at the only caller and is not used.
	 */
	@SuppressWarnings("deprecation")
	public static void InitButton(ImageButton soundBtn, Object unused) {
		Context context = soundBtn.getContext();
		if (pool == null) {
			pool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
			tick = pool.load(context, R.raw.tick, 1);
			good = pool.load(context, R.raw.good, 1);
			bad = pool.load(context, R.raw.bad, 1);
			success = pool.load(context, R.raw.success, 1);
		}
		
		soundBtn.setId(context.getResources().getInteger(R.integer.soundBtnId));
		Utils.AddToCorner(soundBtn, R.drawable.sound_on, true, false);
		soundBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Prefs(v.getContext()).edit().putBoolean("on", !IsOn(v.getContext())).commit();
				Refresh((ImageButton) v);
			}
		});
	}
}
