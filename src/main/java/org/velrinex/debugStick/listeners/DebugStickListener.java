/*
 * Listens for clicks with a vanilla debug stick and for block placement while one is held, and
 * applies configurable limits to both. A left click either moves the player's selected property to
 * the next one, when sneaking, or advances that property's value on the clicked block. The
 * selection is remembered per player and per block location. A value is changed by rewriting the
 * block's data string, building new block data from it and setting it on the block. The public
 * static lists and flags act as shared configuration and are read on every event, so they must be
 * filled before events arrive.
 */
package org.velrinex.debugStick.listeners;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.block.data.Waterlogged;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.velrinex.debugStick.DebugStick;
import org.velrinex.debugStick.utils.ConfigManager;

public class DebugStickListener implements Listener {
    /**
     * Used only for its logger when reporting errors.
     */
    DebugStick plugin;

    public DebugStickListener(DebugStick plugin) {
        this.plugin = plugin;
    }

    /**
     * Holds Material names, compared against block.getType().name(), of blocks the stick may not
     * edit or be placed with.
     */
    public static ArrayList<String> BlackList = new ArrayList<>();
    /**
     * Holds names of worlds where the waterlogged property may not be toggled and waterlogged
     * blocks may not be placed while holding the stick.
     */
    public static ArrayList<String> PreventWaterInWorld = new ArrayList<>();
    /**
     * These three Boolean flags are unboxed inside conditions, so each must be assigned before any
     * event is handled.
     */
    public static Boolean BypassInCreative;
    public static Boolean sendMessage;
    public static Boolean isActionbar;
    /**
     * Maps each player to the time in milliseconds of their last handled use.
     */
    private final Map<UUID, Long> cooldowns = new HashMap<>();
    /**
     * Maps each player to the property they last selected on each block, keyed by the block's
     * location.
     */
    private final Map<UUID, Map<Location, String>> selectedProperties = new HashMap<>();

    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerInteract(PlayerInteractEvent event) {
        Player player = event.getPlayer();
        ItemStack item = event.getItem();
        Block block = event.getClickedBlock();
        if (item == null || block == null) return;

        boolean isVanillaStick = item.getType() == Material.DEBUG_STICK;

        if (!isVanillaStick) {
            return;
        }

        // Creative players with debugstick.bypass are left entirely to the game. Survival players
        // need debugstick.use. Every other game mode has the click cancelled.
        if (player.getGameMode() == GameMode.CREATIVE) {
            if (player.hasPermission("debugstick.bypass")) {
                return;
            }
        } else if (player.getGameMode() == GameMode.SURVIVAL) {
            if (!player.hasPermission("debugstick.use")) {
                event.setCancelled(true);
                player.sendActionBar(ChatColor.RED + "У вас нет прав для использования дебаг-стика в survival!");
                return;
            }
        } else {
            event.setCancelled(true);
            player.sendActionBar(ChatColor.RED + "Дебаг-стик работает только в creative и survival режимах!");
            return;
        }


        String world_name = block.getWorld().getName();
        Location blockLocation = block.getLocation();
        UUID playerId = player.getUniqueId();
        // Created here so the selection lookup below always has a map to read from.
        Map<Location, String> playerProperties = selectedProperties.computeIfAbsent(playerId, k -> new HashMap<>());

        // Проверка на черный список блоков
        if (BlackList.contains(block.getType().name())) {
            // With the creative bypass on, a creative player's click on a blacklisted block passes
            // through untouched rather than being handled by the plugin.
            if (BypassInCreative && player.getGameMode().equals(GameMode.CREATIVE)) {
                return;
            }
            event.setCancelled(true);
            sendCancelMessage(player, "messageBlock");
            return;
        }

        // The property selected for this exact block is checked; with none stored, or one the
        // block no longer has, that is its first property, as in handleDebugStickUse. Sneaking
        // clicks only change the selection, so they pass.
        String selectedProperty = playerProperties.get(blockLocation);
        List<String> properties = getBlockProperties(block.getBlockData());
        if (selectedProperty == null || !properties.contains(selectedProperty)) {
            selectedProperty = properties.isEmpty() ? null : properties.get(0);
        }
        // Only a plain click changes a value, so only that is blocked. For example, if a block's
        // first property is "waterlogged" and nothing is stored for it, a plain click in a listed
        // world is refused.
        if (PreventWaterInWorld.contains(world_name) && "waterlogged".equals(selectedProperty) && !player.isSneaking()) {
            if (BypassInCreative && player.getGameMode().equals(GameMode.CREATIVE)) {
                // The creative bypass still routes the click through the plugin's own handler and
                // records the use time.
                handleDebugStickUse(player, block, player.isSneaking(), event.getAction().isLeftClick());
                setCooldown(player);
                return;
            }
            event.setCancelled(true);
            sendCancelMessage(player, "messageState");
            return;
        }

        handleDebugStickUse(player, block, player.isSneaking(), event.getAction().isLeftClick());
        setCooldown(player);
    }

