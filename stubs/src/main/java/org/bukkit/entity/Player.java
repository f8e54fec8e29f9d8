// Stand-in for the Paper server API, which can't be had here.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.md_5.bungee.api.chat.BaseComponent;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.inventory.PlayerInventory;

/** Prints what the player is shown, one line each, and keeps it in shown. */
public class Player {
    private final String name;
    private final UUID id = UUID.randomUUID();
    private final PlayerInventory inventory = new PlayerInventory();
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean sneaking;
    public final Set<String> permissions = new HashSet<>();
    public final List<String> shown = new ArrayList<>();

    public Player(String name) {
        this.name = name;
    }

    public UUID getUniqueId() {
        return id;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public boolean isSneaking() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /**
     * Checks only the permissions added here; Paper also grants them by operator status and by the
     * defaults declared in plugin.yml.
     */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public void sendActionBar(String text) {
        show("action bar", text);
    }

    public void sendActionBar(BaseComponent... components) {
        show("action bar", BaseComponent.toPlainText(components));
    }

    public void sendMessage(BaseComponent component) {
        show("chat", component.toPlainText());
    }

    /**
     * Location, volume and pitch are ignored.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("sound", sound.name());
    }

    private void show(String kind, String text) {
        shown.add(kind + ": " + text);
        System.out.println(name + " " + kind + ": " + text);
    }
}
