// Stand-in for the Paper server API, which can't be had here.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** Fired once the block stands in the world. */
public class BlockPlaceEvent extends Event {
    private final Block block;
    private final Player player;

    public BlockPlaceEvent(Block block, Player player) {
        this.block = block;
        this.player = player;
    }

    public Block getBlock() {
        return block;
    }

    public Player getPlayer() {
        return player;
    }
}
