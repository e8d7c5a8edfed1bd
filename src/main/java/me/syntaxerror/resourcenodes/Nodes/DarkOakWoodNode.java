/*
 * Turns a placed dark oak wood node item into a dark oak log that refills on a timer, marked by a
 * named, motionless bat standing on the block. Placement replaces the placed block with bedrock,
 * spawns the bat and starts a countdown that turns the spot into a dark oak log once the
 * configured seconds have passed, if a bat is still in place. Breaking a dark oak or stripped dark
 * oak log under such a bat drops one log, puts bedrock back and starts the same countdown instead
 * of letting the block break. A right-click while not holding an item whose name contains "AXE"
 * takes the node apart and drops its item. All handlers find the bat with the same
 * squared-distance test.
 */
package me.syntaxerror.resourcenodes.Nodes;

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

public class DarkOakWoodNode implements Listener {
    /**
     * Plugin instance that supplies the config holding the refill delay and owns the scheduled
     * repeating tasks.
     */
    ResourceNodes plugin;

    public DarkOakWoodNode(ResourceNodes plugin) {
        this.plugin = plugin;

    }

    /**
     * Only a break under a bat in the window is changed; other blocks in the chunk, or a log with
     * no bat above it, break as usual.
     */
    @EventHandler
    public void onBreak(BlockBreakEvent event) {
        Block block = event.getBlock();

        for (Entity e : block.getLocation().getChunk().getEntities()) {
            // The squared distance must be strictly between 0.6 and 1 from the point one block
            // above the block's centre; for example, an entity at x+0.5, y+0.2, z+0.5 is 0.8 away,
            // 0.64 squared, and counts.
            if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 &&
                    event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
                if (e.getType().equals(EntityType.BAT)) {
                    if (block.getType().equals(Material.DARK_OAK_LOG)) {
                        // Once the block is bedrock, any further bats in this loop fail both log
                        // checks, so a single break never starts two restore tasks.
                        event.getBlock().setType(Material.BEDROCK);
                        event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.DARK_OAK_LOG, 1));
                        // The first run is immediate and later runs are 20 ticks apart; a config
                        // value of 5 reaches zero after five runs, so the restore lands 5 seconds
                        // after the break.
                        new BukkitRunnable() {
                            int timer = plugin.getConfig().getInt("blocktimes.darkoakwood");

                            public void run() {
                                if (timer == 0) {
                                    // The restore checks again for a bat in the window, so a node
                                    // removed during the wait is not refilled.
                                    for (Entity e : block.getLocation().getChunk().getEntities()) {
                                        if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 &&
                                                event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
                                            if (e.getType().equals(EntityType.BAT)) {
                                                event.getBlock().setType(Material.DARK_OAK_LOG);

                                            }
                                        }
                                    }
                                    // cancel() only stops future runs, so the decrement below
                                    // still runs once afterwards, which has no effect.
                                    cancel();
                                }
                                timer--;
                            }
                        }.runTaskTimer(plugin, 0l, 20l);
                        // Cancelling stops the vanilla break, so the bedrock stays and the only
                        // drop is the log dropped above.
                        event.setCancelled(true);
                    }
                    else if (block.getType().equals(Material.STRIPPED_DARK_OAK_LOG)) {
                        event.getBlock().setType(Material.BEDROCK);
                        event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.STRIPPED_DARK_OAK_LOG, 1));
                        new BukkitRunnable() {
                            int timer = plugin.getConfig().getInt("blocktimes.darkoakwood");

                            public void run() {
                                if (timer == 0) {
                                    for (Entity e : block.getLocation().getChunk().getEntities()) {
                                        if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 &&
                                                event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
                                            if (e.getType().equals(EntityType.BAT)) {
                                                event.getBlock().setType(Material.DARK_OAK_LOG);

                                            }
                                        }
                                    }
                                    cancel();
                                }
                                timer--;
                            }
                        }.runTaskTimer(plugin, 0l, 20l);
                        event.setCancelled(true);
                    }
                }
            }
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        if(event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            Player player = event.getPlayer();
            // Any main-hand material whose name contains "AXE", pickaxes included, skips node
            // removal entirely.
            if (!player.getInventory().getItemInMainHand().getType().toString().contains("AXE")) {
                if (event.getClickedBlock() == null) return;

                int x1 = event.getClickedBlock().getX();
                int y1 = event.getClickedBlock().getY();
                int z1 = event.getClickedBlock().getZ();

                for (Entity e : event.getClickedBlock().getLocation().getChunk().getEntities()) {
                    if (event.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 &&
                            event.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
                        if (e.getType().equals(EntityType.BAT)) {
                            // Only a bat with exactly this gold name counts, which keeps this
                            // handler from acting on the bats of other node types.
                            if (e.getCustomName() != null && e.getCustomName().equals(ChatColor.GOLD + "Dark Oak Wood")) {
                                // The block and bat go only off cooldown, together with the
                                // returned node item.
                                if (GeneralCooldown.checkCooldown(player)) {
                                    event.getPlayer().getWorld().getBlockAt(x1, y1, z1).setType(Material.AIR);

                                    e.remove();
                                    event.getClickedBlock().getWorld().dropItemNaturally(event.getClickedBlock().getLocation(), ItemManager.DarkOakWoodNode);
                                    player.sendMessage(ChatColor.GOLD + "You have removed a Resource Node");
                                    GeneralCooldown.setCooldown(player, 0.05);
                                }
                                // Cancelled for every matching bat, whether or not the cooldown
                                // allowed the removal.
                                event.setCancelled(true);

                            }
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        // An item with no display name leaves here; otherwise either the exact gold name or the
        // grey lore line marks it as this node.
        if (event.getItemInHand().getItemMeta().getDisplayName() == null) return;
        if (event.getItemInHand().getItemMeta().getDisplayName().equals(ChatColor.GOLD + "Dark Oak Wood Node")
                || (event.getItemInHand().getItemMeta().getLore() != null && event.getItemInHand().getItemMeta().getLore().contains(ChatColor.GRAY + "Generates dark oak wood"))) {
            Player player = event.getPlayer();
            Block block = event.getBlockPlaced();
            Location bloc = block.getLocation();
            // The spot is bedrock until the countdown below first turns it into a dark oak log.
            player.getWorld().getBlockAt(bloc).setType(Material.BEDROCK);
            // Location.add changes bloc itself, so bloc and spawnloc are the same object centred
            // at x+0.5 and z+0.5, and block lookups on it still land on the placed block because
            // coordinates are rounded down.
            Location spawnloc = bloc.add(0.5, 0, 0.5);
            if (bloc.getWorld() == null) return;
            Bat bat = bloc.getWorld().spawn(spawnloc, Bat.class);
            bat.setAI(false);
            bat.setInvulnerable(true);
            bat.setCustomName(ChatColor.GOLD + "Dark Oak Wood");
            bat.setCustomNameVisible(true);
            // Persistence and no despawning when far away keep the marker bat that all three
            // handlers look for.
            bat.setPersistent(true);
            bat.setRemoveWhenFarAway(false);
            bat.setSilent(true);
            event.getItemInHand().setAmount(event.getItemInHand().getAmount() - 1);
            player.sendMessage(ChatColor.GOLD + "You have placed a Resource Node");

            // Same countdown and config key as in onBreak, so a new node yields its first log
            // after the configured number of seconds.
            new BukkitRunnable() {
                int timer = plugin.getConfig().getInt("blocktimes.darkoakwood");

                public void run() {
                    if (timer == 0) {
                        for (Entity e : bloc.getChunk().getEntities()) {
                            // Asking for the block at the shifted bloc and taking its location
                            // puts the window back on the placed block's own coordinates.
                            if (event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 &&
                                    event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
                                if (e.getType().equals(EntityType.BAT)) {
                                    block.getWorld().getBlockAt(bloc).setType(Material.DARK_OAK_LOG);
                                }
                            }
                        }
                        cancel();
                    }
                    timer--;
                }
            }.runTaskTimer(plugin, 0l, 20l);
        }
    }
}
