/*
 * Runs a regrowing oak log node, marked by a motionless bat named in gold "Oak Wood". Placing the
 * node item leaves bedrock and the bat, and after the seconds in "blocktimes.oakwood" puts an oak
 * log there. Breaking an oak log or stripped oak log near a bat drops that same log, sets bedrock
 * and starts the countdown, which always puts back a plain oak log. Right-clicking the node
 * without an axe-like item removes block and bat and returns the node item, gated by
 * GeneralCooldown. All handlers find the bat by one squared-distance test around the point one
 * block up and half a block in from the block's corner.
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

public class OakWoodNode implements Listener {

	/**
	 * Read for the regrowth time in its config and used as owner of the scheduled tasks.
	 */
	ResourceNodes plugin;
			
	public OakWoodNode(ResourceNodes plugin) {
		this.plugin = plugin;
	}
						
	@EventHandler
	public void onBreak(BlockBreakEvent event){
							
		final Block b = event.getBlock();
		
		// Every entity in the chunk is checked, since a nearby bat is the only thing that marks a
		// block as a node.
		for (Entity e : b.getLocation().getChunk().getEntities()) {
				
			// Squared distance must lie strictly between 0.6 and 1, that is a distance between
			// about 0.77 and 1 block: 0.95 away gives 0.9025 and passes, 1.2 away gives 1.44 and
			// fails.
			if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 && event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
				
				if (e.getType().equals(EntityType.BAT)) {
							
					// Any bat qualifies here, whatever its name. After the switch to bedrock
					// neither branch matches again, so extra bats in the loop cause no further
					// drops.
					if (b.getType().equals(Material.OAK_LOG)) {
																										
						event.getBlock().setType(Material.BEDROCK);
						
						event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0,0.7,0), new ItemStack(Material.OAK_LOG, 1));
						
						new BukkitRunnable() {
																				
							// The task runs at once and then each 20 ticks, decrementing until it
							// sees 0. A value of 2 gives runs at ticks 0 and 20 that count down
							// and a refill at tick 40. A missing key reads as 0 and refills on the
							// first run; a negative one never reaches 0.
							int timer = plugin.getConfig().getInt("blocktimes.oakwood");
															
							@Override
							public void run() {	
					
								if (timer == 0) {
									
									for (Entity e : b.getLocation().getChunk().getEntities()) {
											
										// The refill waits on a bat still being in the window, so
										// a node taken away during the countdown is not refilled.
										if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 && event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
											
											if (e.getType().equals(EntityType.BAT)) {
										
												event.getBlock().setType(Material.OAK_LOG);
		
											}
																					
										}
											
									}
																
									// This run still finishes after cancel, so the decrement below
									// executes once more with no effect.
									cancel();
										
								}
									
								timer--;
	
							}
											
						}.runTaskTimer(plugin, 0L, 20L);
													
						// Stops the server performing the break itself, which keeps the bedrock in
						// place and avoids its own log drop.
						event.setCancelled(true);
						
					} else if (b.getType().equals(Material.STRIPPED_OAK_LOG)) {
	
						event.getBlock().setType(Material.BEDROCK);
						
						event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0,0.7,0), new ItemStack(Material.STRIPPED_OAK_LOG, 1));
						
						new BukkitRunnable() {
																				
							int timer = plugin.getConfig().getInt("blocktimes.oakwood");
															
							@Override
							public void run() {	
					
								if (timer == 0) {
									
									for (Entity e : b.getLocation().getChunk().getEntities()) {
											
										if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 && event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
	
											if (e.getType().equals(EntityType.BAT)) {
	
												event.getBlock().setType(Material.OAK_LOG);
	
											}
																					
										}
											
									}
																
									cancel();
										
								}
									
								timer--;
	
							}
											
						}.runTaskTimer(plugin, 0L, 20L);
													
						// Same reason as above: the handler has already made the drop and set
						// bedrock.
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
							
			// The material name is matched by substring, so pickaxes such as IRON_PICKAXE count as
			// well as axes; with either in the main hand the click is left untouched and the event
			// stays uncancelled.
			if (player.getInventory().getItemInMainHand().getType().toString().contains("AXE")) {
					
			} else {
											
				if (event.getClickedBlock() == null) {
									
					return;
										
				}
								
				int x1 = event.getClickedBlock().getX();
				int y1 = event.getClickedBlock().getY();
				int z1 = event.getClickedBlock().getZ();
								
				for (Entity e : event.getClickedBlock().getLocation().getChunk().getEntities()) {
									
					if (event.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 && event.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
										
						if (e.getType().equals(EntityType.BAT)) {
										
							// A bat without a custom name is skipped.
							if (e.getCustomName() == null) {
											
							} else {
													
								// The exact name set in onPlace is required, so bats marking other
								// node types are ignored here.
								if (e.getCustomName().equals(ChatColor.GOLD + "Oak Wood")) {
												
									// Block and bat are removed only off cooldown, together with
									// the returned item and message.
																	
									if (GeneralCooldown.checkCooldown(player)) {
										event.getPlayer().getWorld().getBlockAt(x1, y1, z1).setType(Material.AIR);
																	
	
										e.remove();
										
										event.getClickedBlock().getWorld().dropItemNaturally(event.getClickedBlock().getLocation(), ItemManager.OakWoodNode);
																	
										player.sendMessage(ChatColor.GOLD + "You have removed a Resource Node");
												
										GeneralCooldown.setCooldown(player, 0.05);
																 
									}
									
									// Happens whether or not the cooldown allowed removal, so the
									// click never goes on to use the held item or the block.
									event.setCancelled(true);
															
								}
												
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
							
		// The item qualifies by exact gold display name, or by any lore line equal to "Generates
		// oak wood" in gray.
		if (event.getItemInHand().getItemMeta().getDisplayName().equals(ChatColor.GOLD + "Oak Wood Node") || (event.getItemInHand().getItemMeta().getLore() != null && event.getItemInHand().getItemMeta().getLore().contains(ChatColor.GRAY + "Generates oak wood"))) {
							
			Player player = event.getPlayer();
			Block block = event.getBlockPlaced();
			Location bloc = block.getLocation();
			
			// The placed block is replaced at once; it stays bedrock until the countdown ends.
			player.getWorld().getBlockAt(bloc).setType(Material.BEDROCK);
							
			// Location.add mutates bloc and returns it, so spawnloc is bloc itself, now at the
			// block's horizontal centre. Later getBlockAt(bloc) still finds the placed block,
			// since the centre floors back to the same coordinates.
			Location spawnloc = bloc.add(0.5,0,0.5);
							
			if (bloc.getWorld() == null) {
								
				return;
									
			}
							
			Bat bat = bloc.getWorld().spawn(spawnloc, Bat.class);
								
			// No AI, invulnerability, persistence and no far-away despawn keep the marker where
			// the handlers look for it; the visible name is what onInteract matches.
			bat.setAI(false);
			bat.setInvulnerable(true);
			bat.setCustomName(ChatColor.GOLD + "Oak Wood");
			bat.setCustomNameVisible(true);
			bat.setPersistent(true);
			bat.setRemoveWhenFarAway(false);
			bat.setSilent(true);
											
			// The item is taken from the stack it was placed from, and the server then leaves that
			// stack as it is, so one placement uses one node item.
			event.getItemInHand().setAmount(event.getItemInHand().getAmount() - 1);
											
			player.sendMessage(ChatColor.GOLD + "You have placed a Resource Node");
											
			new BukkitRunnable() {
																
				// Same countdown as in onBreak, so the first log appears only after the configured
				// seconds.
				int timer = plugin.getConfig().getInt("blocktimes.oakwood");
																	
				@Override
				public void run() {	
															
					if (timer == 0) {
								
						for (Entity e : bloc.getChunk().getEntities()) {
									
							// The test is measured from the block's own corner, not from the
							// shifted bloc, matching the other handlers.
							if (event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 && event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
										
								if (e.getType().equals(EntityType.BAT)) {
											
									block.getWorld().getBlockAt(bloc).setType(Material.OAK_LOG);
												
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