    private void handleDebugStickUse(Player player, Block block, boolean isSneaking, boolean isLeftClick) {
        try {
            // Right clicks are ignored here, so only left clicks select properties or change
            // values.
            if (!isLeftClick) return;
            BlockData blockData = block.getBlockData();
            Location blockLocation = block.getLocation();
            List<String> properties = getBlockProperties(blockData);

            if (!properties.isEmpty()) {
                UUID playerId = player.getUniqueId();
                Map<Location, String> playerProperties = selectedProperties.computeIfAbsent(playerId, k -> new HashMap<>());

                // Получаем текущий свойство для этого блока или устанавливаем первое
                String currentProperty = playerProperties.get(blockLocation);
                // A stored name the block no longer has, for instance after the block was
                // replaced, falls back to the first property and is saved.
                if (currentProperty == null || !properties.contains(currentProperty)) {
                    currentProperty = properties.get(0);
                    playerProperties.put(blockLocation, currentProperty);
                }

                if (isSneaking) {
                    // Циклически переключаем свойство для этого блока
                    int currentIndex = properties.indexOf(currentProperty);
                    // The modulo wraps around at the end of the list. With properties [facing,
                    // half, shape, waterlogged], "shape" (index 2) moves to "waterlogged" (index
                    // 3), and "waterlogged" moves back to "facing" because (3 + 1) % 4 is 0.
                    int nextIndex = (currentIndex + 1) % properties.size();
                    currentProperty = properties.get(nextIndex);
                    playerProperties.put(blockLocation, currentProperty);

                    player.sendActionBar(ChatColor.YELLOW + "Выбрано свойство: " +
                            ChatColor.GREEN + currentProperty);
                } else {
                    // Меняем значение выбранного свойства
                    changePropertyValue(player, block, blockData, currentProperty);
                }
            } else {
                player.sendActionBar(ChatColor.RED + "Этот блок не имеет изменяемых свойств");
            }
        } catch (Exception e) {
            // Any exception while reading or changing the block is shown to the player and logged
            // instead of being thrown out of the event.
            player.sendActionBar(ChatColor.RED + "Ошибка: " + e.getMessage());
            plugin.getLogger().warning("Error handling debug stick: " + e.getMessage());
        }
    }

