// Stand-in for the Paper server API, which can't be had here.
package org.bukkit.block.data;

import java.util.Map;
import java.util.TreeMap;
import org.bukkit.Material;

/** Made by Bukkit.createBlockData; holds every state of its type. */
public class BlockData {
    private final Material type;
    protected final TreeMap<String, String> states;

    public BlockData(Material type, TreeMap<String, String> states) {
        this.type = type;
        this.states = states;
    }

    public Material getMaterial() {
        return type;
    }

    /** The form createBlockData reads, states in name order. */
    public String getAsString() {
        StringBuilder text = new StringBuilder("minecraft:" + type.name().toLowerCase());
        for (Map.Entry<String, String> state : states.entrySet()) {
            text.append(text.indexOf("[") < 0 ? "[" : ",").append(state.getKey()).append('=').append(state.getValue());
        }
        return states.isEmpty() ? text.toString() : text + "]";
    }

    /** Data of a type that has the waterlogged state. */
    public static class Wet extends BlockData implements Waterlogged {
        public Wet(Material type, TreeMap<String, String> states) {
            super(type, states);
        }

        @Override
        public boolean isWaterlogged() {
            return states.get("waterlogged").equals("true");
        }
    }
}
