/*
 * Runs a lapis resource node: a block paired with a bat found just above it, which players can
 * place, mine over and over, and pick back up. Placing a matching item turns the block to bedrock,
 * spawns a frozen named bat, and schedules a timer that turns the bedrock into lapis ore. Breaking
 * that ore cancels the normal break, leaves bedrock, drops lapis, and starts the same timer again.
 * Right-clicking the node removes the block and bat and gives back the node item, subject to the
 * shared cooldown. All three handlers find the bat with the same distance test.
 */
package me.syntaxerror.resourcenodes.Nodes;

import java.util.Random;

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

public class LapisLazuliNode implements Listener {
    /**
     * Used to read the config for silk-touch handling and the regrow delay, and as the owner of
     * the scheduled timers.
     */
    ResourceNodes plugin;
    public LapisLazuliNode(ResourceNodes plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        // Five separate generators, each deciding one of the five optional extra drops.
        Random rand1 = new Random();
        Random rand2 = new Random();
        Random rand3 = new Random();
        Random rand4 = new Random();
        Random rand5 = new Random();
        // A node is found by a bat in a ring around the point half a block into the block and one
        // block up: the squared distance must be above 0.6 and below 1.0. For example, an entity
        // at block +(0.5, 0.2, 0.5) is 0.8 away, which gives 0.64 and matches.
        for (Entity e : block.getLocation().getChunk().getEntities()) {
            if (!(event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6
                    && event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1.0)) {
                continue;
            }
            // The bat's name is not checked here, so any bat in the ring counts, but only while
            // the block is lapis ore. A node that is still bedrock is skipped.
            if (!(e.getType().equals(EntityType.BAT)) || !(block.getType().equals(Material.LAPIS_ORE))) {
                continue;
            }

            // Turning the block to bedrock before dropping means any further bats found by this
            // loop fail the ore test. One break therefore drops one batch.
            event.getBlock().setType(Material.BEDROCK);

            // The AIR test runs first, so the silk-touch lookup happens only when a real item is
            // in hand. An empty hand takes the plain lapis path.
            if (event.getPlayer().getInventory().getItemInMainHand().getType().equals(Material.AIR) ||
                    !(event.getPlayer().getInventory().getItemInMainHand().getItemMeta().hasEnchant(Enchantment.SILK_TOUCH))) {

                //lapis lazuli 4-9
                event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.LAPIS_LAZULI, 1));
                event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.LAPIS_LAZULI, 1));
                event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.LAPIS_LAZULI, 1));
                event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.LAPIS_LAZULI, 1));
                // nextInt(4) gives 0 to 3, and below 2 is 2 of the 4 values, so each roll is a 50%
                // chance. Four fixed drops plus five rolls give 4 to 9 lapis; for example, three
                // wins give 7.
                if (rand1.nextInt(4) < 2) {
                    event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.LAPIS_LAZULI, 1));
                }
                if (rand2.nextInt(4) < 2) {
                    event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.LAPIS_LAZULI, 1));
                }
                if (rand3.nextInt(4) < 2) {
                    event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.LAPIS_LAZULI, 1));
                }
                if (rand4.nextInt(4) < 2) {
                    event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.LAPIS_LAZULI, 1));
                }
                if (rand5.nextInt(4) < 2) {
                    event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.LAPIS_LAZULI, 1));
                }

            }
            else {
                // With silk touch, the config flag picks one lapis ore block. When the flag is
                // off, the same 4 to 9 lapis roll runs.
                if (plugin.getConfig().getBoolean("silktouchdrops")) {
                    block.getWorld().dropItemNaturally(block.getLocation().add(0, 0.7, 0), new ItemStack(Material.LAPIS_ORE, 1));
                }
                else {
                    //lapis lazuli 4-9
                    event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.LAPIS_LAZULI, 1));
                    event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.LAPIS_LAZULI, 1));
                    event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.LAPIS_LAZULI, 1));
                    event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.LAPIS_LAZULI, 1));
                    if (rand1.nextInt(4) < 2) {
                        event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.LAPIS_LAZULI, 1));
                    }
                    if (rand2.nextInt(4) < 2) {
                        event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.LAPIS_LAZULI, 1));
                    }
                    if (rand3.nextInt(4) < 2) {
                        event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.LAPIS_LAZULI, 1));
                    }
                    if (rand4.nextInt(4) < 2) {
                        event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.LAPIS_LAZULI, 1));
                    }
                    if (rand5.nextInt(4) < 2) {
                        event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.LAPIS_LAZULI, 1));
                    }
                }
            }
            // The task runs at once and then every 20 ticks, counting down from the configured
            // value. With a value of 3 it runs at ticks 0, 20, 40 and 60, and restores the ore on
            // the fourth run. A value of 0 restores on the first run. A negative value never
            // equals 0, so the task keeps running.
            new BukkitRunnable() {
                int timer = plugin.getConfig().getInt("blocktimes.lapislazuli");
                @Override
                public void run() {
                    if (timer == 0) {
                        // The ore comes back only if a bat is still in the ring. After the node is
                        // picked up, the block stays air.
                        for (Entity e : block.getLocation().getChunk().getEntities()) {
                            if (!(event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6
                                    && event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1.0)) {
                                continue;
                            }
                            if (!(e.getType().equals(EntityType.BAT))) {
                                continue;
                            }
                            event.getBlock().setType(Material.LAPIS_ORE);
                        }
                        cancel();
                    }
                    timer--;
                }
            }.runTaskTimer(plugin,0 ,20);
            // Cancelling the break keeps the block in place as bedrock and stops the usual break
            // result. The drops above are the only ones.
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // Only right-clicks on a block can pick up a node, and the clicked block is then read for
        // its coordinates and chunk.
        if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            Player player = event.getPlayer();
            if (event.getClickedBlock() == null) {
                return;
            }
            int x1 = event.getClickedBlock().getX();
            int y1 = event.getClickedBlock().getY();
            int z1 = event.getClickedBlock().getZ();
            for (Entity e : event.getClickedBlock().getLocation().getChunk().getEntities()) {
                if (!(event.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6
                        && event.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1.0)) {
                    continue;
                }
                if (!(e.getType().equals(EntityType.BAT))) {
                    continue;
                }
                // The bat must carry this exact coloured name. Bats belonging to other node types
                // in the same spot are left for their own listeners.
                if (e.getCustomName() == null || !(e.getCustomName().equals(ChatColor.GOLD + "Lapis Lazuli"))) {
                    continue;
                }
                // The block and bat go, and the node item drops, only when the player's cooldown
                // allows it.
                if (GeneralCooldown.checkCooldown(player)) {
                    // Clearing the block and removing the bat makes any pending regrow timer find
                    // no bat, so it does nothing.
                    event.getPlayer().getWorld().getBlockAt(x1, y1, z1).setType(Material.AIR);
                    e.remove();
                    event.getClickedBlock().getWorld().dropItemNaturally(event.getClickedBlock().getLocation(), ItemManager.LapisLazuliNode);
                    player.sendMessage(ChatColor.GOLD + "You have removed a Resource Node");
                    GeneralCooldown.setCooldown(player, 0.05);
                }
                // The click is cancelled even while the player is on cooldown, so clicking a node
                // never does its normal block action.
                event.setCancelled(true);
            }
        }
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        // Items without meta or a display name are ordinary blocks and are placed normally.
        if (event.getItemInHand().getItemMeta() == null
                || event.getItemInHand().getItemMeta().getDisplayName() == null) {
            return;
        }
        // The item counts as a node if it has the exact name or carries the lapis lore line.
        if (event.getItemInHand().getItemMeta().getDisplayName().equals(ChatColor.GOLD + "Lapis Lazuli Node") ||
                (event.getItemInHand().getItemMeta().getLore() != null
                        && event.getItemInHand().getItemMeta().getLore().contains(ChatColor.GRAY + "Generates lapis lazuli"))) {
            Player player = event.getPlayer();
            Block block = event.getBlockPlaced();
            Location bloc = block.getLocation();
            // The node starts as bedrock and only becomes ore when the timer below finishes.
            player.getWorld().getBlockAt(bloc).setType(Material.BEDROCK);
            // Location.add changes bloc itself and returns it, so bloc and spawnloc are one object
            // at the block's horizontal centre. getBlockAt and getChunk still reach the placed
            // block because they use whole-block coordinates.
            Location spawnloc = bloc.add(0.5, 0, 0.5);
            if (bloc.getWorld() == null) {
                return;
            }
            // The bat has no AI, cannot be hurt, is kept when far from players and makes no sound,
            // so it stays where the distance test finds it.
            Bat bat = bloc.getWorld().spawn(spawnloc, Bat.class);
            bat.setAI(false);
            bat.setInvulnerable(true);
            bat.setCustomName(ChatColor.GOLD + "Lapis Lazuli");
            bat.setCustomNameVisible(true);
            bat.setPersistent(true);
            bat.setRemoveWhenFarAway(false);
            bat.setSilent(true);
            // Takes one from the held stack each time a node is placed.
            event.getItemInHand().setAmount(event.getItemInHand().getAmount() - 1);
            player.sendMessage(ChatColor.GOLD + "You have placed a Resource Node");

            // The same countdown as in onBreak, here producing the node's first ore. It checks the
            // placed block again each time, because bloc now points at the block's centre.
            new BukkitRunnable() {
                int timer = plugin.getConfig().getInt("blocktimes.lapislazuli");
                @Override
                public void run() {
                    if (timer == 0) {
                        for (Entity e : bloc.getChunk().getEntities()) {
                            if (!(event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6
                                    && event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1.0)) {
                                continue;
                            }
                            if (!(e.getType().equals(EntityType.BAT))) {
                                continue;
                            }
                            block.getWorld().getBlockAt(bloc).setType(Material.LAPIS_ORE);
                        }
                        cancel();
                    }
                    timer--;
                }
            }.runTaskTimer(plugin,0 ,20);
        }
    }
}