    /**
     * Returns property names, preferring a public getKeys method found by reflection on the
     * runtime class. If that lookup or call throws, it parses the data string instead.
     */
    private List<String> getBlockProperties(BlockData blockData) {
        List<String> properties = new ArrayList<>();

        try {
            Method getKeysMethod = blockData.getClass().getMethod("getKeys");
            Set<?> keys = (Set<?>) getKeysMethod.invoke(blockData);

            for (Object key : keys) {
                // Only String keys are kept; keys of any other type are skipped.
                if (key instanceof String) {
                    properties.add((String) key);
                }
            }
        } catch (Exception e) {
            try {
                String dataString = blockData.getAsString();
                // Data without a bracketed section has no properties, so an empty list is
                // returned. For
                // "minecraft:oak_stairs[facing=north,half=bottom,shape=straight,waterlogged=false]"
                // the result is [facing, half, shape, waterlogged], in string order.
                if (dataString.contains("[")) {
                    String propertiesPart = dataString.substring(
                            dataString.indexOf('[') + 1,
                            dataString.indexOf(']')
                    );
                    String[] propertyPairs = propertiesPart.split(",");
                    for (String pair : propertyPairs) {
                        String[] keyValue = pair.split("=");
                        if (keyValue.length > 0) {
                            String propertyName = keyValue[0].trim();
                            if (!propertyName.isEmpty()) {
                                properties.add(propertyName);
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                plugin.getLogger().warning("Failed to parse block properties: " + ex.getMessage());
            }
        }
        return properties;
    }

    private void changePropertyValue(Player player, Block block, BlockData blockData, String property) {
        try {
            String currentData = blockData.getAsString();
            String newData = cycleBlockDataProperty(currentData, property);

            // Создаем новый BlockData
            BlockData newBlockData = Bukkit.createBlockData(newData);
            // A value that getNextPropertyValue can't advance leaves the block as it was
            if (newBlockData.getAsString().equals(currentData)) {
                throw new IllegalArgumentException("no next value for " + property);
            }
            block.setBlockData(newBlockData);
            player.playSound(block.getLocation(), Sound.BLOCK_STONE_BUTTON_CLICK_ON, 1.0f, 1.5f);
            player.sendActionBar(ChatColor.YELLOW + "Свойство '" + property + "' изменено");
        } catch (Exception e) {
            player.sendActionBar(ChatColor.RED + "Не удалось изменить свойство: " + e.getMessage());
            plugin.getLogger().warning("Error changing block property: " + e.getMessage());
        }
    }

    /**
     * Rewrites only the bracketed key=value list and keeps the material prefix. If the input has
     * no brackets or any step throws, the input is returned unchanged.
     */
    private String cycleBlockDataProperty(String blockData, String property) {
        if (!blockData.contains("[")) {
            return blockData;
        }

        try {
            String propertiesPart = blockData.substring(
                    blockData.indexOf('[') + 1,
                    blockData.indexOf(']')
            );
            Map<String, String> properties = new HashMap<>();
            for (String pair : propertiesPart.split(",")) {
                String[] keyValue = pair.split("=");
                // Pairs that are not exactly key=value are dropped from the rebuilt string.
                if (keyValue.length == 2) {
                    properties.put(keyValue[0].trim(), keyValue[1].trim());
                }
            }
            // If the property is missing, the string is rebuilt with its values unchanged.
            if (properties.containsKey(property)) {
                String currentValue = properties.get(property);
                String newValue = getNextPropertyValue(property, currentValue);
                properties.put(property, newValue);
            }
            StringBuilder newProperties = new StringBuilder();
            // The pairs are rejoined in HashMap iteration order, so they may come out in a
            // different order from the input.
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                if (newProperties.length() > 0) newProperties.append(",");
                newProperties.append(entry.getKey()).append("=").append(entry.getValue());
            }
            // The prefix through the opening bracket is kept. For example, "minecraft:oak_stairs["
            // plus "facing=east,..." plus "]".
            return blockData.substring(0, blockData.indexOf('[') + 1) +
                    newProperties + "]";

        } catch (Exception e) {
            plugin.getLogger().warning("Error cycling property: " + e.getMessage());
            return blockData;
        }
    }

    /**
     * Chooses a cycle by property name, ignoring case. Unknown values fall back to the first value
     * of that cycle, except in the numeric and unrecognized branch at the end.
     */
    private String getNextPropertyValue(String property, String currentValue) {
        switch (property.toLowerCase()) {
            case "facing":
                switch (currentValue.toLowerCase()) {
                    case "north": return "east";
                    case "east": return "south";
                    case "south": return "west";
                    case "west": return "north";
                    case "up": return "down";
                    case "down": return "up";
                    default: return "north";
                }
            case "half":
                // Двери и высокие растения: upper и lower
                if (currentValue.equalsIgnoreCase("upper")) return "lower";
                if (currentValue.equalsIgnoreCase("lower")) return "upper";
                // For other blocks with "half", "bottom" becomes "top" and any other value becomes
                // "bottom".
                return currentValue.equalsIgnoreCase("bottom") ? "top" : "bottom";
            case "shape":
                // Свойства форм для лестниц
                switch (currentValue.toLowerCase()) {
                    case "straight": return "inner_left";
                    case "inner_left": return "inner_right";
                    case "inner_right": return "outer_left";
                    case "outer_left": return "outer_right";
                    case "outer_right": return "straight";
                    default: return "straight";
                }
            case "type":
                switch (currentValue.toLowerCase()) {
                    case "top": return "bottom";
                    case "bottom": return "double";
                    case "double": return "top";
                    // Сундуки
                    case "single": return "left";
                    case "left": return "right";
                    case "right": return "single";
                    // The slab values (top, bottom, double) and the chest values (single, left,
                    // right) form two separate cycles, and any other value becomes "top".
                    default: return "top";
                }
            case "axis":
                switch (currentValue.toLowerCase()) {
                    case "x": return "y";
                    case "y": return "z";
                    case "z": return "x";
                    default: return "x";
                }
            case "face":
                switch (currentValue.toLowerCase()) {
                    case "floor": return "wall";
                    case "wall": return "ceiling";
                    case "ceiling": return "floor";
                    default: return "floor";
                }
            case "hinge":
                // Any value other than "left" becomes "left".
                return currentValue.equalsIgnoreCase("left") ? "right" : "left";
            case "orientation":
                switch (currentValue.toLowerCase()) {
                    case "down_east": return "down_north";
                    case "down_north": return "down_south";
                    case "down_south": return "down_west";
                    case "down_west": return "up_east";
                    case "up_east": return "up_north";
                    case "up_north": return "up_south";
                    case "up_south": return "up_west";
                    case "up_west": return "down_east";
                    default: return "down_east";
                }
            case "mode":
                if (currentValue.equalsIgnoreCase("compare")) {
                    return "subtract";
                } else if (currentValue.equalsIgnoreCase("subtract")) {
                    return "compare";
                }
                // Both unknown values and "subtract" go to "compare".
                return "compare";
            case "instrument":
                switch (currentValue.toLowerCase()) {
                    case "harp": return "basedrum";
                    case "basedrum": return "snare";
                    case "snare": return "hat";
                    case "hat": return "bass";
                    case "bass": return "flute";
                    case "flute": return "bell";
                    case "bell": return "guitar";
                    case "guitar": return "chime";
                    case "chime": return "xylophone";
                    case "xylophone": return "iron_xylophone";
                    case "iron_xylophone": return "cow_bell";
                    case "cow_bell": return "didgeridoo";
                    case "didgeridoo": return "bit";
                    case "bit": return "banjo";
                    case "banjo": return "pling";
                    case "pling": return "harp";
                    default: return "harp";
                }


            case "open":
            case "powered":
            case "lit":
            case "waterlogged":
            case "enabled":
            case "occupied":
            case "extended":
            case "triggered":
            case "conditional":
            case "in_wall":
            case "eye":
            case "hanging":
            case "attached":
            case "disarmed":
            case "locked":
            case "has_record":
            case "has_bottle_0":
            case "has_bottle_1":
            case "has_bottle_2":
            case "berries":
            case "bloom":
            case "can_summon":
            case "shrieking":
            case "slot_0_occupied":
            case "slot_1_occupied":
            case "slot_2_occupied":
            case "slot_3_occupied":
            case "slot_4_occupied":
            case "slot_5_occupied":
            case "persistent":
            case "leaves":
                // These names are treated as flags: "true" becomes "false", and any other value
                // becomes "true".
                return currentValue.equalsIgnoreCase("true") ? "false" : "true";
            default:
                // Unlisted properties flip if they are boolean and increment if they are integers,
                // so "3" becomes "4". Any other value comes back unchanged, which
                // changePropertyValue reports as having no next value.
                if (currentValue.equalsIgnoreCase("true")) {
                    return "false";
                } else if (currentValue.equalsIgnoreCase("false")) {
                    return "true";
                } else {
                    // Для числовых свойств (age, power и т.д.)
                    try {
                        int num = Integer.parseInt(currentValue);
                        return String.valueOf(num + 1);
                    } catch (NumberFormatException e) {
                        return currentValue;
                    }
                }
        }
    }

    /**
     * Returns true when the last recorded use was under 500 ms ago, without updating the time. For
     * example, with a last use at 1000 and a current time of 1300, the 300 ms gap means it is
     * still cooling. Otherwise it records the current time and returns false.
     */
    private boolean isOnCooldown(Player player) {
        long currentTime = System.currentTimeMillis();
        Long lastUse = cooldowns.get(player.getUniqueId());
        if (lastUse != null && currentTime - lastUse < 500) {
            return true;
        }
        cooldowns.put(player.getUniqueId(), currentTime);
        return false;
    }

    /**
     * Overwrites the stored time unconditionally.
     */
    private void setCooldown(Player player) {
        cooldowns.put(player.getUniqueId(), System.currentTimeMillis());
    }

    /**
     * Does nothing unless sendMessage is set. For messageKey "messageBlock", the config key read
     * is "Interaction_cancellation_messages.messageBlock".
     */
    private void sendCancelMessage(Player player, String messageKey) {
        if (sendMessage) {
            // Получаем разные сообщения в зависимости от причины отмены
            BaseComponent message = new TextComponent(ChatColor.RED + ConfigManager.getStringByKey("Interaction_cancellation_messages." + messageKey, player));
            if (isActionbar) {
                player.sendActionBar(message);
            } else {
                player.sendMessage(message);
            }
        }
    }

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        Player player = event.getPlayer();
        Block block = event.getBlock();
        String world_name = block.getWorld().getName();
        ItemStack mainHand = player.getInventory().getItemInMainHand();
        ItemStack offHand = player.getInventory().getItemInOffHand();
        boolean hasDebugStick = mainHand.getType() == Material.DEBUG_STICK || offHand.getType() == Material.DEBUG_STICK;
        if (hasDebugStick) {
            // Because && binds before ||, this reads as (creative and BypassInCreative) or the
            // debugstick.bypass permission.
            if (player.getGameMode().equals(GameMode.CREATIVE) && BypassInCreative || player.hasPermission("debugstick.bypass")) {
                return;
            }
            // The blacklist is checked first, so a blacklisted block that is also waterlogged gets
            // the messageBlock text.
            if (BlackList.contains(block.getType().name())) {
                event.setCancelled(true);
                sendCancelMessage(player, "messageBlock");
            } else if (PreventWaterInWorld.contains(world_name) && isWaterlogged(block)) {
                event.setCancelled(true);
                sendCancelMessage(player, "messageState");
            }

        }
    }

    public boolean isWaterlogged(Block block) {
        // Blocks whose data does not implement Waterlogged count as not waterlogged.
        return block.getBlockData() instanceof Waterlogged && ((Waterlogged) block.getBlockData()).isWaterlogged();
    }
}
