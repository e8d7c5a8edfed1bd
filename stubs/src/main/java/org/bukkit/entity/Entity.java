// Stand-in for the Bukkit API (no Minecraft server can be had here): written from the plugin's callers.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Something that stands in a world at a location, with an optional custom name.
 */
public class Entity {

    private final EntityType type;
    private final World world;
    private final int id;
    private final UUID uniqueId = UUID.randomUUID();
    private final Location location;
    private String customName;
    private boolean customNameVisible;

    public Entity(EntityType type, World world, int id, Location location) {
        this.type = type;
        this.world = world;
        this.id = id;
        this.location = location.clone();
    }

    public EntityType getType() {
        return type;
    }

    public World getWorld() {
        return world;
    }

    public int getEntityId() {
        return id;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    /** A copy of the entity's location. */
    public Location getLocation() {
        return location.clone();
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public boolean isCustomNameVisible() {
        return customNameVisible;
    }

    public void setCustomNameVisible(boolean customNameVisible) {
        this.customNameVisible = customNameVisible;
    }

    /**
     * This and the next two ignore their argument here; Bukkit applies them.
     */
    public void setInvulnerable(boolean invulnerable) {
    }

    public void setPersistent(boolean persistent) {
    }

    public void setSilent(boolean silent) {
    }

    /** Takes the entity out of its world. */
    public void remove() {
        world.removeEntity(this);
    }
}
