/*
 * Turns a block marked by a bat into a regrowing redstone node. Placing the node item turns the
 * block into bedrock, spawns a frozen bat with a gold name on it and starts a countdown that
 * changes the bedrock into redstone ore. Breaking that ore drops four or five redstone (or the ore
 * itself under silk touch, when the config allows it), turns the block back into bedrock and
 * starts the countdown again. Right-clicking the block removes the bat and the block and gives
 * back the node item. Every handler finds a node by scanning the chunk's entities for a bat inside
 * the same distance window above the block.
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

public class RedstoneNode implements Listener {
    /**
     * Used to read the config (countdown length and silk-touch option) and to own the scheduled
     * countdown tasks.
     */
    ResourceNodes plugin;

    public RedstoneNode(ResourceNodes plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        // A new Random is made on every break event. Only the silk-touch-off and no-silk-touch
        // branches draw from it.
        Random r = new Random();
        // a node is marked by a bat sitting just above the block
        for(Entity e : block.getLocation().getChunk().getEntities()) {
            // Measures from the point centred one block above the block: squared distance strictly
            // between 0.6 and 1, so roughly 0.775 to 1 block away. Any bat in that window counts,
            // named or not, so only the block's material decides which node listener reacts.
            if(event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 && event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
                // The block's type is read live, so after the first matching bat turns the block
                // into bedrock, any other bat in range fails this check and the break pays out
                // once.
                if(block.getType().equals(Material.REDSTONE_ORE)) {
                    // Bedrock stands in for the ore while it regrows, so the node can't be mined
                    // again until the countdown ends.
                    event.getBlock().setType(Material.BEDROCK);

                    // The AIR check comes first so getItemMeta is only asked of a real held item
                    // before the silk touch test.
                    if(!event.getPlayer().getInventory().getItemInMainHand().getType().equals(Material.AIR) && event.getPlayer().getInventory().getItemInMainHand().getItemMeta().hasEnchant(Enchantment.SILK_TOUCH)) {
                        // When silktouchdrops is true, silk touch gives the ore block itself. When
                        // it is false, silk touch pays out exactly like a plain pick.
                        if(plugin.getConfig().getBoolean("silktouchdrops")) {
                            block.getWorld().dropItemNaturally(block.getLocation().add(0, 0.7, 0), new ItemStack(Material.REDSTONE_ORE, 1));
                        } else {
                            // Four single-item drops are always made, each raised 0.7 so it lands
                            // on top of the bedrock.
                            event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.REDSTONE, 1));
                            event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.REDSTONE, 1));
                            event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.REDSTONE, 1));
                            event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.REDSTONE, 1));
                            // nextInt(4) returns 0 to 3 and two of those are below 2, so a fifth
                            // redstone drops half the time, giving 4 or 5 in all.
                            if (r.nextInt(4) < 2) {
                                event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.REDSTONE, 1));
                            }
                        }
                    } else {
                        // Same payout as the silk-touch-off branch: four redstone for sure.
                        event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.REDSTONE, 1));
                        event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.REDSTONE, 1));
                        event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.REDSTONE, 1));
                        event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.REDSTONE, 1));
                        // Again a 2-in-4 chance of a fifth redstone.
                        if (r.nextInt(4) < 2) {
                            event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.REDSTONE, 1));
                        }
                    }

                    // Fires at once and then every 20 ticks. With a configured value of 5 the runs
                    // see 5 down to 1 and then 0, so the ore returns on the sixth run, five
                    // seconds after the break.
                    new BukkitRunnable() {
                        int timer = plugin.getConfig().getInt("blocktimes.redstone");
                        @Override
                        public void run() {
                            if(timer == 0) {
                                // The ore comes back only if a bat is still in the window, so a
                                // node removed during the countdown stays as air.
                                for (Entity e : block.getLocation().getChunk().getEntities()) {
                                    if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 && event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
                                        event.getBlock().setType(Material.REDSTONE_ORE);
                                    }
                                }
                                // Stops the repeating task once the block has been checked;
                                // without this the counter would keep going below zero.
                                this.cancel();
                            }
                            timer --;
                        }
                    }.runTaskTimer(plugin, 0, 20);

                    // Cancelling the break stops the server from removing the block and dropping
                    // its own loot, so the bedrock set above stays and only the custom drops
                    // appear.
                    event.setCancelled(true);
                }
            }
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent event) {
        // Only right-clicks on a block lead to removing a node; the null check below covers events
        // that carry no block.
        if(event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
            Player player = event.getPlayer();
            if(event.getClickedBlock() == null) return;
            int x1 = event.getClickedBlock().getX();
            int y1 = event.getClickedBlock().getY();
            int z1 = event.getClickedBlock().getZ();
            for(Entity e : event.getClickedBlock().getLocation().getChunk().getEntities()) {
                // Unlike breaking, removal also needs the bat to have a name, and below that name
                // must be the gold redstone label.
                if(event.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 && event.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT) && e.getCustomName() != null) {
                    if(e.getCustomName().equals(ChatColor.GOLD + "Redstone")) {

                        // Both the removal and the new cooldown depend on this check, which keeps
                        // one click from going through more than once in quick succession.
                        if (GeneralCooldown.checkCooldown(player)) {
                            // The node block becomes air and its bat is removed, so any countdown
                            // still running finds no bat and leaves the air alone.
                            event.getPlayer().getWorld().getBlockAt(x1, y1, z1).setType(Material.AIR);
                            e.remove();
                            event.getClickedBlock().getWorld().dropItemNaturally(event.getClickedBlock().getLocation(), ItemManager.RedstoneNode);
                            player.sendMessage(ChatColor.GOLD + "You have removed a Resource Node");
                            GeneralCooldown.setCooldown(player, 0.05);
                        }

                        // Cancelled even when the cooldown blocks removal, so right-clicking a
                        // node never does the normal use of the block or item.
                        event.setCancelled(true);
                    }
                }
            }
        }
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        // Items without a display name are ignored before any string comparison.
        if(event.getItemInHand().getItemMeta().getDisplayName() == null) return;
        // The item counts as a redstone node if it has the gold display name or, when lore exists,
        // if it has the gray lore line.
        if(event.getItemInHand().getItemMeta().getDisplayName().equals(ChatColor.GOLD + "Redstone Node") || (event.getItemInHand().getItemMeta().getLore() != null && event.getItemInHand().getItemMeta().getLore().contains(ChatColor.GRAY + "Generates redstone"))) {
            Player player = event.getPlayer();
            Block block = event.getBlockPlaced();
            Location bloc = block.getLocation();
            // The placed block is replaced by bedrock at once, so a new node has to wait a full
            // countdown for its first ore.
            player.getWorld().getBlockAt(bloc).setType(Material.BEDROCK);

            // Location.add changes bloc itself and returns it, so bloc and spawnloc are now the
            // same point at the block's horizontal centre. getBlockAt(bloc) still rounds down to
            // the placed block.
            Location spawnloc = bloc.add(0.5, 0, 0.5);
            if(bloc.getWorld() == null) return;
            // The bat is the node's only marker: AI off keeps it in place, and invulnerable,
            // persistent and not removed when far away keep it alive and saved with the chunk.
            Bat bat = bloc.getWorld().spawn(spawnloc, Bat.class);
            bat.setAI(false);
            bat.setInvulnerable(true);
            // This gold name is what right-click removal compares against.
            bat.setCustomName(ChatColor.GOLD + "Redstone");
            bat.setCustomNameVisible(true);
            bat.setPersistent(true);
            bat.setRemoveWhenFarAway(false);
            bat.setSilent(true);

            // One node item is taken from the stack in hand for each placement.
            event.getItemInHand().setAmount(event.getItemInHand().getAmount() - 1);
            player.sendMessage(ChatColor.GOLD + "You have placed a Resource Node");

            // Same countdown as after a break, reading the redstone time, so the first ore appears
            // after that many seconds if the bat is still present.
            new BukkitRunnable() {
                int timer = plugin.getConfig().getInt("blocktimes.redstone");
                @Override
                public void run() {
                    if(timer == 0) {
                        for (Entity e : bloc.getChunk().getEntities()) {
                            if (event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 && event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
                                block.getWorld().getBlockAt(bloc).setType(Material.REDSTONE_ORE);
                            }
                        }
                        this.cancel();
                    }
                    timer --;
                }
            }.runTaskTimer(plugin, 0, 20);
        }
    }
}
