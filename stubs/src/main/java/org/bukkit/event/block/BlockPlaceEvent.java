// Stand-in for the Bukkit API (no Minecraft server can be had here): written from the plugin's callers.
package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.ItemStack;

/**
 * A player has placed a block from the stack in one hand; cancelled, the block goes back.
 */
public class BlockPlaceEvent extends BlockEvent implements Cancellable {

    private final Player player;
    private final ItemStack itemInHand;

    public BlockPlaceEvent(Block placed, Player player, ItemStack itemInHand) {
        super(placed);
        this.player = player;
        this.itemInHand = itemInHand;
    }

    public Block getBlockPlaced() {
        return getBlock();
    }

    public Player getPlayer() {
        return player;
    }

    /** The stack itself in the hand the block was placed from. */
    public ItemStack getItemInHand() {
        return itemInHand;
    }
}
