// Stand-in for the Bukkit API (no Minecraft server can be had here): written from the plugin's callers.
package org.bukkit.block;

import java.util.Objects;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

/**
 * A view of one block position; its type is read from and written to the world.
 */
public class Block {

    private final World world;
    private final int x;
    private final int y;
    private final int z;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return world;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Material getType() {
        return world.getTypeAt(x, y, z);
    }

    public void setType(Material type) {
        // No physics run here, unlike Bukkit's setType.
        world.setTypeAt(x, y, z, type);
    }

    /** A new location at the block's lower corner on each call. */
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public BlockState getState() {
        return new BlockState(this, getType());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Block other && other.world == world && other.x == x && other.y == y && other.z == z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, z);
    }
}
