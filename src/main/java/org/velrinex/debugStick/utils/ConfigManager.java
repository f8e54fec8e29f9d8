package org.velrinex.debugStick.utils;

import org.bukkit.entity.Player;
import org.velrinex.debugStick.DebugStick;

public class ConfigManager {
    // Задаётся в DebugStick.onEnable
    public static DebugStick plugin;

    /**
     * Returns the string at this dotted key of the loaded config.yml.
     */
    public static String getStringByKey(String key, Player player) {
        return plugin.getConfig().getString(key);
    }
}
