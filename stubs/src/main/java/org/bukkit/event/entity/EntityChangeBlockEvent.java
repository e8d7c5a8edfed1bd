// Stand-in for the Bukkit API (no Minecraft server can be had here): written from the plugin's callers.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * A block is about to change through an entity, as when sand starts to fall; not cancelled, it
 * becomes air.
 */
public class EntityChangeBlockEvent extends Event implements Cancellable {

    private final Block block;

    public EntityChangeBlockEvent(Block block) {
        this.block = block;
    }

    public Block getBlock() {
        return block;
    }
}
