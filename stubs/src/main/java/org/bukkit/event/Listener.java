// Stand-in for the Paper server API, which can't be had here.
package org.bukkit.event;

public interface Listener {
}
