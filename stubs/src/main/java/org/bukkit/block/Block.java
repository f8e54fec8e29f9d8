// Stand-in for the Paper server API, which can't be had here.
package org.bukkit.block;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public class Block {
    private final World world;
    private final int x, y, z;
    private BlockData data = Bukkit.createBlockData("minecraft:air");

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return data.getMaterial();
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public World getWorld() {
        return world;
    }

    public BlockData getBlockData() {
        return data;
    }

    /**
     * Only stores the data; Paper's setBlockData also applies physics updates.
     */
    public void setBlockData(BlockData data) {
        this.data = data;
    }
}
