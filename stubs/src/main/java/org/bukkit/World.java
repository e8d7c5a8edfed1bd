// Stand-in for the Bukkit API (no Minecraft server can be had here): written from the plugin's callers.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * A world: its blocks by position (air where none is stored) and its entities in spawn order.
 */
public class World {

    private record Position(int x, int y, int z) {
    }

    private final String name;
    private final Map<Position, Material> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private int nextEntityId = 1;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    /** The block holding the location: its coordinates are floored. */
    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    public Material getTypeAt(int x, int y, int z) {
        return blocks.getOrDefault(new Position(x, y, z), Material.AIR);
    }

    public void setTypeAt(int x, int y, int z, Material type) {
        if (type == Material.AIR) {
            blocks.remove(new Position(x, y, z));
        } else {
            blocks.put(new Position(x, y, z), type);
        }
    }

    /** A copy of the entity list, so callers may remove entities while they walk it. */
    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public Entity getEntity(int id) {
        for (Entity e : entities) {
            if (e.getEntityId() == id) {
                return e;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> T spawn(Location location, Class<T> type) {
        Entity entity;
        if (type == Bat.class) {
            entity = new Bat(this, nextEntityId++, location);
        } else if (type == ArmorStand.class) {
            entity = new ArmorStand(this, nextEntityId++, location);
        } else {
            // Only bats and armour stands spawn here; Bukkit spawns any entity class.
            throw new IllegalArgumentException("cannot spawn " + type.getSimpleName());
        }
        entities.add(entity);
        return (T) entity;
    }

    /** Drops a copy of the stack as an item entity at the location. */
    public Item dropItemNaturally(Location location, ItemStack stack) {
        // Drops at the exact location, unlike Bukkit, which adds a random offset.
        Item item = new Item(this, nextEntityId++, location, new ItemStack(stack));
        entities.add(item);
        return item;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }
}
