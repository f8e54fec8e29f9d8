// Stand-in for the Paper server API, which can't be had here.
package org.bukkit.event;

/** Handlers run in this order. */
public enum EventPriority { LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR }
