// Stand-in for the Bukkit API (no Minecraft server can be had here): written from the plugin's callers.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

/**
 * A 16 by 16 column of a world, computed from coordinates.
 */
public class Chunk {

    private final World world;
    private final int x;
    private final int z;

    public Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    /** The entities whose block x and z fall in this chunk. */
    public Entity[] getEntities() {
        List<Entity> inside = new ArrayList<>();
        for (Entity e : world.getEntities()) {
            Location l = e.getLocation();
            if (l.getBlockX() >> 4 == x && l.getBlockZ() >> 4 == z) {
                inside.add(e);
            }
        }
        return inside.toArray(new Entity[0]);
    }
}
