/*
 * Turns a placed jungle-wood-node item into a bedrock block, marked by a bat named gold "Jungle
 * Wood", that regrows into a jungle log. Every handler locates the node by a bat whose squared
 * distance from the point one block above the block's centre is strictly between 0.6 and 1.
 * Breaking a marked plain or stripped jungle log cancels the break, leaves bedrock and drops that
 * log. It also schedules a countdown from blocktimes.junglewood that brings back a plain log if
 * the bat remains. Placing a node starts the same countdown, and right-clicking without an
 * axe-type item picks the node up.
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

public class JungleWoodNode implements Listener
{
    /**
     * Gives access to the config and schedules the regrow tasks.
     */
    ResourceNodes plugin;
    public JungleWoodNode(ResourceNodes plugin)
    {
        this.plugin = plugin;
    }

    /**
     * Any bat in the marker window, named or not, makes a jungle log under it a node; the loop
     * scans only the block's chunk.
     */
    @EventHandler
    public void onBreak(BlockBreakEvent event)
    {
        Block block = event.getBlock();
        for (Entity e : block.getLocation().getChunk().getEntities()) {

            // a bat sitting just above the block marks it as a node
            if (event.getBlock().getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && event.getBlock().getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {

                // For a plain log, the same log drops and the countdown restores a plain log.
                if (block.getType().equals(Material.JUNGLE_LOG)) {

                    // Bedrock stands in while the log regrows; the break is cancelled below, so
                    // the game removes nothing.
                    event.getBlock().setType(Material.BEDROCK);
                    event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0,0.7,0), new ItemStack(Material.JUNGLE_LOG, 1));


                    new BukkitRunnable()
                    {
                        // Seconds to regrow: the task fires every 20 ticks from the start and
                        // tests before it decrements. A value of 10 therefore regrows the log on
                        // the eleventh run, 200 ticks after the first.
                        int timer = plugin.getConfig().getInt("blocktimes.junglewood");
                        public void run()
                        {
                            if (timer == 0)
                            {

                                // Searching for the bat again keeps a node that was picked up
                                // meanwhile from being refilled.
                                for (Entity e : block.getLocation().getChunk().getEntities()) {
                                    if (event.getBlock().getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && event.getBlock().getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
                                        event.getBlock().setType(Material.JUNGLE_LOG);
                                    }
                                }
                                cancel();
                            }
                            timer = timer - 1;
                        }
                    }.runTaskTimer(plugin, 0, 20);

                    event.setCancelled(true);
                }
                else if (block.getType().equals(Material.STRIPPED_JUNGLE_LOG)) {

                    // A log stripped by an axe right-click, which onInteract lets through, drops
                    // as a stripped log; the countdown below still regrows a plain one.
                    event.getBlock().setType(Material.BEDROCK);
                    event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0,0.7,0), new ItemStack(Material.STRIPPED_JUNGLE_LOG, 1));


                    new BukkitRunnable()
                    {
                        // Uses the same regrow time as the plain log.
                        int timer = plugin.getConfig().getInt("blocktimes.junglewood");
                        public void run()
                        {
                            if (timer == 0)
                            {

                                for (Entity e : block.getLocation().getChunk().getEntities()) {
                                    if (event.getBlock().getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && event.getBlock().getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
                                        // Restores JUNGLE_LOG rather than the stripped form, so
                                        // the node always comes back unstripped.
                                        event.getBlock().setType(Material.JUNGLE_LOG);
                                    }
                                }
                                cancel();
                            }
                            timer = timer - 1;
                        }
                    }.runTaskTimer(plugin, 0, 20);

                    // Cancelling keeps the bedrock placed and stops the game's own drop.
                    event.setCancelled(true);
                }
            }
        }
    }

    /**
     * Right-click pickup for a bat named gold "Jungle Wood"; it is skipped while the main-hand
     * item's type name contains "AXE".
     */
    @EventHandler
    public void onInteract(PlayerInteractEvent event)
    {
        if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK))
        {
            Player player = event.getPlayer();
            // The test is a substring match on the material name, so both DIAMOND_AXE and
            // DIAMOND_PICKAXE skip pickup and leave the click to the game, where an axe can strip
            // the log.
            if (!player.getInventory().getItemInMainHand().getType().toString().contains("AXE"))
            {
                if (event.getClickedBlock() == null) return;
                // Coordinates of the clicked block, which is cleared to air on pickup.
                int x1 = event.getClickedBlock().getX();
                int y1 = event.getClickedBlock().getY();
                int z1 = event.getClickedBlock().getZ();
                for (Entity e : event.getClickedBlock().getLocation().getChunk().getEntities())
                {
                    if (event.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 && event.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT))
                        if (e.getCustomName() != null)
                        {
                            if (e.getCustomName().equals(ChatColor.GOLD + "Jungle Wood"))
                            {
                                // Removal happens only off cooldown, so a click during cooldown
                                // leaves the node as it is.

                                if (GeneralCooldown.checkCooldown(player))
                                {
                                    event.getPlayer().getWorld().getBlockAt(x1, y1, z1).setType(Material.AIR);
                                    e.remove();
                                    event.getClickedBlock().getWorld().dropItemNaturally(event.getClickedBlock().getLocation(), ItemManager.JungleWoodNode);
                                    player.sendMessage(ChatColor.GOLD + "You have removed a Resource Node");
                                    // Restarts the player's cooldown in GeneralCooldown after each
                                    // pickup.
                                    GeneralCooldown.setCooldown(player, 0.05);
                                }
                                // Cancelled even during cooldown, so a non-axe right-click on the
                                // node never reaches normal block use.
                                event.setCancelled(true);
                            }
                        }
                }
            }
        }
    }

    /**
     * An item named as the jungle-wood node, or carrying its lore line, turns the placed block
     * into a node; items without a display name are ignored.
     */
    @EventHandler
    public void onPlace(BlockPlaceEvent event)
    {
        if (event.getItemInHand().getItemMeta().getDisplayName() == null) return;
        if (event.getItemInHand().getItemMeta().getDisplayName().equals("§6Jungle Wood Node") || (event.getItemInHand().getItemMeta().getLore() != null && event.getItemInHand().getItemMeta().getLore().contains("§7Generates jungle wood")))
        {
            Player player = event.getPlayer();
            Block block = event.getBlockPlaced();
            Location bloc = block.getLocation();
            // The block is swapped for bedrock straight away. The event is left uncancelled, and
            // one item is taken from the stack by hand below.
            player.getWorld().getBlockAt(bloc).setType(Material.BEDROCK);

            // Location.add mutates bloc, so spawnloc is the same object at (x+0.5, y, z+0.5);
            // getBlockAt floors it back to the placed block.
            Location spawnloc = bloc.add(0.5, 0, 0.5);
            if (bloc.getWorld() == null) return;
            // Marker bat: it has no AI, is invulnerable and persistent, stays when players are far
            // away and is named for onInteract. It is left visible.
            Bat bat = bloc.getWorld().spawn(spawnloc, Bat.class);
            bat.setAI(false);
            bat.setInvulnerable(true);
            bat.setCustomName(ChatColor.GOLD + "Jungle Wood");
            bat.setCustomNameVisible(true);
            bat.setPersistent(true);
            bat.setRemoveWhenFarAway(false);
            bat.setSilent(true);

            event.getItemInHand().setAmount(event.getItemInHand().getAmount() - 1);
            player.sendMessage(ChatColor.GOLD + "You have placed a Resource Node");

            new BukkitRunnable()
            {
                // Same countdown as in onBreak, so the node first becomes a log after
                // blocktimes.junglewood seconds.
                int timer = plugin.getConfig().getInt("blocktimes.junglewood");
                public void run() {
                    if (timer == 0)
                    {
                        for (Entity e : bloc.getChunk().getEntities()) {
                            // The block's getLocation() is integral, so this matches the window
                            // used in onBreak even though bloc has moved.
                            if (event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 && event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT))
                            {
                                // Sets a plain jungle log whatever stood there before, as long as
                                // the bat is found.
                                block.getWorld().getBlockAt(bloc).setType(Material.JUNGLE_LOG);
                            }
                        }
                        cancel();
                    }
                    timer = timer - 1;
                }
            }.runTaskTimer(plugin, 0, 20);
        }
    }
}
