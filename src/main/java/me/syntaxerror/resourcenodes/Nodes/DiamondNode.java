/*
 * Makes a placed diamond node item into a diamond ore block that refills on a timer, marked by a
 * named, motionless bat. Placing the item turns the spot into bedrock, spawns the bat and starts a
 * countdown that turns the spot into diamond ore if a bat is still there when the countdown ends.
 * Breaking the ore under such a bat drops a diamond, or the ore itself when a silk touch tool is
 * used and the config allows it, then goes back to bedrock and starts the same countdown. Any
 * right-click on the node removes it and drops the node item, subject to a shared cooldown.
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

public class DiamondNode implements Listener {
    /**
     * Plugin instance that supplies the config holding the delay and silk touch setting and owns
     * the scheduled tasks.
     */
    ResourceNodes plugin;

    public DiamondNode(ResourceNodes plugin) {
        this.plugin = plugin;

    }

    /**
     * Only diamond ore with a bat in the window is handled; every other break in the chunk goes
     * ahead normally.
     */
    @EventHandler
    public void onBreak(BlockBreakEvent event) {
        Block block = event.getBlock();

        for (Entity e : block.getLocation().getChunk().getEntities()) {
            // The bat must be strictly between 0.6 and 1 squared distance from the point one block
            // above the block's centre; for example, x+0.5, y+0.1, z+0.5 gives 0.81, which is
            // inside.
            if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 &&
                    event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
                if (e.getType().equals(EntityType.BAT)) {
                    if (block.getType().equals(Material.DIAMOND_ORE)) {
                        // Turning the block into bedrock before anything else makes any further
                        // bat in this loop fail the ore check, so at most one drop and one task
                        // come from a break.
                        event.getBlock().setType(Material.BEDROCK);
                        // The AIR check comes first so the silk touch test only runs on a real
                        // held item; without silk touch the drop is always one diamond.
                        if(!event.getPlayer().getInventory().getItemInMainHand().getType().equals(Material.AIR) && event.getPlayer().getInventory().getItemInMainHand().getItemMeta().hasEnchant(Enchantment.SILK_TOUCH)) {
                            // With silk touch, the config flag chooses between the ore block and a
                            // plain diamond.
                            if(plugin.getConfig().getBoolean("silktouchdrops")) {
                                block.getWorld().dropItemNaturally(block.getLocation().add(0, 0.7, 0), new ItemStack(Material.DIAMOND_ORE, 1));
                            } else {
                                event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.DIAMOND, 1));
                            }
                        } else {
                            event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.DIAMOND, 1));
                        }
                        // Counts down one per run, starting at once and then every second: a value
                        // of 2 restores on the third run, 2 seconds after the break.
                        new BukkitRunnable() {
                            int timer = plugin.getConfig().getInt("blocktimes.diamond");

                            public void run() {
                                if (timer == 0) {
                                    // The ore returns only if a bat is still in the window, so a
                                    // node removed during the wait stays as it was left.
                                    for (Entity e : block.getLocation().getChunk().getEntities()) {
                                        if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 &&
                                                event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
                                            if (e.getType().equals(EntityType.BAT)) {
                                                event.getBlock().setType(Material.DIAMOND_ORE);

                                            }
                                        }
                                    }
                                    // After cancel() the decrement below still runs once, which
                                    // has no effect.
                                    cancel();
                                }
                                timer--;
                            }
                        }.runTaskTimer(plugin, 0l, 20l);
                        // The cancelled break leaves the bedrock in place and stops the normal ore
                        // drop, so only the item chosen above is dropped.
                        event.setCancelled(true);
                    }
                }
            }
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // Unlike the wood nodes, no held-item filter applies here, so a right-click with any item,
        // tools included, can remove this node.
        if(event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            Player player = event.getPlayer();
                    if (event.getClickedBlock() == null) return;

                    int x1 = event.getClickedBlock().getX();
                    int y1 = event.getClickedBlock().getY();
                    int z1 = event.getClickedBlock().getZ();

                    for (Entity e : event.getClickedBlock().getLocation().getChunk().getEntities()) {
                        if (event.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 &&
                                event.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
                            if (e.getType().equals(EntityType.BAT)) {
                                // Only a bat with this exact gold name matches, so the bats of
                                // other node types nearby are ignored.
                                if (e.getCustomName() != null && e.getCustomName().equals(ChatColor.GOLD + "Diamond")) {
                                    // The block and bat are removed only when the cooldown allows
                                    // the item return.
                                    if (GeneralCooldown.checkCooldown(player)) {
                                        event.getPlayer().getWorld().getBlockAt(x1, y1, z1).setType(Material.AIR);

                                        e.remove();
                                        event.getClickedBlock().getWorld().dropItemNaturally(event.getClickedBlock().getLocation(), ItemManager.DiamondNode);
                                        player.sendMessage(ChatColor.GOLD + "You have removed a Resource Node");
                                        GeneralCooldown.setCooldown(player, 0.05);
                                    }
                                    // The interaction is cancelled for every matching bat,
                                    // including when the cooldown blocked the removal.
                                    event.setCancelled(true);

                                }
                            }
                        }
                    }
        }
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        // Items without a display name stop here; either the exact gold name or the grey lore line
        // qualifies the item.
        if (event.getItemInHand().getItemMeta().getDisplayName() == null) return;
        if (event.getItemInHand().getItemMeta().getDisplayName().equals(ChatColor.GOLD + "Diamond Node")
                || (event.getItemInHand().getItemMeta().getLore() != null && event.getItemInHand().getItemMeta().getLore().contains(ChatColor.GRAY + "Generates diamonds"))) {
            Player player = event.getPlayer();
            Block block = event.getBlockPlaced();
            Location bloc = block.getLocation();
            // The spot is bedrock until the countdown first turns it into diamond ore.
            player.getWorld().getBlockAt(bloc).setType(Material.BEDROCK);
            // Location.add changes bloc itself and returns it, so spawnloc is the same object
            // centred at x+0.5 and z+0.5; later block lookups round the coordinates down to the
            // placed block.
            Location spawnloc = bloc.add(0.5, 0, 0.5);
            if (bloc.getWorld() == null) return;
            Bat bat = bloc.getWorld().spawn(spawnloc, Bat.class);
            bat.setAI(false);
            bat.setInvulnerable(true);
            bat.setCustomName(ChatColor.GOLD + "Diamond");
            bat.setCustomNameVisible(true);
            // Making the bat persistent and never removed when far away keeps the marker that
            // every handler looks for.
            bat.setPersistent(true);
            bat.setRemoveWhenFarAway(false);
            bat.setSilent(true);
            event.getItemInHand().setAmount(event.getItemInHand().getAmount() - 1);
            player.sendMessage(ChatColor.GOLD + "You have placed a Resource Node");

            // Same countdown and key as in onBreak, so the first ore appears after the configured
            // number of seconds.
            new BukkitRunnable() {
                int timer = plugin.getConfig().getInt("blocktimes.diamond");

                public void run() {
                    if (timer == 0) {
                        for (Entity e : bloc.getChunk().getEntities()) {
                            // Taking the location of the block at bloc puts the window back on the
                            // placed block's own corner, so the test matches the one in onBreak.
                            if (event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 &&
                                    event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
                                if (e.getType().equals(EntityType.BAT)) {
                                    block.getWorld().getBlockAt(bloc).setType(Material.DIAMOND_ORE);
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
