// Stand-in for the Bukkit API (no Minecraft server can be had here): written from the plugin's callers.
package org.bukkit.block;

import org.bukkit.Material;

/**
 * A block's type as it was when the state was taken.
 */
public class BlockState {

    private final Block block;
    private final Material type;

    BlockState(Block block, Material type) {
        this.block = block;
        this.type = type;
    }

    /** Writes the captured type back; without force only while the block still has that type. */
    public boolean update(boolean force, boolean applyPhysics) {
        if (!force && block.getType() != type) {
            return false;
        }
        // applyPhysics is ignored, unlike Bukkit.
        block.setType(type);
        return true;
    }
}
