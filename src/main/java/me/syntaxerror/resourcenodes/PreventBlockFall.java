/*
 * Keeps sand and gravel node blocks from falling. On each block change made by an entity, it
 * searches the block's chunk for a bat named gold "Sand" or "Gravel" in the node window and
 * cancels the change.
 */
package me.syntaxerror.resourcenodes;

import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityChangeBlockEvent;

public class PreventBlockFall implements Listener {

    @EventHandler
    public void onFall(EntityChangeBlockEvent e) {

        for (Entity entity : e.getBlock().getLocation().getChunk().getEntities()) {

            // Squared distance from the top centre of the block, between 0.6 and 1, which is about
            // 0.77 to 1 block; the bat spawns at the block's base centre, 1 below that point, and
            // hangs 0.1 above it, which gives 0.81.
            if (e.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(entity.getLocation()) > 0.6) {
                if (e.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(entity.getLocation()) < 1) {

                    if (entity.getType().equals(EntityType.BAT)) {

                        if (entity.getCustomName() != null) {

                            if (entity.getCustomName().equals(ChatColor.GOLD + "Sand")) {
                                e.setCancelled(true);
                                if (e.isCancelled()) {
                                    // update(false, false) writes the block's current state back
                                    // without forcing a type change and without applying physics,
                                    // so the block is resent where it stands and its neighbours
                                    // are not told to update again.
                                    e.getBlock().getState().update(false, false);
                                }
                            }
                            if (entity.getCustomName().equals(ChatColor.GOLD + "Gravel")) {
                                e.setCancelled(true);
                                if (e.isCancelled()) {
                                    e.getBlock().getState().update(false, false);
                                }
                            }


                        }
                    }
                }
            }
        }
    }
}
