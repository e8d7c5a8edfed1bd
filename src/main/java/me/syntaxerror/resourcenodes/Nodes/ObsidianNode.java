/*
 * Manages an obsidian node that regrows after being mined, with a motionless bat named in gold
 * "Obsidian" marking it. Placing the node item sets bedrock, spawns the bat and, after the seconds
 * in "blocktimes.obsidian", places obsidian. Breaking obsidian near a bat drops one obsidian,
 * leaves bedrock and restarts the countdown. Right-clicking the node removes block and bat and
 * drops the node item, subject to GeneralCooldown. The bat is the only shared state, found each
 * time by the same squared-distance window above the block.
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

public class ObsidianNode implements Listener {

	/**
	 * Gives access to the config value for the regrowth time and is the owner passed to the
	 * scheduler.
	 */
	ResourceNodes plugin;
			
	public ObsidianNode(ResourceNodes plugin) {
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onBreak(BlockBreakEvent event){
							
		final Block b = event.getBlock();
		
		// All entities in the block's chunk are tested, because only a nearby bat marks the block
		// as a node.
		for (Entity e : b.getLocation().getChunk().getEntities()) {
				
			// Passes squared distances above 0.6 and below 1 from the point half a block in and
			// one up from the block corner: 0.8 away gives 0.64 and passes, 0.75 gives 0.5625 and
			// fails.
			if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 && event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
				
				if (e.getType().equals(EntityType.BAT)) {
															
					// Any bat in range counts, named or not. Obsidian is matched only once per
					// break, since the block is bedrock for any later bat in the loop.
					if (b.getType().equals(Material.OBSIDIAN)) {
																										
						event.getBlock().setType(Material.BEDROCK);
						
						event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0,0.7,0), new ItemStack(Material.OBSIDIAN, 1));
						
						new BukkitRunnable() {
																				
							// Repeats every 20 ticks starting now; with 5 the timer reaches 0 on
							// the sixth run, 100 ticks later, which then refills. A missing key
							// gives 0 and an immediate refill; a negative value never gets to 0.
							int timer = plugin.getConfig().getInt("blocktimes.obsidian");
															
							@Override
							public void run() {	
					
								if (timer == 0) {
									
									for (Entity e : b.getLocation().getChunk().getEntities()) {
											
										// Obsidian comes back only if a bat is still in the
										// window, so a removed node is not refilled.
										if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 && event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
											
											if (e.getType().equals(EntityType.BAT)) {
	
												event.getBlock().setType(Material.OBSIDIAN);
												
											}
																					
										}
											
									}
																
									// The current run continues after cancel, so the following
									// decrement is applied once to no effect.
									cancel();
										
								}
									
								timer--;
	
							}
											
						}.runTaskTimer(plugin, 0L, 20L);
													
						// The server's own break is prevented, so the bedrock stays and its normal
						// drop does not happen.
						event.setCancelled(true);
	
					}
					
				}
				
			}
			
		}
	}
	
	@EventHandler
	public void onInteract(PlayerInteractEvent event) {
							
		if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {
								
			Player player = event.getPlayer();
							
			if (event.getClickedBlock() == null) {
								
				return;
									
			}
							
			int x1 = event.getClickedBlock().getX();
			int y1 = event.getClickedBlock().getY();
			int z1 = event.getClickedBlock().getZ();
							
			for (Entity e : event.getClickedBlock().getLocation().getChunk().getEntities()) {
								
				if (event.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 && event.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
									
					if (e.getType().equals(EntityType.BAT)) {
										
						// Unnamed bats are skipped.
						if(e.getCustomName() == null) {
											
						} else {
												
							// Requires the exact name set in onPlace, so bats of other node types
							// are not removed here.
							if (e.getCustomName().equals(ChatColor.GOLD + "Obsidian")) {
												
								// Removal of the block and bat is gated by the cooldown, as is
								// the item return.
																
								if (GeneralCooldown.checkCooldown(player)) {
									event.getPlayer().getWorld().getBlockAt(x1, y1, z1).setType(Material.AIR);
																	
	
									e.remove();
									
									event.getClickedBlock().getWorld().dropItemNaturally(event.getClickedBlock().getLocation(), ItemManager.ObsidianNode);
																
									player.sendMessage(ChatColor.GOLD + "You have removed a Resource Node");
											
									GeneralCooldown.setCooldown(player, 0.05);
														 
								}
								
								// Cancelled even on cooldown, so right-clicking a node never uses
								// the held item on it.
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
							
		if (event.getItemInHand().getItemMeta().getDisplayName() == null) {
							
			return;
								
		}
							
		// Matches the exact gold display name or a gray "Generates obsidian" lore line.
		if (event.getItemInHand().getItemMeta().getDisplayName().equals(ChatColor.GOLD + "Obsidian Node") || (event.getItemInHand().getItemMeta().getLore() != null && event.getItemInHand().getItemMeta().getLore().contains(ChatColor.GRAY + "Generates obsidian"))) {
							
			Player player = event.getPlayer();
			Block block = event.getBlockPlaced();
			Location bloc = block.getLocation();
			
			player.getWorld().getBlockAt(bloc).setType(Material.BEDROCK);
							
			// Location.add changes bloc in place and returns it; both names refer to the block's
			// horizontal centre, which still floors to the placed block in getBlockAt.
			Location spawnloc = bloc.add(0.5,0,0.5);
							
			if (bloc.getWorld() == null) {
								
				return;
									
			}
							
			Bat bat = bloc.getWorld().spawn(spawnloc, Bat.class);
								
			// These flags keep the marker bat still, undamaged and loaded across chunk unloads, so
			// the handlers can find it later.
			bat.setAI(false);
			bat.setInvulnerable(true);
			bat.setCustomName(ChatColor.GOLD + "Obsidian");
			bat.setCustomNameVisible(true);
			bat.setPersistent(true);
			bat.setRemoveWhenFarAway(false);
			bat.setSilent(true);
											
			// The item is taken from the stack the node was placed from; the server then leaves
			// that stack as it is.
			event.getItemInHand().setAmount(event.getItemInHand().getAmount() - 1);
											
			player.sendMessage(ChatColor.GOLD + "You have placed a Resource Node");
											
			new BukkitRunnable() {
																
				// The first obsidian appears only when this countdown ends, and only while a bat
				// is still in the window.
				int timer = plugin.getConfig().getInt("blocktimes.obsidian");
																	
				@Override
				public void run() {	
															
					if (timer == 0) {
								
						for (Entity e : bloc.getChunk().getEntities()) {
									
							if (event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 && event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
										
								if (e.getType().equals(EntityType.BAT)) {
											
									block.getWorld().getBlockAt(bloc).setType(Material.OBSIDIAN);
												
								}
											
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
