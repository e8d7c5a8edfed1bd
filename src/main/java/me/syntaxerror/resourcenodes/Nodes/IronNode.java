/*
 * Turns a placed iron-node item into a bedrock block, marked by a bat named gold "Iron", that
 * regrows into iron ore. Each handler finds the node by a bat whose squared distance from the
 * point one block above the block's centre lies strictly between 0.6 and 1. Breaking marked ore
 * cancels the break and leaves bedrock. It drops an ingot, or the ore itself with silk touch when
 * silktouchdrops is set, and starts a countdown from blocktimes.iron that restores the ore if the
 * bat remains. Placing a node starts the same countdown, and right-clicking picks the node up as
 * an item.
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

public class IronNode implements Listener
{

    /**
     * Supplies the config values and owns the scheduled regrow tasks.
     */
    ResourceNodes plugin;
    public IronNode(ResourceNodes plugin)
    {
        this.plugin = plugin;
    }

    /**
     * The marker window is about 0.77 to 1 block from (x+0.5, y+1, z+0.5). The bat's name is not
     * checked, so any bat there marks any iron ore in the chunk scanned.
     */
    @EventHandler
    public void onBreak(BlockBreakEvent event)
    {
        Block block = event.getBlock();
        for (Entity e : block.getLocation().getChunk().getEntities()) {

            // a bat sitting just above the block marks it as a node
            if (event.getBlock().getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && event.getBlock().getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {

                // Only IRON_ORE is handled. After it turns to bedrock, further bats in the loop
                // fail this test, so one countdown starts per break.
                if (block.getType().equals(Material.IRON_ORE)) {

                    event.getBlock().setType(Material.BEDROCK);

                    // An empty hand, or a tool without silk touch, gives an ingot. Silk touch
                    // gives the ore only when silktouchdrops is true, and an ingot otherwise. The
                    // AIR test is evaluated first, so the meta of an empty hand is never read.
                    if (event.getPlayer().getInventory().getItemInMainHand().getType().equals(Material.AIR) || !event.getPlayer().getInventory().getItemInMainHand().getItemMeta().hasEnchant(Enchantment.SILK_TOUCH))
                    {
                        event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0,0.7,0), new ItemStack(Material.IRON_INGOT, 1));
                    }
                    else if (plugin.getConfig().getBoolean("silktouchdrops")) block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.IRON_ORE, 1));
                    else event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0,0.7,0), new ItemStack(Material.IRON_INGOT, 1));

                    new BukkitRunnable()
                    {
                        // Regrow time in seconds: the task runs every 20 ticks from the first tick
                        // and tests before it decrements. A value of 3 therefore restores the ore
                        // on the fourth run, 60 ticks after the first.
                        int timer = plugin.getConfig().getInt("blocktimes.iron");
                        public void run()
                        {
                            if (timer == 0)
                            {

                                // The bat is searched again so that a node picked up during the
                                // countdown is not refilled.
                                for (Entity e : block.getLocation().getChunk().getEntities()) {
                                    if (event.getBlock().getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && event.getBlock().getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
                                        event.getBlock().setType(Material.IRON_ORE);
                                    }
                                }
                                cancel();
                            }
                            timer = timer - 1;
                        }
                    }.runTaskTimer(plugin, 0, 20);

                    // Cancelling keeps the bedrock and blocks the ore's own removal and drop.
                    event.setCancelled(true);
                }
            }
        }
    }

    /**
     * A right-click on a node whose bat is named gold "Iron" picks it up when the player is off
     * cooldown; unlike the ice node, there is no armor stand to clear.
     */
    @EventHandler
    public void onInteract(PlayerInteractEvent event)
    {
        if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK))
        {
            Player player = event.getPlayer();
            if (event.getClickedBlock() == null) return;
            // Coordinates of the clicked block, which is cleared to air when the node is picked
            // up.
            int x1 = event.getClickedBlock().getX();
            int y1 = event.getClickedBlock().getY();
            int z1 = event.getClickedBlock().getZ();
            for (Entity e : event.getClickedBlock().getLocation().getChunk().getEntities())
            {
                if (event.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 && event.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT))
                    if (e.getCustomName() != null)
                    {
                        if (e.getCustomName().equals(ChatColor.GOLD + "Iron"))
                        {
                            // The node is removed only off cooldown, so a click during
                            // cooldown leaves it as it is.

                            if (GeneralCooldown.checkCooldown(player))
                            {
                                event.getPlayer().getWorld().getBlockAt(x1, y1, z1).setType(Material.AIR);
                                e.remove();
                                event.getClickedBlock().getWorld().dropItemNaturally(event.getClickedBlock().getLocation(), ItemManager.IronNode);
                                player.sendMessage(ChatColor.GOLD + "You have removed a Resource Node");
                                // Restarts the player's cooldown after each pickup. The ice and
                                // jungle-wood handlers use the same GeneralCooldown calls.
                                GeneralCooldown.setCooldown(player, 0.05);
                            }
                            // Cancelled whether or not the cooldown allowed a pickup, so
                            // right-clicking a node never triggers normal block use.
                            event.setCancelled(true);
                        }
                    }
            }
        }
    }

    /**
     * A held item named as the iron node, or carrying the iron lore line, turns the placed block
     * into a node; an item without a display name returns early.
     */
    @EventHandler
    public void onPlace(BlockPlaceEvent event)
    {
        if (event.getItemInHand().getItemMeta().getDisplayName() == null) return;
        if (event.getItemInHand().getItemMeta().getDisplayName().equals("§6Iron Node") || (event.getItemInHand().getItemMeta().getLore() != null && event.getItemInHand().getItemMeta().getLore().contains("§7Generates iron")))
        {
            Player player = event.getPlayer();
            Block block = event.getBlockPlaced();
            Location bloc = block.getLocation();
            // The placed block is swapped for bedrock. The event stays uncancelled, and the stack
            // is reduced by one below.
            player.getWorld().getBlockAt(bloc).setType(Material.BEDROCK);

            // add() mutates bloc, so both names refer to (x+0.5, y, z+0.5); getBlockAt floors this
            // back to the placed block.
            Location spawnloc = bloc.add(0.5, 0, 0.5);
            if (bloc.getWorld() == null) return;
            // Marker bat: it has no AI, is invulnerable and persistent, stays when players are far
            // away and is named gold "Iron" for onInteract. Unlike the ice bat, it is not made
            // invisible.
            Bat bat = bloc.getWorld().spawn(spawnloc, Bat.class);
            bat.setAI(false);
            bat.setInvulnerable(true);
            bat.setCustomName(ChatColor.GOLD + "Iron");
            bat.setCustomNameVisible(true);
            bat.setPersistent(true);
            bat.setRemoveWhenFarAway(false);
            bat.setSilent(true);

            event.getItemInHand().setAmount(event.getItemInHand().getAmount() - 1);
            player.sendMessage(ChatColor.GOLD + "You have placed a Resource Node");

            new BukkitRunnable()
            {
                // Same countdown as in onBreak, so a fresh node first shows ore after
                // blocktimes.iron seconds.
                int timer = plugin.getConfig().getInt("blocktimes.iron");
                public void run() {
                    if (timer == 0)
                    {
                        for (Entity e : bloc.getChunk().getEntities()) {
                            // The block's location is integral again, so this is the same marker
                            // window that onBreak uses.
                            if (event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 && event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT))
                            {
                                block.getWorld().getBlockAt(bloc).setType(Material.IRON_ORE);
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
