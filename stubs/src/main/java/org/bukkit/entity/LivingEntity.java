// Stand-in for the Bukkit API (no Minecraft server can be had here): written from the plugin's callers.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * An entity that lives: it can be made invisible.
 */
public class LivingEntity extends Entity {

    private boolean invisible;

    public LivingEntity(EntityType type, World world, int id, Location location) {
        super(type, world, id, location);
    }

    /**
     * This and the next do nothing here; Bukkit applies them.
     */
    public void setAI(boolean ai) {
    }

    public void setRemoveWhenFarAway(boolean remove) {
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }
}
