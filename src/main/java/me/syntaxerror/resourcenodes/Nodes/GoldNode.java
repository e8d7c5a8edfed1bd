/*
 * Runs a gold ore node: a block marked by a frozen bat named "Gold" that gives gold and then
 * regrows. Placing the node item sets the block to bedrock, spawns the bat and schedules a
 * one-second task that turns it into gold ore after the configured "blocktimes.gold" seconds.
 * Breaking gold ore with a bat in the window above it drops an ingot, or the ore itself with silk
 * touch when config allows, leaves bedrock and schedules the same restore. Right-clicking the node
 * while off the shared cooldown removes the block and the bat and hands the node item back.
 */
package me.syntaxerror.resourcenodes.Nodes;

import me.syntaxerror.resourcenodes.GeneralCooldown;
import me.syntaxerror.resourcenodes.ItemManager;
import me.syntaxerror.resourcenodes.ResourceNodes;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Listener that keeps no state of its own beyond the plugin; a node exists only as its block
 * material plus a bat in the window.
 */
public class GoldNode implements Listener {
    /**
     * Used for config reads and as the owner of the repeating tasks.
     */
    ResourceNodes plugin;

    public GoldNode(ResourceNodes plugin){
        this.plugin = plugin;
    }

    @EventHandler
    public void onBreak(BlockBreakEvent event){
        Block block = event.getBlock();
        // Scans only the entities of the broken block's chunk.
        for (Entity e : block.getLocation().getChunk().getEntities()) {
            // Accepts an entity whose squared distance to (x+0.5, y+1, z+0.5) lies strictly
            // between 0.6 and 1. For example, an offset of (0, -0.95, 0) gives about 0.90 and
            // passes.
            if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6) {
                if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
                    // Any bat counts; the name is checked only when the node is picked up.
                    if (e.getType().equals(EntityType.BAT)) {
                        // Only gold ore triggers the node. After the block becomes bedrock, more
                        // bats in the loop no longer match, so one break yields one drop and one
                        // task.
                        if(block.getType().equals(Material.GOLD_ORE)) {
                            event.getBlock().setType(Material.BEDROCK);

                            // An empty hand or one without silk touch drops a single gold ingot;
                            // AIR is checked first so no enchantment lookup is made on it.
                            if (event.getPlayer().getInventory().getItemInMainHand().getType().equals(Material.AIR) || !event.getPlayer().getInventory().getItemInMainHand().getItemMeta().hasEnchant(Enchantment.SILK_TOUCH)) {
                                // Items are dropped 0.7 above the block's lower corner.
                                event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.GOLD_INGOT, 1));
                            } else {
                                // With silk touch, "silktouchdrops" true gives the ore block
                                // itself; false gives the same ingot as without silk touch.
                                if(plugin.getConfig().getBoolean("silktouchdrops")) {
                                    block.getWorld().dropItemNaturally(block.getLocation().add(0, 0.7, 0), new ItemStack(Material.GOLD_ORE, 1));
                                }
                                else {
                                    event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.GOLD_INGOT, 1));
                                }
                            }
                            // Restore task with its first run at once and then every 20 ticks; the
                            // countdown is read from "blocktimes.gold" when the task is built.
                            new BukkitRunnable() {
                                int timer = plugin.getConfig().getInt("blocktimes.gold");

                                @Override
                                public void run() {
                                    // A countdown of 3 reaches 0 on the fourth run, at tick 60,
                                    // which is three seconds after the break.
                                    if (timer == 0) {
                                        // Gold ore comes back only if a bat is still in the
                                        // window. If the node was picked up in the meantime, the
                                        // spot is not refilled.
                                        for (Entity e : block.getLocation().getChunk().getEntities()) {
                                            if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6) {
                                                if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
                                                    if (e.getType().equals(EntityType.BAT)) {
                                                        event.getBlock().setType(Material.GOLD_ORE);
                                                    }
                                                }
                                            }
                                        }
                                        // Ends the repeating task; the decrement that follows runs
                                        // once more with no effect.
                                        cancel();
                                    }
                                    timer--;
                                }
                            }.runTaskTimer(plugin, 0L, 20);
                            // The cancelled break leaves the bedrock in place and stops the normal
                            // drop, so only the drop above is given.
                            event.setCancelled(true);
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event){
        // Right-clicks on a block are the only actions handled.
        if(event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            Player player = event.getPlayer();

            if(event.getClickedBlock() == null) return;

            // The block coordinates are kept so the block can be cleared after the matching bat is
            // found.
            int x1 = event.getClickedBlock().getX();
            int y1 = event.getClickedBlock().getY();
            int z1 = event.getClickedBlock().getZ();
            for (Entity e : event.getClickedBlock().getLocation().getChunk().getEntities()) {
                if (event.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6) {
                    if (event.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
                        if (e.getType().equals(EntityType.BAT)) {
                            // The bat must carry exactly the gold "Gold" name set in onPlace;
                            // other nodes' bats are skipped.
                            if (e.getCustomName() != null) if (e.getCustomName().equals(ChatColor.GOLD + "Gold")) {
                                // The node is removed only off cooldown, together with the
                                // returned item and the message.

                                if(GeneralCooldown.checkCooldown(player)) {
                                    event.getPlayer().getWorld().getBlockAt(x1, y1, z1).setType(Material.AIR);
                                    e.remove();
                                    // Returns the gold node item at the block so it can be placed
                                    // again.
                                    event.getClickedBlock().getWorld().dropItemNaturally(event.getClickedBlock().getLocation(), ItemManager.GoldNode);
                                    player.sendMessage(ChatColor.GOLD + "You have removed a Resource Node");
                                    GeneralCooldown.setCooldown(player, 0.05);
                                }
                                // The interaction is cancelled whether or not the cooldown allowed
                                // removal.
                                event.setCancelled(true);
                            }
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent event){
        // Items without meta or without a display name leave placement untouched.
        if(event.getItemInHand().getItemMeta() == null) return;
        if(event.getItemInHand().getItemMeta().getDisplayName() == null) return;
        // Either the gold "Gold Node" display name or the gray "Generates gold" lore line marks
        // the item as a node.
        if(event.getItemInHand().getItemMeta().getDisplayName().equals(ChatColor.GOLD + "Gold Node") || (event.getItemInHand().getItemMeta().getLore() != null && event.getItemInHand().getItemMeta().getLore().contains(ChatColor.GRAY + "Generates gold"))){
            Player player = event.getPlayer();
            Block block = event.getBlockPlaced();
            // bloc is shifted by the add below, since Location.add changes it in place; later
            // getBlockAt calls round down to the same block.
            Location bloc = block.getLocation();
            // Bedrock fills the spot until the countdown turns it into gold ore.
            player.getWorld().getBlockAt(bloc).setType(Material.BEDROCK);

            // spawn the bat

            Location spawnloc = bloc.add(0.5, 0, 0.5);
            if(bloc.getWorld() == null) return;

            // spawn bat and make it invulnerable
            Bat bat = bloc.getWorld().spawn(spawnloc, Bat.class);
            // With AI off, the bat stays at the block centre where the window test expects it.
            bat.setAI(false);
            bat.setInvulnerable(true);
            // onInteract looks for exactly this name.
            bat.setCustomName(ChatColor.GOLD + "Gold");
            bat.setCustomNameVisible(true);
            bat.setPersistent(true);
            bat.setRemoveWhenFarAway(false);
            bat.setSilent(true);
            // One item is taken from the stack in hand.
            event.getItemInHand().setAmount(event.getItemInHand().getAmount() - 1);
            player.sendMessage(ChatColor.GOLD + "You have placed a Resource Node");

            // The first gold ore appears after "blocktimes.gold" seconds, by the same countdown as
            // in onBreak.
            new BukkitRunnable() {
                int timer = plugin.getConfig().getInt("blocktimes.gold");

                @Override
                public void run() {
                    // Each run before zero only lowers the timer.
                    if (timer == 0) {
                        // Entities are taken from the chunk of bloc, which is the placed block's
                        // chunk.
                        for (Entity e : bloc.getChunk().getEntities()) {
                            if (event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6) {
                                if(event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
                                    if(e.getType().equals(EntityType.BAT)) {
                                        // The block is set to gold ore only when a bat is found in
                                        // the window; otherwise it stays bedrock.
                                        block.getWorld().getBlockAt(bloc).setType(Material.GOLD_ORE);
                                    }
                                }
                            }
                        }
                        cancel();
                    }
                    timer--;
                }
            }.runTaskTimer(plugin, 0L, 20);
        }
    }
}
