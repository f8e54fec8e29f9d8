// Stand-in for the Paper server API, which can't be had here.
package org.bukkit;

/** A record, so equal for the same world and coordinates. */
public record Location(World world, double x, double y, double z) {
}
