// Stand-in for the Bukkit API (no Minecraft server can be had here): written from the plugin's callers.
package org.bukkit.event.block;

/**
 * What a player did with the mouse.
 */
public enum Action {
    RIGHT_CLICK_BLOCK
}
