/*
 * Turns a placed ice-node item into a bedrock block marked by an invisible bat and armor stand,
 * both named gold "Ice", and keeps that spot producing ice. Every handler finds the node by its
 * bat: a bat whose squared distance from the point one block above the block's centre lies
 * strictly between 0.6 and 1. Breaking marked ice drops one ice, leaves bedrock and starts a
 * per-second countdown from blocktimes.ice. When the countdown ends, the ice comes back if the bat
 * is still there, and placing a node starts the same countdown. Right-clicking the node picks it
 * up when the player is off cooldown, and ice fading under a bat is cancelled.
 */
package me.syntaxerror.resourcenodes.Nodes;

import me.syntaxerror.resourcenodes.GeneralCooldown;
import me.syntaxerror.resourcenodes.ItemManager;
import me.syntaxerror.resourcenodes.ResourceNodes;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class IceNode implements Listener
{

    /**
     * Plugin whose config supplies the regrow time and which owns the scheduled countdown tasks.
     */
    ResourceNodes plugin;
    public IceNode(ResourceNodes plugin)
    {
        this.plugin = plugin;
    }

    /**
     * Scans the entities of the broken block's chunk for a marker bat; the bat's name is not
     * checked here, so any bat in the window marks any ice block.
     */
    @EventHandler
    public void onBreak(BlockBreakEvent event)
    {
        Block block = event.getBlock();
        // The window (0.6, 1) on squared distance means a bat between about 0.77 and 1 block from
        // (x+0.5, y+1, z+0.5). getLocation() returns a fresh Location on each call, so add() here
        // never moves the block itself.
        for (Entity e : block.getLocation().getChunk().getEntities()) {

            // a bat sitting just above the block marks it as a node
            if (event.getBlock().getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && event.getBlock().getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {

                // Only an ICE block is handled. Once it becomes bedrock below, later bats in the
                // same loop no longer pass this test, so one break starts one countdown.
                if (block.getType().equals(Material.ICE)) {

                    // Bedrock holds the spot while the node regrows; the break itself is cancelled
                    // further down, so the game neither removes the block nor drops its own items.
                    event.getBlock().setType(Material.BEDROCK);
                    // One ice item drops 0.7 above the block's origin, whatever tool was used.
                    event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0,0.7,0), new ItemStack(Material.ICE, 1));

                    new BukkitRunnable()
                    {
                        // Seconds to regrow: the task runs every 20 ticks starting at once and
                        // tests before it decrements. With blocktimes.ice = 5 it sees 5, 4, 3, 2,
                        // 1, 0 and restores on the sixth run, 100 ticks after the first; with 0 it
                        // restores on the first run.
                        int timer = plugin.getConfig().getInt("blocktimes.ice");
                        public void run()
                        {
                            if (timer == 0)
                            {

                                // The bat is searched again because the node may have been picked
                                // up meanwhile; with no bat the block is left as it is.
                                for (Entity e : block.getLocation().getChunk().getEntities()) {
                                    if (event.getBlock().getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && event.getBlock().getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
                                        event.getBlock().setType(Material.ICE);
                                    }
                                }
                                cancel();
                            }
                            timer = timer - 1;
                        }
                    }.runTaskTimer(plugin, 0, 20);

                    // Cancelling keeps the bedrock in place and stops the game's own break
                    // handling for this block.
                    event.setCancelled(true);
                }
            }
        }
    }

    /**
     * A right-click on a block whose marker bat is named gold "Ice" picks the node up: the block
     * becomes air, the bat is removed and the ItemManager node item drops.
     */
    @EventHandler
    public void onInteract(PlayerInteractEvent event)
    {
        if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK))
        {
            Player player = event.getPlayer();
            if (event.getClickedBlock() == null) return;
            // The clicked coordinates are kept so that the same block is cleared once the bat is
            // found.
            int x1 = event.getClickedBlock().getX();
            int y1 = event.getClickedBlock().getY();
            int z1 = event.getClickedBlock().getZ();
            for (Entity e : event.getClickedBlock().getLocation().getChunk().getEntities())
            {
                if (event.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 && event.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT))
                    if (e.getCustomName() != null)
                    {
                        // The name must match exactly, so bats of other node types in the window
                        // are ignored here.
                        if (e.getCustomName().equals(ChatColor.GOLD + "Ice"))
                        {
                            // Removal happens only off cooldown, so a click during cooldown
                            // leaves the node and its bat.

                            if (GeneralCooldown.checkCooldown(player))
                            {
                                event.getPlayer().getWorld().getBlockAt(x1, y1, z1).setType(Material.AIR);
                                e.remove();
                                event.getClickedBlock().getWorld().dropItemNaturally(event.getClickedBlock().getLocation(), ItemManager.IceNode);
                                player.sendMessage(ChatColor.GOLD + "You have removed a Resource Node");
                                // Puts the player back on the cooldown that GeneralCooldown tracks
                                // after each pickup.
                                GeneralCooldown.setCooldown(player, 0.05);
                            }
                            // Cancelled even during cooldown, so a right-click on a node never
                            // reaches normal block use.
                            event.setCancelled(true);
                        }
                    }
                // Checked for every entity, apart from the bat test and without the cooldown. An
                // armor stand named gold "Ice" within one block of the block's bottom centre,
                // where onPlace spawns it, is removed.
                if (event.getClickedBlock().getLocation().add(0.5, 0, 0.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.ARMOR_STAND))
                    if (e.getCustomName() != null)
                    {
                        if (e.getCustomName().equals(ChatColor.GOLD + "Ice"))
                        {
                            e.remove();
                            event.setCancelled(true);
                        }
                    }
            }
        }
    }

    /**
     * Placing an item whose display name is the ice-node name, or whose lore holds the ice line,
     * makes the placed block a node; an item with no display name returns first.
     */
    @EventHandler
    public void onPlace(BlockPlaceEvent event)
    {
        if (event.getItemInHand().getItemMeta().getDisplayName() == null) return;
        if (event.getItemInHand().getItemMeta().getDisplayName().equals("§6Ice Node") || (event.getItemInHand().getItemMeta().getLore() != null && event.getItemInHand().getItemMeta().getLore().contains("§7Generates ice")))
        {
            Player player = event.getPlayer();
            Block block = event.getBlockPlaced();
            Location bloc = block.getLocation();
            // The placed block becomes bedrock at once. The event is not cancelled, and the held
            // stack is reduced by hand below.
            player.getWorld().getBlockAt(bloc).setType(Material.BEDROCK);

            // Location.add changes bloc itself and returns it, so bloc and spawnloc are one object
            // at (x+0.5, y, z+0.5); getBlockAt still floors these back to the placed block.
            Location spawnloc = bloc.add(0.5, 0, 0.5);
            if (bloc.getWorld() == null) return;
            // The bat is the marker that onBreak, onInteract and onMelt search for. It has no AI,
            // is invulnerable and persistent, and is not removed when players are far away.
            Bat bat = bloc.getWorld().spawn(spawnloc, Bat.class);
            bat.setAI(false);
            bat.setInvulnerable(true);
            bat.setCustomName(ChatColor.GOLD + "Ice");
            bat.setCustomNameVisible(true);
            bat.setPersistent(true);
            bat.setRemoveWhenFarAway(false);
            bat.setSilent(true);
            bat.setInvisible(true);

            // The armor stand carries the same gold "Ice" name at the block centre; onInteract
            // removes it by that name.
            ArmorStand as = bloc.getWorld().spawn(spawnloc, ArmorStand.class);
            as.setInvulnerable(true);
            as.setCustomName(ChatColor.GOLD + "Ice");
            as.setCustomNameVisible(true);
            as.setPersistent(true);
            as.setRemoveWhenFarAway(false);
            as.setSilent(true);
            as.setVisible(false);
            as.setSmall(true);
            as.setGravity(false);
            as.setBasePlate(false);

            event.getItemInHand().setAmount(event.getItemInHand().getAmount() - 1);
            player.sendMessage(ChatColor.GOLD + "You have placed a Resource Node");

            new BukkitRunnable()
            {
                // Same countdown as in onBreak, so a new node first turns to ice after
                // blocktimes.ice seconds.
                int timer = plugin.getConfig().getInt("blocktimes.ice");
                public void run() {
                    if (timer == 0)
                    {
                        for (Entity e : bloc.getChunk().getEntities()) {
                            // getBlockAt(bloc).getLocation() gives the integer block corner, so
                            // this tests the same window as the other handlers even though bloc
                            // was shifted.
                            if (event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 && event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT))
                            {
                                block.getWorld().getBlockAt(bloc).setType(Material.ICE);
                            }
                        }
                        cancel();
                    }
                    timer = timer - 1;
                }
            }.runTaskTimer(plugin, 0, 20);
        }
    }

    /**
     * Cancels a fade of any block that has a marker bat above it, whatever the block's type or the
     * bat's name, so node ice does not melt away.
     */
    @EventHandler
    public void onMelt(BlockFadeEvent event)
    {
        for (Entity e : event.getBlock().getLocation().getChunk().getEntities()) {
            if (event.getBlock().getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && event.getBlock().getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
                event.setCancelled(true);
            }
        }
    }
}
