// Stand-in for the Paper server API, which can't be had here.
package org.bukkit.block.data;

public interface Waterlogged {
    boolean isWaterlogged();
}
