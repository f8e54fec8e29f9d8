// Stand-in for the Paper server API, which can't be had here.
package org.bukkit.event.block;

public enum Action {
    LEFT_CLICK_BLOCK, RIGHT_CLICK_BLOCK;

    public boolean isLeftClick() {
        return this == LEFT_CLICK_BLOCK;
    }
}
