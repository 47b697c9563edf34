/*
 * Game screen that inherits everything from BaseMatchGameActivity, adding nothing.
 */
package com.lorrevio.matchitup2d;

import com.lorrevio.basematchitup.BaseMatchGameActivity;

public class MatchGameActivity extends BaseMatchGameActivity {
}
