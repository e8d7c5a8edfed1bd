/*
 * Turns a placed glowstone node item into a glowstone block that regrows, marked by a frozen,
 * named bat. Placing the item sets the block to bedrock, spawns the bat and starts a countdown
 * that turns the block into glowstone. Breaking that glowstone drops dust, leaves bedrock and
 * schedules the same countdown to restore it. Right-clicking the node while off cooldown removes
 * the block and the bat and drops the node item. All three handlers find a node's bat with the
 * same test on its distance from the block.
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
 * Listener whose three handlers share only the plugin reference; each node's state lives in the
 * world, as the block's material and the bat near it.
 */
public class GlowstoneNode implements Listener {
    /**
     * Used to read config values and as the owner of the scheduled restore tasks.
     */
    ResourceNodes plugin;

    public GlowstoneNode(ResourceNodes plugin){
        this.plugin = plugin;
    }

    @EventHandler
    public void onBreak(BlockBreakEvent event){
        // The two bonus dust rolls below each draw from their own generator, so they are
        // independent.
        Random r = new Random();
        Random r1 = new Random();
        Block block = event.getBlock();
        // Only entities in the block's own chunk are scanned, so a bat across a chunk border is
        // not found.
        for (Entity e : block.getLocation().getChunk().getEntities()) {
            // Window test against the point (x+0.5, y+1, z+0.5): the squared distance must be
            // above 0.6 and below 1, so the distance is about 0.775 to 1. For example, an entity
            // 0.9 below that point gives 0.81 and passes, while one 0.5 below gives 0.25 and
            // fails.
            if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6) {
                if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
                    // The bat's name is not checked here, so a bat of any kind in the window makes
                    // the block act as a node.
                    if (e.getType().equals(EntityType.BAT)) {
                        // Only glowstone counts. Once it is set to bedrock, later bats in the same
                        // loop no longer match, so the drops and the restore task happen once per
                        // break.
                        if(block.getType().equals(Material.GLOWSTONE)) {
                            event.getBlock().setType(Material.BEDROCK);

                            // Checking for AIR first skips the enchantment lookup on an empty
                            // hand. Any hand without silk touch takes the dust path.
                            if (event.getPlayer().getInventory().getItemInMainHand().getType().equals(Material.AIR) || !event.getPlayer().getInventory().getItemInMainHand().getItemMeta().hasEnchant(Enchantment.SILK_TOUCH)) {
                                // Two dust are always dropped, 0.7 above the block's corner.
                                event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.GLOWSTONE_DUST, 1));
                                event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.GLOWSTONE_DUST, 1));
                                // nextInt(4) returns 0 to 3, so "< 2" is a one-in-two chance.
                                // Together with the second roll this gives 2, 3 or 4 dust, with
                                // chances of 1/4, 1/2 and 1/4.
                                if(r.nextInt(4) < 2){
                                    event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.GLOWSTONE_DUST, 1));
                                }
                                if(r1.nextInt(4) < 2){
                                    event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.GLOWSTONE_DUST, 1));
                                }
                            } else {
                                // With silk touch, the "silktouchdrops" flag chooses between one
                                // whole glowstone block and the same dust roll as without silk
                                // touch.
                                if(plugin.getConfig().getBoolean("silktouchdrops")) {
                                    block.getWorld().dropItemNaturally(block.getLocation().add(0, 0.7, 0), new ItemStack(Material.GLOWSTONE, 1));
                                }
                                else {
                                    event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.GLOWSTONE_DUST, 1));
                                    event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.GLOWSTONE_DUST, 1));
                                    if(r.nextInt(4) < 2){
                                        event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.GLOWSTONE_DUST, 1));
                                    }
                                    if(r1.nextInt(4) < 2){
                                        event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.GLOWSTONE_DUST, 1));
                                    }
                                }
                            }
                            // The restore task runs at once and then every 20 ticks. Its countdown
                            // is read from "blocktimes.glowstone" when the task is created.
                            new BukkitRunnable() {
                                int timer = plugin.getConfig().getInt("blocktimes.glowstone");

                                @Override
                                public void run() {
                                    // The timer drops by one per run. With a value of 5, runs
                                    // happen at ticks 0, 20 … 100, and the restore happens at tick
                                    // 100, five seconds after the break.
                                    if (timer == 0) {
                                        // The bat is looked for again at restore time. If it has
                                        // gone, for example because the node was picked up, the
                                        // block is left as it is.
                                        for (Entity e : block.getLocation().getChunk().getEntities()) {
                                            if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6) {
                                                if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
                                                    if (e.getType().equals(EntityType.BAT)) {
                                                        event.getBlock().setType(Material.GLOWSTONE);
                                                    }
                                                }
                                            }
                                        }
                                        // cancel() stops further runs; the decrement after it
                                        // still runs once but changes nothing.
                                        cancel();
                                    }
                                    timer--;
                                }
                            }.runTaskTimer(plugin, 0L, 20);
                            // Cancelling the break stops the normal breaking and its drops, so the
                            // block keeps the bedrock set above until the task restores it.
                            event.setCancelled(true);
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event){
        // Only right-clicks on a block are handled; every other action passes through.
        if(event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            Player player = event.getPlayer();

            if(event.getClickedBlock() == null) return;

            // The clicked position is saved so the block can be cleared by its coordinates once
            // the bat is found.
            int x1 = event.getClickedBlock().getX();
            int y1 = event.getClickedBlock().getY();
            int z1 = event.getClickedBlock().getZ();
            for (Entity e : event.getClickedBlock().getLocation().getChunk().getEntities()) {
                if (event.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6) {
                    if (event.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
                        if (e.getType().equals(EntityType.BAT)) {
                            // Only a bat named exactly gold "Glowstone" marks this node type,
                            // which is the name onPlace gives it.
                            if (e.getCustomName() != null) if (e.getCustomName().equals(ChatColor.GOLD + "Glowstone")) {
                                // The block and the bat are removed, the node item drops and the
                                // message is sent only when the player is off cooldown, which then
                                // sets a 0.05 cooldown. A click during cooldown leaves the node.
                                if(GeneralCooldown.checkCooldown(player)) {
                                    event.getPlayer().getWorld().getBlockAt(x1, y1, z1).setType(Material.AIR);
                                    e.remove();
                                    // The node item from ItemManager drops at the block so it can
                                    // be placed again.
                                    event.getClickedBlock().getWorld().dropItemNaturally(event.getClickedBlock().getLocation(), ItemManager.GlowstoneNode);
                                    player.sendMessage(ChatColor.GOLD + "You have removed a Resource Node");
                                    GeneralCooldown.setCooldown(player, 0.05);
                                }
                                // The click is cancelled even during cooldown, so the normal
                                // right-click action on the node block never happens.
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

        // Items with no meta or no display name are ignored; both checks come before the name is
        // read.
        if(event.getItemInHand().getItemMeta() == null) return;
        if(event.getItemInHand().getItemMeta().getDisplayName() == null)  return;
        // The item matches by its exact gold display name or by the gray lore line; either one is
        // enough.
        if(event.getItemInHand().getItemMeta().getDisplayName().equals(ChatColor.GOLD + "Glowstone Node") || (event.getItemInHand().getItemMeta().getLore() != null && event.getItemInHand().getItemMeta().getLore().contains(ChatColor.GRAY + "Generates glowstone"))){
            Player player = event.getPlayer();
            Block block = event.getBlockPlaced();
            // Location.add changes the location it is called on, so after spawnloc is made, bloc
            // itself points at the block centre. getBlockAt rounds down and still finds the same
            // block.
            Location bloc = block.getLocation();
            // The node starts as bedrock and turns into glowstone only when the task below
            // finishes its countdown.
            player.getWorld().getBlockAt(bloc).setType(Material.BEDROCK);

            // spawn the bat

            Location spawnloc = bloc.add(0.5, 0, 0.5);

            if(bloc.getWorld() == null) return;

            // The bat has no AI so it stays where spawned. It is invulnerable, persistent and
            // never removed when far away, so it lasts as the node's marker.
            Bat bat = bloc.getWorld().spawn(spawnloc, Bat.class);
            bat.setAI(false);
            bat.setInvulnerable(true);
            // This name must equal the one onInteract compares against, or the node cannot be
            // picked up again.
            bat.setCustomName(ChatColor.GOLD + "Glowstone");
            bat.setCustomNameVisible(true);
            bat.setPersistent(true);
            bat.setRemoveWhenFarAway(false);
            bat.setSilent(true);
            // One item is taken from the stack the node was placed from.
            event.getItemInHand().setAmount(event.getItemInHand().getAmount() - 1);
            player.sendMessage(ChatColor.GOLD + "You have placed a Resource Node");

            // The first glowstone appears after the configured number of seconds, counted down as
            // in onBreak, and only if a bat is still in the window then.
            new BukkitRunnable() {
                int timer = plugin.getConfig().getInt("blocktimes.glowstone");

                @Override
                public void run() {
                    if (timer == 0) {
                        for (Entity e : bloc.getChunk().getEntities()) {
                            // The block at the shifted bloc is the same block, so the window is
                            // centred exactly as in onBreak.
                            if (event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6) {
                                if(event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
                                    if(e.getType().equals(EntityType.BAT)) {
                                        block.getWorld().getBlockAt(bloc).setType(Material.GLOWSTONE);
                                    }
                                }
                            }
                        }
                        cancel();
                    }
                    timer--;
                }
                // 20 ticks = one second
            }.runTaskTimer(plugin, 0L, 20);
        }
    }
}
