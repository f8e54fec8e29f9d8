// Stand-in for the Paper server API, which can't be had here.
package org.bukkit;

public enum ChatColor {
    GREEN('a'), RED('c'), YELLOW('e');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
