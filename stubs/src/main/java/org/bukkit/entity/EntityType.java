// Stand-in for the Bukkit API (no Minecraft server can be had here): written from the plugin's callers.
package org.bukkit.entity;

/**
 * The kinds of entity the stand-in world holds.
 */
public enum EntityType {
    BAT, ARMOR_STAND, DROPPED_ITEM, PLAYER
}
