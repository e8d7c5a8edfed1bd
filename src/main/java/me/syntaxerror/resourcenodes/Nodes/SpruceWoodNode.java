/*
 * Turns a placed item into a renewable spruce log node. Placing it makes the block bedrock, spawns
 * a frozen, named bat at the block's horizontal centre as a marker, and starts a countdown that
 * makes the block a spruce log. Breaking a spruce log or a stripped spruce log while a bat sits
 * near the block's top centre drops one of that log, cancels the break and leaves bedrock. It then
 * schedules regrowth as a plain spruce log after blocktimes.sprucewood runs of 20 ticks.
 * Right-clicking the block without an axe-type item, when its bat is named "Spruce Wood", removes
 * node and bat and returns the node item.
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

public class SpruceWoodNode implements Listener {

    /**
     * Plugin instance used for config lookups and as the owner of scheduled regrowth tasks.
     */
    ResourceNodes plugin;

    public SpruceWoodNode(ResourceNodes plugin){
        this.plugin = plugin;
    }

    @EventHandler
    public void onBreak(BlockBreakEvent event){
        Block block = event.getBlock();

        for (Entity e : block.getLocation().getChunk().getEntities()) {

            // A bat marks a node when its squared distance from the block's top centre is strictly
            // between 0.6 and 1. Its name is not checked, and only entities in the block's chunk
            // are scanned.
            if (event.getBlock().getLocation().add(0.5d, 1d, 0.5d).distanceSquared(e.getLocation()) > 0.6d && event.getBlock().getLocation().add(0.5d, 1d, 0.5d).distanceSquared(e.getLocation()) < 1d && e.getType().equals(EntityType.BAT)) {
                // Each log type drops itself. Once the block is bedrock, later bats in the loop no
                // longer match either branch, so the drop happens once per break.
                if (block.getType().equals(Material.SPRUCE_LOG)) {

                    event.getBlock().setType(Material.BEDROCK);
                    event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0d, 0.7d, 0d), new ItemStack(Material.SPRUCE_LOG, 1));


                    // The countdown starts with no delay and decrements once per 20-tick run. With
                    // 2, the runs see 2, 1 and 0, so the log returns on the third run, about 40
                    // ticks later.
                    new BukkitRunnable(){

                        int timer = plugin.getConfig().getInt("blocktimes.sprucewood");

                        public void run(){
                            // A log only returns if a bat is still in range, so a node removed
                            // through onInteract stays air.
                            if(timer == 0){
                                for (Entity e : block.getLocation().getChunk().getEntities()) {
                                    if (event.getBlock().getLocation().add(0.5d, 1d, 0.5d).distanceSquared(e.getLocation()) > 0.6d && event.getBlock().getLocation().add(0.5d, 1d, 0.5d).distanceSquared(e.getLocation()) < 1d && e.getType().equals(EntityType.BAT)) {
                                        event.getBlock().setType(Material.SPRUCE_LOG);
                                    }
                                }
                                cancel();
                            }
                            timer--;
                        }

                    }.runTaskTimer(plugin, 0l, 20l);
                    // Cancelling keeps the normal break and its drops from happening on top of the
                    // manual drop.
                    event.setCancelled(true);

                }else if(block.getType().equals(Material.STRIPPED_SPRUCE_LOG)){

                    // A stripped log is harvested as well and drops a stripped log, but the task
                    // below regrows a plain spruce log.
                    event.getBlock().setType(Material.BEDROCK);
                    event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0d, 0.7d, 0d), new ItemStack(Material.STRIPPED_SPRUCE_LOG, 1));


                    new BukkitRunnable(){

                        int timer = plugin.getConfig().getInt("blocktimes.sprucewood");

                        public void run(){
                            if(timer == 0){
                                for (Entity e : block.getLocation().getChunk().getEntities()) {
                                    if (event.getBlock().getLocation().add(0.5d, 1d, 0.5d).distanceSquared(e.getLocation()) > 0.6d && event.getBlock().getLocation().add(0.5d, 1d, 0.5d).distanceSquared(e.getLocation()) < 1d && e.getType().equals(EntityType.BAT)) {
                                        event.getBlock().setType(Material.SPRUCE_LOG);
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

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            Player player = event.getPlayer();
            // Any held item whose material name contains AXE, pickaxes included, skips removal
            // entirely. An axe right-click on the node therefore keeps its normal effect, such as
            // stripping the log into the stripped log handled in onBreak. An empty hand does not
            // match, so it can remove the node.
            if(!(player.getInventory().getItemInMainHand().getType().toString().contains("AXE"))) {
                if (event.getClickedBlock() == null) {
                    return;
                }

                int x1 = event.getClickedBlock().getX();
                int y1 = event.getClickedBlock().getY();
                int z1 = event.getClickedBlock().getZ();

                for (Entity e : event.getClickedBlock().getLocation().getChunk().getEntities()) {

                    if (event.getClickedBlock().getLocation().add(0.5d, 1d, 0.5d).distanceSquared(e.getLocation()) > 0.6d && event.getClickedBlock().getLocation().add(0.5d, 1d, 0.5d).distanceSquared(e.getLocation()) < 1d && e.getType().equals(EntityType.BAT)) {

                        if(e.getCustomName() != null) {
                            // The name must exactly equal the gold "Spruce Wood" set in onPlace.
                            if (e.getCustomName().equals(ChatColor.GOLD + "Spruce Wood")) {

                                // The node and bat are removed, and the node item drops, only
                                // when the cooldown has passed. The cooldown is then reset to
                                // 0.05.
                                if (GeneralCooldown.checkCooldown(player)) {
                                    // Using air rather than bedrock, plus removing the bat, keeps
                                    // any pending regrowth task from refilling the spot.
                                    event.getPlayer().getWorld().getBlockAt(x1, y1, z1).setType(Material.AIR);

                                    e.remove();
                                    event.getClickedBlock().getWorld().dropItemNaturally(event.getClickedBlock().getLocation(), ItemManager.SpruceWoodNode);
                                    player.sendMessage(ChatColor.GOLD + "You have removed a Resource Node");
                                    GeneralCooldown.setCooldown(player, 0.05);
                                }
                                // The click is cancelled even when the cooldown stops the removal.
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

        // Items without a display name are skipped before any comparison.
        if(event.getItemInHand().getItemMeta().getDisplayName() == null){
            return;
        }

        // Either the exact gold name or the gray lore line identifies a spruce wood node item.
        if (event.getItemInHand().getItemMeta().getDisplayName().equals(ChatColor.GOLD + "Spruce Wood Node") || (event.getItemInHand().getItemMeta().getLore() != null && event.getItemInHand().getItemMeta().getLore().contains(ChatColor.GRAY + "Generates spruce wood"))) {
            Player player = event.getPlayer();
            org.bukkit.block.Block block = event.getBlockPlaced();
            Location bloc = block.getLocation();
            player.getWorld().getBlockAt(bloc).setType(Material.BEDROCK);

            // Location.add changes bloc in place, so bloc and spawnloc are the same centred
            // location. getBlockAt(bloc) rounds back down to the placed block.
            Location spawnloc = bloc.add(0.5d, 0d, 0.5d);
            if(bloc.getWorld() == null){
                return;
            }

            Bat bat = bloc.getWorld().spawn(spawnloc, Bat.class);

            // The marker bat has no AI, is invulnerable and silent, and is not removed when far
            // away. onInteract matches it by the name set here.
            bat.setAI(false);
            bat.setInvulnerable(true);
            bat.setCustomName(ChatColor.GOLD + "Spruce Wood");
            bat.setCustomNameVisible(true);
            bat.setPersistent(true);
            bat.setRemoveWhenFarAway(false);
            bat.setSilent(true);


            event.getItemInHand().setAmount(event.getItemInHand().getAmount() - 1);
            player.sendMessage(ChatColor.GOLD + "You have placed a Resource Node");

            // A new node starts as bedrock and first becomes a spruce log when this countdown
            // reaches 0, provided a bat is still in range.
            new BukkitRunnable(){

                int timer = plugin.getConfig().getInt("blocktimes.sprucewood");

                public void run(){
                    if(timer == 0){
                        for (Entity e : bloc.getChunk().getEntities()) {
                            if (event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5d, 1d, 0.5d).distanceSquared(e.getLocation()) > 0.6d && event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5d, 1d, 0.5d).distanceSquared(e.getLocation()) < 1d && e.getType().equals(EntityType.BAT)) {
                                block.getWorld().getBlockAt(bloc).setType(Material.SPRUCE_LOG);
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
