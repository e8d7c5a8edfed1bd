/*
 * Runs a birch-wood resource node: a block marked by a frozen, invulnerable, gold-named bat
 * spawned at it, which turns back into a birch log at intervals for players to harvest. onPlace
 * turns a matching node item into bedrock, spawns the bat and schedules the first regrowth.
 * onBreak handles a birch or stripped birch log with a bat in the distance window: it drops one
 * log, puts bedrock back and schedules the next regrowth. onInteract removes the block and bat on
 * a right-click without an axe and drops the node item, subject to GeneralCooldown. Each regrowth
 * task restores the log only if a bat is still in the window, so the bat is what ties the three
 * handlers together.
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

public class BirchWoodNode implements Listener {

	/**
	 * Supplies the config value blocktimes.birchwood and the owner that every regrowth task is
	 * scheduled under.
	 */
	ResourceNodes plugin;

	public BirchWoodNode(ResourceNodes plugin) {
		this.plugin = plugin;
	}

	/*
	Turn the node block into bedrock on break, drop the resource and regenerate it later
	 */
	@EventHandler
	public void onBreak(BlockBreakEvent event) {
		Block block = event.getBlock();
		// Scans every entity in the block's chunk for any bat whose squared distance from the
		// centre of the block's top face is above 0.6 and below 1.0; the bat's name is not
		// checked. For example, a bat at (x+0.5, y+0.2, z+0.5) is 0.8 below that point, squared
		// 0.64, and matches, while one exactly on the point, squared 0, does not.
		for (Entity e : block.getLocation().getChunk().getEntities()) {
			/*
			Getting the entity near the block
			 */
			if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared
					(e.getLocation()) > 0.6 && event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1.0 &&
					e.getType().equals(EntityType.BAT)) {
				if (block.getType().equals(Material.BIRCH_LOG)) {
					// Bedrock cannot be broken in survival, so the node can't be harvested again
					// until the task below restores the log.
					event.getBlock().setType(Material.BEDROCK);
					event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.BIRCH_LOG, 1));


					new BukkitRunnable() {
						// Counts down once per run, with no delay and a 20-tick period. A value of
						// 3 restores the log on the fourth run, 60 ticks later, and 0 restores it
						// on the very first run.
						int timer = plugin.getConfig().getInt("blocktimes.birchwood");

						@Override
						public void run() {

							if (timer == 0) {


								// The log comes back only if a bat is still in the window; after
								// onInteract has removed the node, no bat is found and the spot
								// stays air.
								for (Entity e : block.getLocation().getChunk().getEntities()) {
									/*
									Getting the entity near the block
									 */
									if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared
											(e.getLocation()) > 0.6 && event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1.0 &&
											e.getType().equals(EntityType.BAT)) {
										event.getBlock().setType(Material.BIRCH_LOG);
									}
								}

								// Stops the task after this single check whether or not the log
								// came back, so nothing retries later.
								cancel();
							}

							timer--;
						}
					}.runTaskTimer(plugin, 0L, 20L);

					// Cancelling stops the vanilla break, so the bedrock set above stays and the
					// one log dropped here is what the player gets.
					event.setCancelled(true);

				} else if (block.getType().equals(Material.STRIPPED_BIRCH_LOG)) {
					event.getBlock().setType(Material.BEDROCK);
					event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.STRIPPED_BIRCH_LOG, 1));


					new BukkitRunnable() {
						int timer = plugin.getConfig().getInt("blocktimes.birchwood");

						@Override
						public void run() {

							if (timer == 0) {


								for (Entity e : block.getLocation().getChunk().getEntities()) {
									/*
									Getting the entity near the block
									 */
									if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared
											(e.getLocation()) > 0.6 && event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1.0 &&
											e.getType().equals(EntityType.BAT)) {
										// A stripped node regrows as an ordinary birch log, not a
										// stripped one.
										event.getBlock().setType(Material.BIRCH_LOG);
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

	}

	/*
	Remove bat on interact
	 */
	@EventHandler
	public void onInteract(PlayerInteractEvent event) {
		if (event.getAction().equals(Action.RIGHT_CLICK_BLOCK)) {

			Player player = event.getPlayer();

			// Material names containing AXE include pickaxes as well as axes. With either in the
			// main hand the click is left to vanilla handling, such as stripping the log, which
			// onBreak then accepts as STRIPPED_BIRCH_LOG.
			if (!player.getInventory().getItemInMainHand().getType().toString().contains("AXE")) {

				if (event.getClickedBlock() == null) {
					return;
				}

				int x1 = event.getClickedBlock().getX();
				int y1 = event.getClickedBlock().getY();
				int z1 = event.getClickedBlock().getZ();

				for (Entity e : event.getClickedBlock().getLocation().getChunk().getEntities()) {
					/*
					Getting the entity near the block
					 */
					if (event.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared
							(e.getLocation()) > 0.6 && event.getClickedBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1.0 &&
							e.getType().equals(EntityType.BAT) && e.getCustomName() != null &&
							e.getCustomName().equals(ChatColor.GOLD + "Birch Wood")) {

						// The block is cleared only when the cooldown also lets the node item
						// drop; a click on cooldown leaves the node as it is.
						/*
						Only give the node back when the player is off cooldown
						*/
						if (GeneralCooldown.checkCooldown(player)) {
							event.getPlayer().getWorld().getBlockAt(x1, y1, z1).setType(Material.AIR);
							/*
							Removing the bat that is near the block
							 */
							e.remove();

							// The node item comes from ItemManager, so it carries the name and
							// lore that onPlace tests for.
							event.getClickedBlock().getWorld().dropItemNaturally(event.getClickedBlock().getLocation(), ItemManager.BirchWoodNode);
							player.sendMessage(ChatColor.GOLD + "You have removed a Resource Node");

							GeneralCooldown.setCooldown(player, 0.05);
						}

						// The event is cancelled whenever a matching bat is found, even on
						// cooldown, so the click's vanilla effect on the node block is suppressed.
						event.setCancelled(true);
					}
				}
			}
		}
	}

	@EventHandler
	public void onPlace(BlockPlaceEvent event) {
		// This reads the meta of the item placed, from either hand; a placed block always has
		// meta.
		if (event.getItemInHand().getItemMeta().getDisplayName() == null) {
			return;
		}
		/*
		Summon bat on place and change block
		 */
		if (event.getItemInHand().getItemMeta().getDisplayName().equals(ChatColor.GOLD
				+ "Birch Wood Node") || event.getItemInHand().getItemMeta().hasLore()
				&& event.getItemInHand().getItemMeta().getLore()
				.contains(ChatColor.GRAY + "Generates birch wood")) {

			// Reached when the display name matches, or when the item has lore containing the gray
			// line; && binds tighter than ||, so either test alone is enough.
			Player player = event.getPlayer();
			Block block = event.getBlockPlaced();
			Location bloc = block.getLocation();

			player.getWorld().getBlockAt(bloc).setType(Material.BEDROCK);
			// Location.add changes bloc itself and returns it, so spawnloc and bloc are one
			// object, shifted half a block to the block's horizontal centre. getBlockAt(bloc)
			// still finds the placed block because the shift stays inside it.
			Location spawnloc = bloc.add(0.5, 0, 0.5);

			if (bloc.getWorld() == null)
				return;

			Bat bat = bloc.getWorld().spawn(spawnloc, Bat.class);

			// The bat is frozen, unkillable, silent and kept from despawning, because each
			// regrowth check needs it to stay by the block; its gold name is what onInteract
			// matches.
			bat.setAI(false);
			bat.setInvulnerable(true);
			bat.setCustomName(ChatColor.GOLD + "Birch Wood");
			bat.setCustomNameVisible(true);
			bat.setPersistent(true);
			bat.setRemoveWhenFarAway(false);
			bat.setSilent(true);

			event.getItemInHand().setAmount(event.getItemInHand().getAmount() - 1);
			player.sendMessage(ChatColor.GOLD + "You have placed a Resource Node");

			// The node starts as bedrock and first becomes a birch log after blocktimes.birchwood
			// counts, again only if a bat is near.
			new BukkitRunnable() {
				int timer = plugin.getConfig().getInt("blocktimes.birchwood");

				@Override
				public void run() {

					if (timer == 0) {


						// getBlockAt(bloc).getLocation() snaps the half-shifted bloc back to the
						// block corner before adding the top-face offset, so this window is the
						// same one onBreak uses.
						for (Entity e : bloc.getChunk().getEntities()) {
							/*
							Getting the entity near the block
							 */
							if (event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared
									(e.getLocation()) > 0.6 && event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1.0 &&
									e.getType().equals(EntityType.BAT)) {
								block.getWorld().getBlockAt(bloc).setType(Material.BIRCH_LOG);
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
