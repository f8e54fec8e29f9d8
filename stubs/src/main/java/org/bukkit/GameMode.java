// Stand-in for the Paper server API, which can't be had here.
package org.bukkit;

public enum GameMode { SURVIVAL, CREATIVE, ADVENTURE }
