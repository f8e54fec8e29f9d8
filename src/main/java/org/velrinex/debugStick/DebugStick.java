/*
 * Reads the plugin's config.yml into the static settings of DebugStickListener, hands this
 * instance to ConfigManager and then registers the listener, so the settings are filled before any
 * event can reach it.
 */
package org.velrinex.debugStick;

import java.util.ArrayList;

import org.bukkit.plugin.java.JavaPlugin;
import org.velrinex.debugStick.listeners.DebugStickListener;
import org.velrinex.debugStick.utils.ConfigManager;

public final class DebugStick extends JavaPlugin {

    @Override
    public void onEnable() {
        // Runs before the first getConfig so that on a first start the config.yml packed in the
        // jar is copied to the data folder and read from there.
        saveDefaultConfig();
        // Ключи config.yml совпадают с именами настроек слушателя
        DebugStickListener.BlackList = new ArrayList<>(getConfig().getStringList("BlackList"));
        DebugStickListener.PreventWaterInWorld = new ArrayList<>(getConfig().getStringList("PreventWaterInWorld"));
        DebugStickListener.BypassInCreative = getConfig().getBoolean("BypassInCreative");
        DebugStickListener.sendMessage = getConfig().getBoolean("sendMessage");
        DebugStickListener.isActionbar = getConfig().getBoolean("isActionbar");
        // ConfigManager.getStringByKey reads through this field, so any lookup made before this
        // line would fail.
        ConfigManager.plugin = this;
        getServer().getPluginManager().registerEvents(new DebugStickListener(this), this);
    }
}
