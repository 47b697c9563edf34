/*
 * Menu screen that inherits everything from BaseMatchMenu, adding no members.
 */
package com.lorrevio.matchitup2d;

import com.lorrevio.basematchitup.BaseMatchMenu;

public class MatchMenu extends BaseMatchMenu {
}
