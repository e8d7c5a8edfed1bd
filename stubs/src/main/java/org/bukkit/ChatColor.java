// Stand-in for the Bukkit API (no Minecraft server can be had here): written from the plugin's callers.
package org.bukkit;

/**
 * Colour codes; each prints as the section sign and its code character.
 */
public enum ChatColor {
    /**
     * Only two colours here, unlike Bukkit.
     */
    GOLD('6'),
    GRAY('7');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }
}
