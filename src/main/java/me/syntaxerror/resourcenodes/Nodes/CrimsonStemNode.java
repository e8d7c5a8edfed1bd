/*
 * Turns a placed crimson stem node item into a crimson stem block that refills on a timer, marked
 * by a named, motionless bat. Placing the item turns the placed block into bedrock, spawns the bat
 * and, after a configured number of seconds, makes the block crimson stem if a bat is still next
 * to it. Breaking a crimson or stripped crimson stem with a bat next to it drops one log, keeps
 * the spot as bedrock and runs the same delayed restore. Right-clicking the node while not holding
 * an item whose name contains "AXE" removes the block and bat and drops the node item. Every
 * handler decides whether a bat is next to the block with the same squared-distance window.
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

public class CrimsonStemNode implements Listener {
    /**
     * Plugin instance used both to read the refill delay from its config and to own the scheduled
     * repeating tasks.
     */
    ResourceNodes plugin;

    public CrimsonStemNode(ResourceNodes plugin) {
        this.plugin = plugin;

    }

    /**
     * Scans every entity in the block's chunk and acts only when a bat sits in the window above
     * the block; a block of any other type under a bat breaks normally.
     */
    @EventHandler
    public void onBreak(BlockBreakEvent event) {
        Block block = event.getBlock();

        for (Entity e : block.getLocation().getChunk().getEntities()) {
            // The window is a squared distance strictly between 0.6 and 1 from the point one block
            // above the block's centre, about 0.78 to 1 block away: an entity at the centre's x
            // and z and 0.1 above the block's base is 0.9 away, 0.81 squared, so it counts.
            if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 &&
                    event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
                if (e.getType().equals(EntityType.BAT)) {
                    if (block.getType().equals(Material.CRIMSON_STEM)) {
                        // Turning the block into bedrock first also means any further bat found
                        // later in this loop fails both stem checks, so one break schedules at
                        // most one restore.
                        event.getBlock().setType(Material.BEDROCK);
                        event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.CRIMSON_STEM, 1));
                        // Runs at once and then every 20 ticks, counting down one per run: with a
                        // config value of 3 the runs at 0, 1 and 2 seconds bring it to zero, and
                        // the run at 3 seconds does the restore.
                        new BukkitRunnable() {
                            int timer = plugin.getConfig().getInt("blocktimes.crimsonstem");

                            public void run() {
                                if (timer == 0) {
                                    // The restore needs a bat still in the window at that moment;
                                    // with no bat there the block is left as it is.
                                    for (Entity e : block.getLocation().getChunk().getEntities()) {
                                        if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 &&
                                                event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
                                            if (e.getType().equals(EntityType.BAT)) {
                                                event.getBlock().setType(Material.CRIMSON_STEM);

                                            }
                                        }
                                    }
                                    // cancel() stops later runs but does not leave run(), so the
                                    // decrement below still happens once more, which has no
                                    // effect.
                                    cancel();
                                }
                                timer--;
                            }
                        }.runTaskTimer(plugin, 0l, 20l);
                        // Cancelling the break keeps the bedrock in place and stops the block's
                        // normal drop, so the player gets only the single item dropped above.
                        event.setCancelled(true);
                    }
                    else if (block.getType().equals(Material.STRIPPED_CRIMSON_STEM)) {
                        event.getBlock().setType(Material.BEDROCK);
                        event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.STRIPPED_CRIMSON_STEM, 1));
                        new BukkitRunnable() {
                            int timer = plugin.getConfig().getInt("blocktimes.crimsonstem");

                            public void run() {
                                if (timer == 0) {
                                    for (Entity e : block.getLocation().getChunk().getEntities()) {
                                        if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 &&
                                                event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
                                            if (e.getType().equals(EntityType.BAT)) {
                                                event.getBlock().setType(Material.CRIMSON_STEM);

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
        // Main-hand items whose material name contains "AXE" are skipped, and that covers pickaxes
        // too, since their names end in "PICKAXE".
        if(event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            Player player = event.getPlayer();
            if (!player.getInventory().getItemInMainHand().getType().toString().contains("AXE")) {
                if (event.getClickedBlock() == null) return;

                int x1 = event.getClickedBlock().getX();
                int y1 = event.getClickedBlock().getY();
                int z1 = event.getClickedBlock().getZ();

                for (Entity e : event.getClickedBlock().getLocation().getChunk().getEntities()) {
                    if (event.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 &&
                            event.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
                        if (e.getType().equals(EntityType.BAT)) {
                            // The bat must carry the exact gold name set in onPlace, so nameless
                            // bats and the bats of other node types are ignored here.
                            if (e.getCustomName() != null && e.getCustomName().equals(ChatColor.GOLD + "Crimson Stem")) {
                                // The block and bat are removed only when the cooldown check
                                // passes, and the node item is returned with them.
                                if (GeneralCooldown.checkCooldown(player)) {
                                    event.getPlayer().getWorld().getBlockAt(x1, y1, z1).setType(Material.AIR);

                                    e.remove();
                                    event.getClickedBlock().getWorld().dropItemNaturally(event.getClickedBlock().getLocation(), ItemManager.CrimsonStemNode);
                                    player.sendMessage(ChatColor.GOLD + "You have removed a Resource Node");
                                    GeneralCooldown.setCooldown(player, 0.05);
                                }
                                // The click is cancelled whenever a matching bat is found, even
                                // when the cooldown check fails and nothing is removed.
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
        // The item is accepted if it has either the exact gold display name or the grey lore line;
        // an item with no display name stops at the first check even if it has the lore.
        if (event.getItemInHand().getItemMeta().getDisplayName() == null) return;
        if (event.getItemInHand().getItemMeta().getDisplayName().equals(ChatColor.GOLD + "Crimson Stem Node")
                || (event.getItemInHand().getItemMeta().getLore() != null && event.getItemInHand().getItemMeta().getLore().contains(ChatColor.GRAY + "Generates crimson stems"))) {
            Player player = event.getPlayer();
            Block block = event.getBlockPlaced();
            Location bloc = block.getLocation();
            // The placed block stays bedrock until the delayed task below turns it into crimson
            // stem.
            player.getWorld().getBlockAt(bloc).setType(Material.BEDROCK);
            // Location.add changes the location it is called on and returns that same object, so
            // bloc and spawnloc are now one location centred at x+0.5 and z+0.5; getBlockAt and
            // getChunk still find the placed block because block coordinates are rounded down.
            Location spawnloc = bloc.add(0.5, 0, 0.5);
            if (bloc.getWorld() == null) return;
            Bat bat = bloc.getWorld().spawn(spawnloc, Bat.class);
            bat.setAI(false);
            bat.setInvulnerable(true);
            bat.setCustomName(ChatColor.GOLD + "Crimson Stem");
            bat.setCustomNameVisible(true);
            // Keeping the bat persistent and not removed when far away keeps the marker that all
            // three handlers look for.
            bat.setPersistent(true);
            bat.setRemoveWhenFarAway(false);
            bat.setSilent(true);
            // This removes one item from the stack the node was placed from.
            event.getItemInHand().setAmount(event.getItemInHand().getAmount() - 1);
            player.sendMessage(ChatColor.GOLD + "You have placed a Resource Node");

            // The same once-per-second countdown and config key as in onBreak, so a new node first
            // becomes crimson stem after the configured number of seconds.
            new BukkitRunnable() {
                int timer = plugin.getConfig().getInt("blocktimes.crimsonstem");

                public void run() {
                    if (timer == 0) {
                        for (Entity e : bloc.getChunk().getEntities()) {
                            // Asking for the block at bloc and taking its location puts the window
                            // back one block above the placed block's centre, even though bloc
                            // itself was shifted.
                            if (event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 &&
                                    event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
                                if (e.getType().equals(EntityType.BAT)) {
                                    block.getWorld().getBlockAt(bloc).setType(Material.CRIMSON_STEM);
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
