// Stand-in for the Paper server API, which can't be had here.
package org.bukkit.event;

/** Both events the plugin handles are cancellable, so the flag lives here. */
public abstract class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
