// Stand-in for the Paper server API, which can't be had here.
package org.bukkit;

import java.util.List;
import java.util.TreeMap;
import org.bukkit.block.data.BlockData;

public final class Bukkit {
    /** Parses "minecraft:oak_stairs[facing=north]"; states left out take their defaults. */
    public static BlockData createBlockData(String data) {
        int open = data.indexOf('[');
        Material type = Material.valueOf((open < 0 ? data : data.substring(0, open)).replace("minecraft:", "").toUpperCase());
        if (type.states == null) throw new IllegalArgumentException("Not a block: " + data);
        TreeMap<String, String> values = new TreeMap<>();
        type.states.forEach((state, allowed) -> values.put(state, allowed.get(0)));
        if (open >= 0 && data.indexOf(']') > open + 1) {
            for (String pair : data.substring(open + 1, data.indexOf(']')).split(",")) {
                String[] keyValue = pair.split("=");
                List<String> allowed = type.states.get(keyValue[0]);
                if (keyValue.length != 2 || allowed == null || !allowed.contains(keyValue[1])) {
                    throw new IllegalArgumentException("Invalid state " + pair + " for " + type);
                }
                values.put(keyValue[0], keyValue[1]);
            }
        }
        // Only Waterlogged is modelled; Paper returns type-specific data such as Stairs or
        // Bisected.
        return values.containsKey("waterlogged") ? new BlockData.Wet(type, values) : new BlockData(type, values);
    }
}
