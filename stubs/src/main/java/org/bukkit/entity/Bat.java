// Stand-in for the Bukkit API (no Minecraft server can be had here): written from the plugin's callers.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * A bat. A new bat rests: it hangs from the block above, so its y becomes floor(y) + 1.0 - 0.9.
 */
public class Bat extends LivingEntity {

    private static final double HEIGHT = 0.9;

    public Bat(World world, int id, Location at) {
        super(EntityType.BAT, world, id, new Location(world, at.getX(), Math.floor(at.getY()) + 1.0 - HEIGHT, at.getZ()));
    }
}
