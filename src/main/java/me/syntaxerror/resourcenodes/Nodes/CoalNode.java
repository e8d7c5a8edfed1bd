/*
 * Runs a coal resource node: a block marked by a frozen, invulnerable, gold-named bat, which turns
 * back into coal ore at intervals. onPlace turns a matching node item into bedrock, spawns the bat
 * and schedules the first regrowth. onBreak handles coal ore with a bat in the distance window: it
 * swaps in bedrock, drops coal or, with silk touch and silktouchdrops on, the ore, then schedules
 * regrowth after blocktimes.coal counts. onInteract removes the block and bat on a right-click and
 * drops the node item, subject to GeneralCooldown. The regrowth tasks restore the ore only while a
 * bat is still found in the window.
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

public class CoalNode implements Listener {

	/**
	 * Supplies the config values blocktimes.coal and silktouchdrops and the owner of every
	 * regrowth task.
	 */
	ResourceNodes plugin;

	public CoalNode(ResourceNodes plugin) {
		this.plugin = plugin;
	}

	/*
	Turn the node block into bedrock on break, drop the resource and regenerate it later
	 */
	@EventHandler
	public void onBreak(BlockBreakEvent event) {
		Block block = event.getBlock();
		// Matches any bat whose squared distance from the top-face centre is above 0.6 and below
		// 1.0, but only while the block is coal ore, so a node that is bedrock while regrowing is
		// skipped.
		for (Entity e : block.getLocation().getChunk().getEntities()) {
			/*
			Getting the entity near the block
			 */
			if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared
					(e.getLocation()) > 0.6 && event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1.0 &&
			e.getType().equals(EntityType.BAT) && block.getType().equals(Material.COAL_ORE)) {

				event.getBlock().setType(Material.BEDROCK);

				// The AIR test comes first because an empty hand has no item meta to check for
				// silk touch.
				if (!event.getPlayer().getInventory().getItemInMainHand().getType().equals(Material.AIR) &&
						event.getPlayer().getInventory().getItemInMainHand().getItemMeta().hasEnchant(Enchantment.SILK_TOUCH)) {
					/*
					Give player silktouch drop
					 */
					if (plugin.getConfig().getBoolean("silktouchdrops")) {
						// Silk touch gives the ore block only when silktouchdrops is true;
						// otherwise, and without silk touch, the drop is one coal.
						block.getWorld().dropItemNaturally(block.getLocation().add(0, 0.7, 0), new ItemStack(Material.COAL_ORE, 1));
					} else {
						event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.COAL, 1));
					}
				} else {
					event.getBlock().getWorld().dropItemNaturally(event.getBlock().getLocation().add(0, 0.7, 0), new ItemStack(Material.COAL, 1));
				}


				new BukkitRunnable() {
					// Counts down once per 20-tick run, starting at once. A value of 2 restores
					// the ore on the third run, 40 ticks later; a value of 0 restores it
					// immediately.
					int timer = plugin.getConfig().getInt("blocktimes.coal");

					@Override
					public void run() {

						if (timer == 0) {


							// The ore comes back only if a bat is still in the window; a node
							// removed through onInteract has no bat and stays air.
							for (Entity e : block.getLocation().getChunk().getEntities()) {
								/*
								Getting the entity near the block
								 */
								if (event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared
										(e.getLocation()) > 0.6 && event.getBlock().getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1.0 &&
								e.getType().equals(EntityType.BAT)) {
									event.getBlock().setType(Material.COAL_ORE);
								}
							}

							// Runs whether or not the ore was restored, so there is exactly one
							// check per task.
							cancel();
						}

						timer--;
					}
				}.runTaskTimer(plugin, 0L, 20L);

				// Cancelling keeps the vanilla break and drop from happening, so the bedrock stays
				// and only the drop chosen above is given.
				event.setCancelled(true);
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

			// No held-item test is made here, unlike the birch node, so a right-click with any
			// item can remove this node.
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
						e.getCustomName().equals(ChatColor.GOLD + "Coal")) {

					// The block is cleared only when the cooldown check passes and the node item
					// is dropped.
					/*
					Only give the node back when the player is off cooldown
					 */
					if (GeneralCooldown.checkCooldown(player)) {
						event.getPlayer().getWorld().getBlockAt(x1, y1, z1).setType(Material.AIR);
						/*
						Removing the bat that is near the block
						 */
						e.remove();

						event.getClickedBlock().getWorld().dropItemNaturally(event.getClickedBlock().getLocation(), ItemManager.CoalNode);
						player.sendMessage(ChatColor.GOLD + "You have removed a Resource Node");

						GeneralCooldown.setCooldown(player, 0.05);
					}

					// Cancelled for any matching bat, on cooldown or not, so the click has no
					// vanilla effect on the node block.
					event.setCancelled(true);
				}
			}
		}
	}

	@EventHandler
	public void onPlace(BlockPlaceEvent event) {
		// Reads the meta of the item placed, from either hand; a placed block always has meta.
		if (event.getItemInHand().getItemMeta().getDisplayName() == null) {
			return;
		}
		/*
		Summon bat on place and change block
		 */
		if (event.getItemInHand().getItemMeta().getDisplayName().equals(ChatColor.GOLD
				+ "Coal Node") || event.getItemInHand().getItemMeta().hasLore()
				&& event.getItemInHand().getItemMeta().getLore()
				.contains(ChatColor.GRAY + "Generates coal")) {

			// Reached on a display-name match or, because && binds tighter than ||, on lore
			// containing the gray line alone.
			Player player = event.getPlayer();
			Block block = event.getBlockPlaced();
			Location bloc = block.getLocation();

			player.getWorld().getBlockAt(bloc).setType(Material.BEDROCK);
			// Location.add changes bloc in place, so spawnloc is the same object, moved to the
			// block's horizontal centre; getBlockAt(bloc) still resolves to the placed block.
			Location spawnloc = bloc.add(0.5, 0, 0.5);

			if (bloc.getWorld() == null)
				return;

			Bat bat = bloc.getWorld().spawn(spawnloc, Bat.class);

			// The bat is kept still, alive and from despawning, because the regrowth checks need
			// it by the block; onInteract matches its gold name.
			bat.setAI(false);
			bat.setInvulnerable(true);
			bat.setCustomName(ChatColor.GOLD + "Coal");
			bat.setCustomNameVisible(true);
			bat.setPersistent(true);
			bat.setRemoveWhenFarAway(false);
			bat.setSilent(true);

			event.getItemInHand().setAmount(event.getItemInHand().getAmount() - 1);
			player.sendMessage(ChatColor.GOLD + "You have placed a Resource Node");

			// First regrowth: the placed node stays bedrock until blocktimes.coal counts have
			// passed.
			new BukkitRunnable() {
				int timer = plugin.getConfig().getInt("blocktimes.coal");

				@Override
				public void run() {

					if (timer == 0) {


						// getBlockAt(bloc).getLocation() undoes the half-block shift on bloc, so
						// the window matches the one in onBreak.
						for (Entity e : bloc.getChunk().getEntities()) {
							/*
							Getting the entity near the block
							 */
							if (event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared
									(e.getLocation()) > 0.6 && event.getPlayer().getWorld().getBlockAt(bloc).getLocation().add(0.5, 1, 0.5).distanceSquared(e.getLocation()) < 1.0 &&
									e.getType().equals(EntityType.BAT)) {
								block.getWorld().getBlockAt(bloc).setType(Material.COAL_ORE);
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
