/*
 * Subclass of the shared MatchGameActivity that adds no behaviour; onCreate only forwards to it.
 */
package com.lorrevio.matchitup2;

import android.os.Bundle;

import com.lorrevio.matchitup2d.MatchGameActivity;

public class MatchGameActivityG extends MatchGameActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	}
}
