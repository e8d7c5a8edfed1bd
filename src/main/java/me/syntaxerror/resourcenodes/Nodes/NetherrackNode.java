/*
 * Turns a placed netherrack node item into a regrowing netherrack block, marked by a motionless
 * bat named in gold "Netherrack". Placing the item sets bedrock, spawns the bat and, after the
 * number of seconds in "blocktimes.netherrack", fills the spot with netherrack. Breaking
 * netherrack near a bat drops one netherrack, swaps in bedrock and starts the same countdown.
 * Right-clicking a block with the named bat removes block and bat and drops the node item. The bat
 * is the only state; all three handlers find it with the same squared-distance test against the
 * point one block up and half a block in from the block's corner.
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

public class NetherrackNode implements Listener {

	/**
	 * Supplies the config holding the regrowth time and owns the repeating tasks.
	 */
	ResourceNodes plugin;
			
	public NetherrackNode(ResourceNodes plugin) {
		this.plugin = plugin;
	}
						
	@EventHandler
	public void onBreak(BlockBreakEvent event){
							
		final Block b = event.getBlock();
		
		// Nothing else marks a node, so every entity in the broken block's chunk is scanned for a
		// bat in the window.
		for (Entity e : b.getLocation().getChunk().getEntities()) {
				
			// The window keeps squared distances strictly between 0.6 and 1: an entity 0.9 blocks
			// from the reference point gives 0.81 and passes, one 0.7 away gives 0.49 and is
			// skipped.
			if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 && event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
				
				if (e.getType().equals(EntityType.BAT)) {
															
					// Any bat in the window counts here, named or not. Once the block is bedrock,
					// later bats in this loop no longer match, so one break gives one drop.
					if (b.getType().equals(Material.NETHERRACK)) {
																										
						event.getBlock().setType(Material.BEDROCK);
						
						event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0,0.7,0), new ItemStack(Material.NETHERRACK, 1));
						
						new BukkitRunnable() {
																				
							// Runs now and then every 20 ticks. With a value of 3 the timer goes
							// 3, 2, 1, 0 over three runs and the fourth, 60 ticks in, refills the
							// block. A missing key reads as 0 and refills on the first run; a
							// negative value is only decremented and never refills.
							int timer = plugin.getConfig().getInt("blocktimes.netherrack");
															
							@Override
							public void run() {	
					
								if (timer == 0) {
									
									for (Entity e : b.getLocation().getChunk().getEntities()) {
											
										// The bat is checked again when time is up, so a node
										// removed meanwhile is left as it is.
										if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 && event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
											
											if (e.getType().equals(EntityType.BAT)) {
	
												event.getBlock().setType(Material.NETHERRACK);
																											
											}
																					
										}
											
									}
																
									// cancel stops later runs but not this one, so the decrement
									// below still happens once without effect.
									cancel();
										
								}
									
								timer--;
	
							}
											
						}.runTaskTimer(plugin, 0L, 20L);
													
						// Cancelling keeps the server from carrying out the break itself, so the
						// bedrock just set stays.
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
										
						// Bats with no custom name are passed over.
						if(e.getCustomName() == null) {
											
						} else {
												
							// Only the exact name given in onPlace matches, so bats of other node
							// types in the window are left alone.
							if (e.getCustomName().equals(ChatColor.GOLD + "Netherrack")) {
												
								// The block and bat are removed only when the cooldown check
								// passes, together with the returned node item and message.
																
								if (GeneralCooldown.checkCooldown(player)) {
									event.getPlayer().getWorld().getBlockAt(x1, y1, z1).setType(Material.AIR);
																
	
									e.remove();
									
									event.getClickedBlock().getWorld().dropItemNaturally(event.getClickedBlock().getLocation(), ItemManager.NetherrackNode);
																
									player.sendMessage(ChatColor.GOLD + "You have removed a Resource Node");
											
									GeneralCooldown.setCooldown(player, 0.05);
														 
								}
								
								// Cancelled even while on cooldown, so clicking the node does not
								// go on to use the held item.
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
							
		// Either the exact gold display name or a gray "Generates netherrack" lore line marks the
		// item as this node.
		if (event.getItemInHand().getItemMeta().getDisplayName().equals(ChatColor.GOLD + "Netherrack Node") || (event.getItemInHand().getItemMeta().getLore() != null && event.getItemInHand().getItemMeta().getLore().contains(ChatColor.GRAY + "Generates netherrack"))) {
							
			Player player = event.getPlayer();
			Block block = event.getBlockPlaced();
			Location bloc = block.getLocation();
			
			// The spot stays bedrock until the first countdown ends.
			player.getWorld().getBlockAt(bloc).setType(Material.BEDROCK);
							
			// Location.add changes bloc in place and returns it, so bloc and spawnloc are one
			// object at the block's horizontal centre; getBlockAt(bloc) still gives the placed
			// block because coordinates are floored.
			Location spawnloc = bloc.add(0.5,0,0.5);
							
			if (bloc.getWorld() == null) {
								
				return;
									
			}
							
			Bat bat = bloc.getWorld().spawn(spawnloc, Bat.class);
								
			// With no AI, no damage, persistence and no far-away despawn, the marker stays where
			// the handlers look for it.
			bat.setAI(false);
			bat.setInvulnerable(true);
			bat.setCustomName(ChatColor.GOLD + "Netherrack");
			bat.setCustomNameVisible(true);
			bat.setPersistent(true);
			bat.setRemoveWhenFarAway(false);
			bat.setSilent(true);
											
			// The item is taken from the stack it was placed from, which the server then leaves as
			// it is.
			event.getItemInHand().setAmount(event.getItemInHand().getAmount() - 1);
											
			player.sendMessage(ChatColor.GOLD + "You have placed a Resource Node");
											
			new BukkitRunnable() {
																
				// Same countdown as in onBreak; the first netherrack appears only after it ends
				// and only if a bat is still in the window.
				int timer = plugin.getConfig().getInt("blocktimes.netherrack");
																	
				@Override
				public void run() {	
															
					if (timer == 0) {
								
						for (Entity e : bloc.getChunk().getEntities()) {
									
							if (event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) > 0.6 && event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1) {
										
								if (e.getType().equals(EntityType.BAT)) {
											
									block.getWorld().getBlockAt(bloc).setType(Material.NETHERRACK);
												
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
