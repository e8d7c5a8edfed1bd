/*
 * Turns a placed item into a renewable snow node. Placing it makes the block bedrock, spawns a
 * frozen, invulnerable, named bat at the block's horizontal centre as a marker, and starts a
 * countdown that later makes the block snow. Breaking that snow while a bat sits near the block's
 * top centre drops snowballs, or one snow block under silk touch when the config allows. The break
 * also leaves bedrock and schedules the same regrowth. Right-clicking the block while its bat is
 * named "Snow" removes both and returns the node item. The handlers share only the plugin, whose
 * config supplies the regrowth count.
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

public class SnowNode implements Listener {

    /**
     * Plugin instance used to read config values and as the owner of the scheduled regrowth tasks.
     */
    ResourceNodes plugin;

    public SnowNode(ResourceNodes plugin){
        this.plugin = plugin;
    }

    @EventHandler
    public void onBreak(BlockBreakEvent event){
        Block block = event.getBlock();

        // Only entities in the block's own chunk are scanned. A bat counts when its squared
        // distance from the block's top centre (corner plus 0.5, 1, 0.5) is strictly between 0.6
        // and 1, a distance of about 0.77 up to 1 block. The bat's name is not checked here, so
        // any bat in that ring marks the block as a node.
        for (Entity e : block.getLocation().getChunk().getEntities()) {

            if (event.getBlock().getLocation().add(0.5d, 1d, 0.5d).distanceSquared(e.getLocation()) > 0.6d && event.getBlock().getLocation().add(0.5d, 1d, 0.5d).distanceSquared(e.getLocation()) < 1d && e.getType().equals(EntityType.BAT)) {
                // Only a snow block yields. Once it has been set to bedrock below, later bats in
                // the same loop fail this test, so one break drops and schedules at most once.
                if (block.getType().equals(Material.SNOW_BLOCK)) {

                    // The block becomes bedrock before the event is cancelled at the end, so the
                    // cancelled break leaves this placeholder instead of the snow.
                    event.getBlock().setType(Material.BEDROCK);

                    // An empty hand goes straight to the four-snowball drop, so item meta is only
                    // read for a non-air item.
                    if(!(event.getPlayer().getInventory().getItemInMainHand().getType().equals(Material.AIR))) {
                        if (event.getPlayer().getInventory().getItemInMainHand().getItemMeta().hasEnchant(Enchantment.SILK_TOUCH)) {
                            // Under silk touch, the silktouchdrops flag chooses one snow block
                            // when true and the usual four snowballs when false.
                            if (plugin.getConfig().getBoolean("silktouchdrops")) {
                                block.getWorld().dropItemNaturally(block.getLocation().add(0d, 0.7d, 0d), new ItemStack(Material.SNOW_BLOCK, 1));
                            } else {
                                event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0d, 0.7d, 0d), new ItemStack(Material.SNOWBALL, 1));
                                event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0d, 0.7d, 0d), new ItemStack(Material.SNOWBALL, 1));
                                event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0d, 0.7d, 0d), new ItemStack(Material.SNOWBALL, 1));
                                event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0d, 0.7d, 0d), new ItemStack(Material.SNOWBALL, 1));
                            }
                        } else {
                            event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0d, 0.7d, 0d), new ItemStack(Material.SNOWBALL, 1));
                            event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0d, 0.7d, 0d), new ItemStack(Material.SNOWBALL, 1));
                            event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0d, 0.7d, 0d), new ItemStack(Material.SNOWBALL, 1));
                            event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0d, 0.7d, 0d), new ItemStack(Material.SNOWBALL, 1));
                        }
                    }else {
                        event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0d, 0.7d, 0d), new ItemStack(Material.SNOWBALL, 1));
                        event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0d, 0.7d, 0d), new ItemStack(Material.SNOWBALL, 1));
                        event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0d, 0.7d, 0d), new ItemStack(Material.SNOWBALL, 1));
                        event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0d, 0.7d, 0d), new ItemStack(Material.SNOWBALL, 1));
                        }
                    // Regrowth task: it starts with no delay, runs every 20 ticks, and counts
                    // timer down from blocktimes.snow. With 3, the runs see 3, 2, 1 and then 0, so
                    // snow returns on the fourth run, about 60 ticks later. With 0, snow returns
                    // on the first run.
                    new BukkitRunnable(){

                        int timer = plugin.getConfig().getInt("blocktimes.snow");

                        public void run(){
                            // Snow only returns if a bat is still in range. After onInteract
                            // removes the bat and clears the block, a pending task finds none and
                            // leaves the air alone.
                            if(timer == 0){
                                for (Entity e : block.getLocation().getChunk().getEntities()) {
                                    if (event.getBlock().getLocation().add(0.5d, 1d, 0.5d).distanceSquared(e.getLocation()) > 0.6d && event.getBlock().getLocation().add(0.5d, 1d, 0.5d).distanceSquared(e.getLocation()) < 1d && e.getType().equals(EntityType.BAT)) {
                                        event.getBlock().setType(Material.SNOW_BLOCK);
                                    }
                                }
                                // cancel() stops later runs, though the decrement below still
                                // happens in this run.
                                cancel();
                            }
                            timer--;
                        }

                    }.runTaskTimer(plugin, 0l, 20l);
                    // Cancelling stops the normal break, so vanilla drops do not appear on top of
                    // the manual ones.
                    event.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // Only a right-click on a block can remove a node. It uses the same distance ring as
        // onBreak, but here the bat's name must exactly match the gold "Snow" set in onPlace.
        if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            Player player = event.getPlayer();
            if (event.getClickedBlock() == null) {
                return;
            }

            int x1 = event.getClickedBlock().getX();
            int y1 = event.getClickedBlock().getY();
            int z1 = event.getClickedBlock().getZ();

            for (Entity e : event.getClickedBlock().getLocation().getChunk().getEntities()) {

                if (event.getClickedBlock().getLocation().add(0.5d, 1d, 0.5d).distanceSquared(e.getLocation()) > 0.6d && event.getClickedBlock().getLocation().add(0.5d, 1d, 0.5d).distanceSquared(e.getLocation()) < 1d && e.getType().equals(EntityType.BAT)) {

                    if(e.getCustomName() != null) {
                        if (e.getCustomName().equals(ChatColor.GOLD + "Snow")) {

                            // The node is removed, and the node item dropped, only when the
                            // player's cooldown has passed. The cooldown is then reset to
                            // 0.05.
                            if (GeneralCooldown.checkCooldown(player)) {
                                // Clearing to air rather than bedrock, together with removing the
                                // bat, means no pending regrowth task will refill this spot.
                                event.getPlayer().getWorld().getBlockAt(x1, y1, z1).setType(Material.AIR);

                                e.remove();
                                event.getClickedBlock().getWorld().dropItemNaturally(event.getClickedBlock().getLocation(), ItemManager.SnowNode);
                                player.sendMessage(ChatColor.GOLD + "You have removed a Resource Node");
                                GeneralCooldown.setCooldown(player, 0.05);
                            }
                            // The click is cancelled even when the cooldown blocks removal, so
                            // right-clicking a node does not get its normal interaction.
                            event.setCancelled(true);

                        }
                    }

                }
            }
        }
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent event){

        // Items without a display name are ignored before any comparison.
        if(event.getItemInHand().getItemMeta().getDisplayName() == null){
            return;
        }

        // A node item is recognised by either the exact gold display name or the gray lore line,
        // and either one is enough.
        if (event.getItemInHand().getItemMeta().getDisplayName().equals(ChatColor.GOLD + "Snow Node") || (event.getItemInHand().getItemMeta().getLore() != null && event.getItemInHand().getItemMeta().getLore().contains(ChatColor.GRAY + "Generates snow"))) {
            Player player = event.getPlayer();
            org.bukkit.block.Block block = event.getBlockPlaced();
            Location bloc = block.getLocation();
            // A new node starts as bedrock and only becomes snow when the countdown below runs
            // out.
            player.getWorld().getBlockAt(bloc).setType(Material.BEDROCK);

            // Location.add changes bloc in place and returns it, so bloc and spawnloc are one
            // object, now at the block's horizontal centre. getBlockAt(bloc) later still finds the
            // placed block because block coordinates round down.
            Location spawnloc = bloc.add(0.5d, 0d, 0.5d);
            if(bloc.getWorld() == null){
                return;
            }

            Bat bat = bloc.getWorld().spawn(spawnloc, Bat.class);

            // The bat has no AI, is invulnerable and silent, is persistent, and is not removed
            // when far away, so it stays as the node's marker until onInteract removes it.
            bat.setAI(false);
            bat.setInvulnerable(true);
            bat.setCustomName(ChatColor.GOLD + "Snow");
            bat.setCustomNameVisible(true);
            bat.setPersistent(true);
            bat.setRemoveWhenFarAway(false);
            bat.setSilent(true);


            event.getItemInHand().setAmount(event.getItemInHand().getAmount() - 1);
            player.sendMessage(ChatColor.GOLD + "You have placed a Resource Node");

            // This is the same countdown as in onBreak, so a fresh node first gives snow after
            // blocktimes.snow runs of 20 ticks, and only if a bat is still in range then.
            new BukkitRunnable(){

                int timer = plugin.getConfig().getInt("blocktimes.snow");

                public void run(){
                    if(timer == 0){
                        for (Entity e : bloc.getChunk().getEntities()) {
                            if (event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5d, 1d, 0.5d).distanceSquared(e.getLocation()) > 0.6d && event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5d, 1d, 0.5d).distanceSquared(e.getLocation()) < 1d && e.getType().equals(EntityType.BAT)) {
                                block.getWorld().getBlockAt(bloc).setType(Material.SNOW_BLOCK);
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
