/*
 * Runs a netherite resource node using the same pattern as the lapis node: a block paired with a
 * bat found just above it. Placing a matching item leaves bedrock and a frozen named bat, and a
 * timer later turns the bedrock into ancient debris. Mining the debris cancels the normal break,
 * drops netherite scrap, reverts the block to bedrock and restarts the timer. Right-clicking the
 * node removes the block and bat and returns the node item, subject to the shared cooldown.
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

public class NetheriteNode implements Listener {
    ResourceNodes plugin;
    public NetheriteNode(ResourceNodes plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        // The bat must be in a ring around block +(0.5, 1, 0.5), with squared distance above 0.6
        // and below 1.0. An entity at +(0.5, 0.2, 0.5) gives 0.64 and counts.
        for (Entity e : block.getLocation().getChunk().getEntities()) {
            if (!(event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6
                    && event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1.0)) {
                continue;
            }
            // Any bat in the ring counts here, whatever its name, but only while the block is
            // ancient debris. A node that is still bedrock is skipped.
            if (!(e.getType().equals(EntityType.BAT)) || !(block.getType().equals(Material.ANCIENT_DEBRIS))) {
                continue;
            }
            // Bedrock is set before anything drops, so other bats in the ring fail the debris test
            // and one break gives one drop.
            event.getBlock().setType(Material.BEDROCK);
            // An empty hand or a tool without silk touch drops exactly one scrap, with no random
            // extra.
            if (event.getPlayer().getInventory().getItemInMainHand().getType().equals(Material.AIR) ||
                    !(event.getPlayer().getInventory().getItemInMainHand().getItemMeta().hasEnchant(Enchantment.SILK_TOUCH))) {
                //netherite scrap 1
                event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.NETHERITE_SCRAP, 1));
            }
            else {
                // With silk touch, the config flag picks one ancient debris block. Otherwise the
                // result is the same single scrap.
                if (plugin.getConfig().getBoolean("silktouchdrops")) {
                    block.getWorld().dropItemNaturally(block.getLocation().add(0, 0.7, 0), new ItemStack(Material.ANCIENT_DEBRIS, 1));
                } else {
                    //netherite scrap 1
                    event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.NETHERITE_SCRAP, 1));
                }
            }
            // The task counts down once every 20 ticks from the configured value, starting at
            // once. A value of 2 restores on the third run, at tick 40. A negative value never
            // reaches 0.
            new BukkitRunnable() {
                int timer = plugin.getConfig().getInt("blocktimes.netherite");
                @Override
                public void run() {
                    if (timer == 0) {
                        // Debris returns only while a bat remains in the ring. Once the node has
                        // been picked up, the block stays air.
                        for (Entity e : block.getLocation().getChunk().getEntities()) {
                            if (!(event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6
                                    && event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1.0)) {
                                continue;
                            }
                            if (!(e.getType().equals(EntityType.BAT))) {
                                continue;
                            }
                            event.getBlock().setType(Material.ANCIENT_DEBRIS);
                        }
                        cancel();
                    }
                    timer--;
                }
            }.runTaskTimer(plugin,0 ,20);
            // Cancelling keeps the block, now bedrock, in place. The scrap or debris above is the
            // whole yield.
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            Player player = event.getPlayer();
            if (event.getClickedBlock() == null) {
                return;
            }
            int x1 = event.getClickedBlock().getX();
            int y1 = event.getClickedBlock().getY();
            int z1 = event.getClickedBlock().getZ();
            for (Entity e : event.getClickedBlock().getLocation().getChunk().getEntities()) {
                if (!(event.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6
                        && event.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1.0)) {
                    continue;
                }
                if (!(e.getType().equals(EntityType.BAT))) {
                    continue;
                }
                // Only a bat named exactly in gold "Netherite" counts, so lapis node bats at the
                // same spot are ignored.
                if (!(e.getCustomName() != null && e.getCustomName().equals(ChatColor.GOLD + "Netherite"))) {
                    continue;
                }
                // Block and bat are removed only off cooldown, so a player on cooldown keeps
                // the node until a later click.
                if (GeneralCooldown.checkCooldown(player)) {
                    // With the bat gone, any regrow timer still running for this block finds
                    // nothing and leaves it as air.
                    event.getPlayer().getWorld().getBlockAt(x1, y1, z1).setType(Material.AIR);
                    e.remove();
                    event.getClickedBlock().getWorld().dropItemNaturally(event.getClickedBlock().getLocation(), ItemManager.NetheriteNode);
                    player.sendMessage(ChatColor.GOLD + "You have removed a Resource Node");
                    GeneralCooldown.setCooldown(player, 0.05);
                }
                // The click is cancelled whether or not the cooldown allowed removal.
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        // Items without meta or a display name are placed as normal blocks.
        if (event.getItemInHand().getItemMeta() == null
                || event.getItemInHand().getItemMeta().getDisplayName() == null) {
            return;
        }
        // The item counts as a node by exact name or by the netherite lore line.
        if (event.getItemInHand().getItemMeta().getDisplayName().equals(ChatColor.GOLD + "Netherite Node") ||
                (event.getItemInHand().getItemMeta().getLore() != null
                        && event.getItemInHand().getItemMeta().getLore().contains(ChatColor.GRAY + "Generates netherite"))) {
            Player player = event.getPlayer();
            Block block = event.getBlockPlaced();
            Location bloc = block.getLocation();
            // The placed block becomes bedrock right away. It turns into debris only after the
            // timer.
            player.getWorld().getBlockAt(bloc).setType(Material.BEDROCK);
            // add moves bloc itself to the block's horizontal centre, so bloc and spawnloc are the
            // same location. Block lookups still round down to the placed block.
            Location spawnloc = bloc.add(0.5, 0, 0.5);
            if (bloc.getWorld() == null) {
                return;
            }
            // No AI, invulnerable, persistent and silent, so the bat stays in the spot the ring
            // test checks.
            Bat bat = bloc.getWorld().spawn(spawnloc, Bat.class);
            bat.setAI(false);
            bat.setInvulnerable(true);
            bat.setCustomName(ChatColor.GOLD + "Netherite");
            bat.setCustomNameVisible(true);
            bat.setPersistent(true);
            bat.setRemoveWhenFarAway(false);
            bat.setSilent(true);
            // Takes one from the held stack for each node placed.
            event.getItemInHand().setAmount(event.getItemInHand().getAmount() - 1);
            player.sendMessage(ChatColor.GOLD + "You have placed a Resource Node");
            // Gives the first debris after the configured number of 20-tick runs, provided the bat
            // is still in the ring.
            new BukkitRunnable() {
                int timer = plugin.getConfig().getInt("blocktimes.netherite");
                @Override
                public void run() {
                    if (timer == 0) {
                        for (Entity e : bloc.getChunk().getEntities()) {
                            if (!(event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6
                                    && event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1.0)) {
                                continue;
                            }
                            if (!(e.getType().equals(EntityType.BAT))) {
                                continue;
                            }
                            block.getWorld().getBlockAt(bloc).setType(Material.ANCIENT_DEBRIS);
                        }
                        cancel();
                    }
                    timer--;
                }
            }.runTaskTimer(plugin,0 ,20);
        }
    }
}
