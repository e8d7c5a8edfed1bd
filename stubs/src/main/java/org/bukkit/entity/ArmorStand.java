// Stand-in for the Bukkit API (no Minecraft server can be had here): written from the plugin's callers.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * An armor stand, a living entity that stays where it is put.
 */
public class ArmorStand extends LivingEntity {

    public ArmorStand(World world, int id, Location location) {
        super(EntityType.ARMOR_STAND, world, id, location);
    }

    public void setVisible(boolean visible) {
        setInvisible(!visible);
    }

    /**
     * These three do nothing; Bukkit applies them.
     */
    public void setSmall(boolean small) {
    }

    public void setGravity(boolean gravity) {
    }

    public void setBasePlate(boolean basePlate) {
    }
}
