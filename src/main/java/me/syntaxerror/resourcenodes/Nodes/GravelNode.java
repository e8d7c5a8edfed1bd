/*
 * Runs a gravel node: a block marked by a frozen bat named "Gravel" that gives gravel or flint and
 * then regrows. Placing the node item sets bedrock, spawns the bat and starts a per-second
 * countdown from "blocktimes.gravel" that turns the block into gravel. Breaking that gravel with
 * any bat in the window above it drops one item, keeps the block as bedrock and starts the same
 * countdown again. Right-clicking the node while off cooldown removes the block and the bat and
 * gives back the node item.
 */
package me.syntaxerror.resourcenodes.Nodes;

import java.util.Random;

import me.syntaxerror.resourcenodes.GeneralCooldown;
import me.syntaxerror.resourcenodes.ItemManager;
import me.syntaxerror.resourcenodes.ResourceNodes;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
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
 * Listener that holds only the plugin; each node is a block plus a bat found by position.
 */
public class GravelNode implements Listener {
    ResourceNodes plugin;

    public GravelNode(ResourceNodes plugin){
        this.plugin = plugin;
    }

    @EventHandler
    public void onBreak(BlockBreakEvent event){
        Block block = event.getBlock();
        // Used for the gravel-or-flint roll.
        Random r = new Random();
        // Only entities in the broken block's chunk are checked.
        for (Entity e : block.getLocation().getChunk().getEntities()) {
            // The window is a squared distance above 0.6 and below 1 from (x+0.5, y+1, z+0.5). For
            // example, an entity 0.8 below that point scores 0.64 and passes.
            if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6) {
                if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
                    // No name check here, so a bat of another node type also makes gravel regrow.
                    if (e.getType().equals(EntityType.BAT)) {
                        // Only gravel triggers the node. Once the block becomes bedrock, further
                        // bats no longer match, so one break gives one drop.
                        if(block.getType().equals(Material.GRAVEL)) {
                            event.getBlock().setType(Material.BEDROCK);

                            // nextInt(10) returns 0 to 9, and values 0 to 8 pass, so gravel drops
                            // 9 times in 10.
                            if(r.nextInt(10) < 9) {
                                event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.GRAVEL, 1));
                            }
                            else{
                                // On a roll of 9, which is 1 in 10, flint drops instead; the held
                                // tool plays no part.
                                event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.FLINT, 1));
                            }
                            // Repeats every 20 ticks, starting at once; the countdown is read from
                            // "blocktimes.gravel" at creation.
                            new BukkitRunnable() {
                                int timer = plugin.getConfig().getInt("blocktimes.gravel");

                                @Override
                                public void run() {
                                    // A countdown of 10 reaches zero on the eleventh run, at tick
                                    // 200, which is ten seconds after the break.
                                    if (timer == 0) {
                                        for (Entity e : block.getLocation().getChunk().getEntities()) {
                                            if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6) {
                                                if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
                                                    if (e.getType().equals(EntityType.BAT)) {
                                                        // Gravel returns only while a bat is still in the
                                                        // window.
                                                        event.getBlock().setType(Material.GRAVEL);
                                                    }
                                                }
                                            }
                                        }
                                        cancel();
                                    }
                                    timer--;
                                }
                            }.runTaskTimer(plugin, 0L, 20);
                            // Cancelling keeps the bedrock set above and stops the normal break
                            // and its drop.
                            event.setCancelled(true);
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event){
        // Only right-clicks on blocks are handled.
        if(event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            Player player = event.getPlayer();

            if(event.getClickedBlock() == null) return;

            int x1 = event.getClickedBlock().getX();
            int y1 = event.getClickedBlock().getY();
            int z1 = event.getClickedBlock().getZ();
            for (Entity e : event.getClickedBlock().getLocation().getChunk().getEntities()) {
                if (event.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6) {
                    if (event.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
                        if (e.getType().equals(EntityType.BAT)) {
                            // Requires exactly the gold "Gravel" name that onPlace gives the bat.
                            if(e.getCustomName() != null) if (e.getCustomName().equals(ChatColor.GOLD + "Gravel")) {
                                // The node is removed only off cooldown. A click on cooldown
                                // leaves the node as it is.
                                if (GeneralCooldown.checkCooldown(player)) {
                                    event.getPlayer().getWorld().getBlockAt(x1, y1, z1).setType(Material.AIR);
                                    e.remove();
                                    // The gravel node item is dropped back at the block.
                                    event.getClickedBlock().getWorld().dropItemNaturally(event.getClickedBlock().getLocation(), ItemManager.GravelNode);
                                    player.sendMessage(ChatColor.GOLD + "You have removed a Resource Node");
                                    GeneralCooldown.setCooldown(player, 0.05);
                                }
                                // The click is cancelled even when the cooldown blocks removal.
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
        // Items lacking meta or a display name are ignored before the name is read.
        if(event.getItemInHand().getItemMeta() == null) return;
        if(event.getItemInHand().getItemMeta().getDisplayName() == null) return;
        // The gold "Gravel Node" name or the gray "Generates gravel" lore line marks the node
        // item; either is enough.
        if(event.getItemInHand().getItemMeta().getDisplayName().equals(ChatColor.GOLD + "Gravel Node") || (event.getItemInHand().getItemMeta().getLore() != null && event.getItemInHand().getItemMeta().getLore().contains(ChatColor.GRAY + "Generates gravel"))){
            Player player = event.getPlayer();
            Block block = event.getBlockPlaced();
            // Location.add below moves bloc itself to the block centre; getBlockAt still rounds it
            // down to this block.
            Location bloc = block.getLocation();
            // The spot stays bedrock until the countdown first turns it into gravel.
            player.getWorld().getBlockAt(bloc).setType(Material.BEDROCK);

            // spawn the bat

            Location spawnloc = bloc.add(0.5, 0, 0.5);

            if(bloc.getWorld() == null) return;

            // The bat has no AI, cannot be hurt and is kept from despawning, so the window test
            // keeps finding it.
            Bat bat = bloc.getWorld().spawn(spawnloc, Bat.class);
            bat.setAI(false);
            bat.setInvulnerable(true);
            // onInteract compares against exactly this name.
            bat.setCustomName(ChatColor.GOLD + "Gravel");
            bat.setCustomNameVisible(true);
            bat.setPersistent(true);
            bat.setRemoveWhenFarAway(false);
            bat.setSilent(true);
            // One node item is used up from the stack in hand.
            event.getItemInHand().setAmount(event.getItemInHand().getAmount() - 1);
            player.sendMessage(ChatColor.GOLD + "You have placed a Resource Node");

            // First gravel appears after "blocktimes.gravel" seconds, counted as in onBreak.
            new BukkitRunnable() {
                int timer = plugin.getConfig().getInt("blocktimes.gravel");

                @Override
                public void run() {
                    // Runs before zero only decrement the timer.
                    if (timer == 0) {
                        for (Entity e : bloc.getChunk().getEntities()) {
                            if (event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6) {
                                if (event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
                                    if (e.getType().equals(EntityType.BAT)) {
                                        // Set to gravel only if a bat is found; otherwise the
                                        // bedrock remains.
                                        block.getWorld().getBlockAt(bloc).setType(Material.GRAVEL);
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
