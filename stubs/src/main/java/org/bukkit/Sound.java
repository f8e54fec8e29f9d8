// Stand-in for the Paper server API, which can't be had here.
package org.bukkit;

public enum Sound { BLOCK_STONE_BUTTON_CLICK_ON }
