/*
 * Runs an acacia resource node. A placed node item becomes bedrock with a still, invulnerable,
 * gold-named bat spawned at it, and after blocktimes.acaciawood seconds from the plugin config the
 * bedrock turns into an acacia log. Breaking that log drops one log, turns the block back to
 * bedrock and starts the same countdown to regrow it. Right-clicking the node without an axe-like
 * item removes the block and the bat and drops the node item, limited by GeneralCooldown. All
 * three handlers find the node by looking for a bat within a narrow squared-distance window of the
 * block's top centre.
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

public class AcaciaWoodNode implements Listener {

    ResourceNodes plugin;
    public AcaciaWoodNode(ResourceNodes plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onBreak(BlockBreakEvent e){
        Block block = e.getBlock();
        Location bloc = block.getLocation();

        for (Entity entity : block.getLocation().getChunk().getEntities()) {
            // This is the same 0.6 to 1 squared-distance window that PreventBlockFall uses; an
            // ordinary acacia log with no bat in that window breaks normally.
            if (e.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(entity.getLocation()) > 0.6) {
                if (e.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(entity.getLocation()) < 1) {
                    // Any bat counts here, not only one named "Acacia Wood"; the block type check
                    // below is what ties the break to this node.
                    if (entity.getType().equals(EntityType.BAT)) {

                        if (block.getType().equals(Material.ACACIA_LOG)) {
                            // Setting bedrock and then cancelling the event keeps the bedrock in
                            // place and suppresses the vanilla drop, so the one log dropped here
                            // is the whole yield.
                            e.getBlock().setType(Material.BEDROCK);
                            e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.ACACIA_LOG, 1));
                            // Runs at once and then every 20 ticks, about once a second. With a
                            // configured 3, the runs see 3, 2, 1 and then 0 on the fourth run,
                            // three seconds after the break, which restores the log; a configured
                            // 0 restores it on the first run.
                            new BukkitRunnable() {
                                int timer = plugin.getConfig().getInt("blocktimes.acaciawood");
                                @Override
                                public void run() {
                                    if (timer == 0) {
                                        // The bat is searched for again at restore time, so if the
                                        // node was removed with a right-click in the meantime, the
                                        // block, now air, is left alone.
                                        for (Entity entity : block.getLocation().getChunk().getEntities()) {
                                            if (e.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(entity.getLocation()) > 0.6) {
                                                if (e.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(entity.getLocation()) < 1) {
                                                    if (entity.getType().equals(EntityType.BAT)) {
                                                        e.getBlock().setType(Material.ACACIA_LOG);
                                                    }
                                                }
                                            }
                                        }
                                        cancel();
                                    }
                                    timer = timer - 1;
                                }
                            }.runTaskTimer(plugin, 0, 20);
                            e.setCancelled(true);

                        } else if (block.getType().equals(Material.STRIPPED_ACACIA_LOG)) {
                            e.getBlock().setType(Material.BEDROCK);
                            e.getBlock().getWorld().dropItemNaturally(e.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.STRIPPED_ACACIA_LOG, 1));
                            new BukkitRunnable() {
                                int timer = plugin.getConfig().getInt("blocktimes.acaciawood");
                                @Override
                                public void run() {
                                    if (timer == 0) {
                                        for (Entity entity : block.getLocation().getChunk().getEntities()) {
                                            if (e.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(entity.getLocation()) > 0.6) {
                                                if (e.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(entity.getLocation()) < 1) {
                                                    if (entity.getType().equals(EntityType.BAT)) {
                                                        e.getBlock().setType(Material.ACACIA_LOG);
                                                    }
                                                }
                                            }
                                        }
                                        cancel();
                                    }
                                    timer = timer - 1;
                                }
                            }.runTaskTimer(plugin, 0, 20);
                            e.setCancelled(true);
                        }

                    }
                }
            }
        }



    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e){
        if (e.getAction().equals(Action.RIGHT_CLICK_BLOCK)){
            Player player = e.getPlayer();
            // The test is whether the material name contains "AXE", so axes and pickaxes such as
            // IRON_PICKAXE both skip removal, and the click proceeds as usual.
            if (player.getInventory().getItemInMainHand().getType().toString().contains("AXE")){
                //Do Nothing
            } else {
                if (e.getClickedBlock() == null){return;}
                int x = e.getClickedBlock().getX();
                int y = e.getClickedBlock().getY();
                int z = e.getClickedBlock().getZ();

                for (Entity entity : e.getClickedBlock().getLocation().getChunk().getEntities()) {
                    if (e.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(entity.getLocation()) > 0.6) {
                        if (e.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(entity.getLocation()) < 1) {

                            if (entity.getType().equals(EntityType.BAT)) {
                                if (entity.getCustomName() != null) {
                                    if (entity.getCustomName().equals(ChatColor.GOLD + "Acacia Wood")) {
                                        // The node block and its bat are removed only off
                                        // cooldown; a click on cooldown leaves the node as it is.
                                        //Drop Node Item
                                        if (GeneralCooldown.checkCooldown(player)) {
                                            e.getPlayer().getWorld().getBlockAt(x, y, z).setType(Material.AIR);
                                            entity.remove();
                                            e.getClickedBlock().getWorld().dropItemNaturally(e.getClickedBlock().getLocation(), ItemManager.AcaciaWoodNode);
                                            player.sendMessage(ChatColor.GOLD + "You have removed a Resource Node");
                                            // The cooldown of 0.05 seconds is 50 ms, about one
                                            // tick. A further click by the same player within that
                                            // span removes nothing but is still cancelled below.
                                            GeneralCooldown.setCooldown(player, 0.05);
                                        }
                                        e.setCancelled(true);
                                    }


                                }
                            }

                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent e){
        if (e.getItemInHand().getItemMeta().getDisplayName() == null){return;}
        // An item counts as this node if its display name is exactly gold "Acacia Wood Node" or
        // its lore contains the gray line "Generates acacia wood", so a renamed node item is still
        // recognised through its lore.
        if (e.getItemInHand().getItemMeta().getDisplayName().equals(ChatColor.GOLD + "Acacia Wood Node") || (e.getItemInHand().getItemMeta().getLore() != null && e.getItemInHand().getItemMeta().getLore().contains(ChatColor.GRAY + "Generates acacia wood"))){
            Player player = e.getPlayer();
            Block block = e.getBlockPlaced();
            Location bloc = block.getLocation();
            player.getWorld().getBlockAt(bloc).setType(Material.BEDROCK);
            // Location.add changes bloc itself and returns it, so spawnloc and bloc are the same
            // object, at the block's base centre. getBlockAt(bloc) still finds the same block
            // because the half-block offsets round down to its coordinates.
            Location spawnloc = bloc.add(0.5, 0, 0.5);
            if (bloc.getWorld() == null){return;}
            Bat bat = bloc.getWorld().spawn(spawnloc, Bat.class);
            // With no AI the bat stays in the window that every later lookup depends on;
            // persistence and setRemoveWhenFarAway(false) stop it from despawning when players go
            // far away.
            bat.setAI(false);
            bat.setInvulnerable(true);
            bat.setCustomName(ChatColor.GOLD + "Acacia Wood");
            bat.setCustomNameVisible(true);
            bat.setPersistent(true);
            bat.setRemoveWhenFarAway(false);
            bat.setSilent(true);
            // Takes one item from the stack that was placed from, not from anywhere in the
            // inventory.
            e.getItemInHand().setAmount(e.getItemInHand().getAmount() - 1);
            player.sendMessage(ChatColor.GOLD + "You have placed a Resource Node");

            // This is the same one-second countdown as in onBreak, and it likewise sets the log
            // only if a bat is still in the window, so a node removed before the time runs out
            // stays air.
            new BukkitRunnable(){
                int timer = plugin.getConfig().getInt("blocktimes.acaciawood");
                @Override
                public void run() {
                    if (timer == 0){
                        for (Entity entity : bloc.getChunk().getEntities()) {
                            if (e.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(entity.getLocation()) > 0.6) {
                                if (e.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(entity.getLocation()) < 1) {
                                    if (entity.getType().equals(EntityType.BAT)) {
                                        block.getWorld().getBlockAt(bloc).setType(Material.ACACIA_LOG);
                                    }
                                }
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
