// Stand-in for the Bukkit API (no Minecraft server can be had here): written from the plugin's callers.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

/**
 * A dropped item lying in the world.
 */
public class Item extends Entity {

    private final ItemStack stack;

    public Item(World world, int id, Location location, ItemStack stack) {
        super(EntityType.DROPPED_ITEM, world, id, location);
        this.stack = stack;
    }

    public ItemStack getItemStack() {
        return stack;
    }
}
