/*
 * Menu screen for this game, which adds nothing to MenuActivity beyond forwarding onCreate.
 */
package com.lorrevio.basematchitup;

import android.os.Bundle;

import com.lorrevio.common.MenuActivity;

public class BaseMatchMenu extends MenuActivity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }  
}
