// Stand-in for the Bukkit API (no Minecraft server can be had here): written from the plugin's callers.
package org.bukkit.event;

/**
 * Something that happened on the server, passed to every registered handler. The cancelled flag
 * is kept here for the events that implement {@link Cancellable}.
 */
public abstract class Event {

    private boolean cancelled;

    public String getEventName() {
        return getClass().getSimpleName();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
