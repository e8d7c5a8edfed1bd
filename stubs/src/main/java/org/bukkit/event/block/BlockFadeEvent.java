// Stand-in for the Bukkit API (no Minecraft server can be had here): written from the plugin's callers.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;

/**
 * A block fades, as ice melts; not cancelled, it becomes air.
 */
public class BlockFadeEvent extends BlockEvent implements Cancellable {

    public BlockFadeEvent(Block block) {
        super(block);
    }
}
