/*
 * Turns a placed node item into a bedrock block marked by a frozen, named bat, and keeps that
 * block cycling between warped stem and bedrock. Placing starts a once-per-second countdown, read
 * from the blocktimes.warpedstem setting, that turns the bedrock into a stem. Breaking a stem that
 * has a bat in the ring above it drops one stem, sets bedrock again and restarts the same
 * countdown. Right-clicking the node without an axe-type item removes block and bat and returns
 * the node item. The handlers share no state and recognise a node only by where a bat sits
 * relative to the block.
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

public class WarpedStemNode implements Listener {
    /**
     * Used to read the regrowth time from the config and to own the scheduled countdown tasks.
     */
    ResourceNodes plugin;
    public WarpedStemNode(ResourceNodes plugin) {
        this.plugin = plugin;
    }

    @SuppressWarnings("deprecation")
    @EventHandler
    public void onBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        for(final Entity e: block.getLocation().getChunk().getEntities()) {
            // Skips every entity except a bat whose squared distance from the top centre of the
            // block lies strictly between 0.6 and 1, which is roughly 0.77 to 1 block away. After
            // the first matching bat turns the block into bedrock, further matching bats fit
            // neither branch below, so one break drops only one item.
            if (!(event.getBlock().getLocation().add(0.5, 1.0, 0.5).distanceSquared(e.getLocation())>0.6)||(!(event.getBlock().getLocation().add(0.5, 1.0, 0.5).distanceSquared(e.getLocation())<1))||(!(e.getType().equals(EntityType.BAT)))) continue;
            if (block.getType().equals(Material.WARPED_STEM)) {
                event.getBlock().setType(Material.BEDROCK);
                event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0.0, 0.7, 0.0), new ItemStack(Material.WARPED_STEM, 1));
                new BukkitRunnable(){
                    // The task runs at once and then every 20 ticks, checking before it
                    // decrements. With a setting of 30, it restores the block on its 31st run, at
                    // tick 600, which is 30 seconds.
                    int timer = plugin.getConfig().getInt("blocktimes.warpedstem");
                    public void run(){
                        if(timer==0){
                            for(Entity e: block.getLocation().getChunk().getEntities()) {
                                // The block is restored only if a marker bat is still in the ring,
                                // so a node removed during the countdown stays as it was left.
                                if((event.getBlock().getLocation().add(0.5,1.0,0.5).distanceSquared(e.getLocation())>0.6)&&(event.getBlock().getLocation().add(0.5,1.0,0.5).distanceSquared(e.getLocation())<1)&&(e.getType().equals(EntityType.BAT))){
                                    event.getBlock().setType(Material.WARPED_STEM);
                                }
                            }
                            cancel();
                        }
                        timer--;
                    }
                }.runTaskTimer(plugin, 0L, 20L);
                // Cancelling stops the normal break, so the block neither drops its own item nor
                // turns to air, and the bedrock set above stays.
                event.setCancelled(true);
            } else if (block.getType().equals(Material.STRIPPED_WARPED_STEM)) {
                event.getBlock().setType(Material.BEDROCK);
                event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0.0, 0.7, 0.0), new ItemStack(Material.STRIPPED_WARPED_STEM, 1));
                new BukkitRunnable(){
                    int timer = plugin.getConfig().getInt("blocktimes.warpedstem");
                    public void run(){
                        if(timer==0){
                            for(Entity e: block.getLocation().getChunk().getEntities()) {
                                if((event.getBlock().getLocation().add(0.5,1.0,0.5).distanceSquared(e.getLocation())>0.6)&&(event.getBlock().getLocation().add(0.5,1.0,0.5).distanceSquared(e.getLocation())<1)&&(e.getType().equals(EntityType.BAT))){
                                    event.getBlock().setType(Material.WARPED_STEM);
                                }
                            }
                            cancel();
                        }
                        timer--;
                    }
                }.runTaskTimer(plugin, 0L, 20L);
                event.setCancelled(true);
            }
        }
    }

    @SuppressWarnings("deprecation")
    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            Player player = event.getPlayer();
            // Any material whose name contains AXE skips removal, so pickaxes are excluded as well
            // as axes.
            if (!(player.getInventory().getItemInMainHand().getType().toString().contains("AXE"))) {
                if (event.getClickedBlock() == null) {
                    return;
                }
                int x1 = event.getClickedBlock().getX();
                int y1 = event.getClickedBlock().getY();
                int z1 = event.getClickedBlock().getZ();
                for (Entity e: event.getClickedBlock().getLocation().getChunk().getEntities()) {
                    // A bat in the same ring used by the other handlers counts only if it has a
                    // name, and removal needs the exact gold name given at placement.
                    if((event.getClickedBlock().getLocation().add(0.5,1.0,0.5).distanceSquared(e.getLocation())>0.6)&&(event.getClickedBlock().getLocation().add(0.5,1.0,0.5).distanceSquared(e.getLocation())<1)&&(e.getType().equals(EntityType.BAT))&&(e.getCustomName()!=null)) {
                        if(e.getCustomName().equals(ChatColor.GOLD + "Warped Stem")){
                            // The block is cleared before the bat is removed. This way the node
                            // never survives as a bedrock block with no marker.
                            // The cooldown limits the removal of block and bat, the returned node
                            // item and the message.
                            if (GeneralCooldown.checkCooldown(player)) {
                                event.getPlayer().getWorld().getBlockAt(x1, y1, z1).setType(Material.AIR);
                                e.remove();
                                event.getClickedBlock().getWorld().dropItemNaturally(event.getClickedBlock().getLocation(), ItemManager.WarpedStemNode);
                                player.sendMessage(ChatColor.GOLD + "You have removed a Resource Node");
                                GeneralCooldown.setCooldown(player, 0.05);
                            }
                            // The click is cancelled even while the cooldown blocks removal.
                            event.setCancelled(true);
                        }
                    }
                }
            }
        }
    }

    @SuppressWarnings({"deprecation", "ReassignedVariable"})
    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        // Items without a display name can't be node items, and returning here leaves ordinary
        // placements alone.
        if (event.getItemInHand().getItemMeta().getDisplayName() == null) {
            return;
        }
        // An item counts as a node if it has the gold display name or if its lore contains the
        // generator line.
        if (event.getItemInHand().getItemMeta().getDisplayName().equals("§6" + "Warped Stem Node")||(event.getItemInHand().getItemMeta().getLore() != null && event.getItemInHand().getItemMeta().getLore().contains("§7Generates warped stems"))) {
            Player player = event.getPlayer();
            Block block = event.getBlockPlaced();
            Location bloc = block.getLocation();
            (player.getWorld().getBlockAt(bloc)).setType(Material.BEDROCK);
            // Location.add changes bloc itself, so bloc and spawnloc are the same centred point.
            // Later getBlockAt calls floor it back to the placed block.
            Location spawnloc = bloc.add(0.5, 0.0, 0.5);
            if(bloc.getWorld()==null){
                return;
            }
            Bat bat = bloc.getWorld().spawn(spawnloc, Bat.class);
            // With AI off and invulnerability on, the bat stays in place as the node's marker and
            // can't be killed.
            bat.setAI(false);
            bat.setInvulnerable(true);
            bat.setCustomName(ChatColor.GOLD + "Warped Stem");
            bat.setCustomNameVisible(true);
            // Being persistent and not removed when far away lets the marker outlast chunk unloads
            // and distant players, so the node keeps working.
            bat.setPersistent(true);
            bat.setRemoveWhenFarAway(false);
            bat.setSilent(true);
            // The item is taken from the stack placed from, also when it matched only by its
            // lore.
            event.getItemInHand().setAmount(event.getItemInHand().getAmount() - 1);
            player.sendMessage(ChatColor.GOLD+ "You have placed a Resource Node");
            new BukkitRunnable(){
                int timer = plugin.getConfig().getInt("blocktimes.warpedstem");
                public void run(){
                    if(timer==0){
                        for(Entity e: bloc.getChunk().getEntities()) {
                            // This is the same bat-in-ring test as in onBreak. The bedrock becomes
                            // a stem only if the marker is still present after the configured
                            // number of seconds.
                            if((event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1.0, 0.5).distanceSquared(e.getLocation())>0.6)&&(event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1.0, 0.5).distanceSquared(e.getLocation())<1)&&(e.getType().equals(EntityType.BAT))){
                                block.getWorld().getBlockAt(bloc).setType(Material.WARPED_STEM);
                            }
                        }
                        cancel();
                    }
                    timer--;
                }
            }.runTaskTimer(plugin, 0L, 20L);
        }
    }
}
