// Stand-in for the Bukkit API (no Minecraft server can be had here): written from the plugin's callers.
package org.bukkit;

import java.util.List;

/**
 * Static access to the one running server.
 */
public final class Bukkit {

    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        // Overwrites freely; Bukkit refuses a second server.
        Bukkit.server = server;
    }

    public static List<World> getWorlds() {
        return server.getWorlds();
    }
}
