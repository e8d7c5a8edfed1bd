// Stand-in for the Bukkit API (no Minecraft server can be had here): written from the plugin's callers.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/**
 * A player on the server. Messages to it print as "[to name] message". It holds the "op"
 * permission when it is an operator, as undeclared permissions default to operators.
 */
public class Player extends LivingEntity implements CommandSender {

    private final String name;
    private final boolean op;
    private final PlayerInventory inventory = new PlayerInventory();

    public Player(World world, String name, boolean op) {
        // Every player gets entity id 0 here; Bukkit gives each entity its own.
        super(EntityType.PLAYER, world, 0, new Location(world, 0.5, 64, 0.5));
        this.name = name;
        this.op = op;
    }

    @Override
    public String getName() {
        return name;
    }

    public boolean isOp() {
        return op;
    }

    @Override
    public boolean hasPermission(String permission) {
        return op;
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[to " + name + "] " + message);
    }

    public PlayerInventory getInventory() {
        return inventory;
    }
}
