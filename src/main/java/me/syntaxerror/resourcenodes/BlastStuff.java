package me.syntaxerror.resourcenodes;

import java.util.List;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Turns blocks caught in an explosion into resource nodes when a bat hovers just above them. Such
 * a block survives the blast and gives one round of drops. It then sits as bedrock for a number of
 * seconds set under blocktimes.* in the config, and turns back into its material only if a bat is
 * still there.
 */
public class BlastStuff implements Listener {

  /**
   * Owner of every task scheduled below and the source of the blocktimes.* values each task reads.
   */
  ResourceNodes plugin;

	/**
	 * The plugin is kept because each node's countdown task must be scheduled under it.
	 */
	public BlastStuff(ResourceNodes plugin) {
    this.plugin = plugin;
  }

  // a block hit by an explosion with a bat just above it acts as a resource node
  @EventHandler
  public void onExplode(EntityExplodeEvent event) {
		// Removing a block from the event's block list keeps the explosion from destroying it.
		// That is how a node survives the blast while the rest of the explosion goes ahead.
		List<Block> blocks = event.blockList();
    // Created once per explosion and captured by every task started from it, so all nodes from one
    // blast draw from these. Each roll below is independent, so using five objects gives the same
    // odds as using one.
    Random dropRandom1 = new Random();
    Random dropRandom2 = new Random();
    Random dropRandom3 = new Random();
    Random dropRandom4 = new Random();
    Random dropRandom5 = new Random();
		// Every block in the blast is tested. A block without a qualifying bat, or of a material
		// not listed below, stays in the list and is destroyed as usual. The list is walked from
		// its end, so taking a node out of it skips none of the blocks still to be tested.
		for (int i = blocks.size() - 1; i >= 0; i--) {
			// The tasks started below keep this reference after the event returns. They act on
			// whatever sits at the block's position when they run.
			final Block block = blocks.get(i);
      // Only entities in the block's own chunk are searched. A bat hanging over a block on a chunk
      // border but standing in the next chunk is not seen.
      Entity[] entities = block.getLocation().getChunk().getEntities();
      // The material dispatch below runs for the first entity that passes the bat test, once per
      // block.
      for(int entityIndex=0; entityIndex<entities.length;entityIndex++) {
        Entity e = entities[entityIndex];
        // The reference point is the centre of the block's top face (x+0.5, y+1, z+0.5). The
        // squared distance must lie strictly between 0.6 and 1, a real distance of about 0.775 to
        // 1 block. A bat 0.8 straight above gives 0.64 and counts. One 0.5 above gives 0.25 and
        // does not, and neither does one a full block away.
        if(block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
          // the node drops its item and turns to bedrock, when the timer ends it comes back only if the bat is still there
    			if(block.getType().equals(Material.ACACIA_LOG)) {
						// Keeping the block out of the blast lets the task below replace it with
						// bedrock. It also means the explosion yields no ordinary loot for it, so
						// the task's drop is the only one.
						event.blockList().remove(block);
						// Each node gets its own repeating task with its own countdown. Nothing
						// else tracks these tasks, so if the plugin is disabled mid-countdown they
						// stop and the block stays bedrock.
						new BukkitRunnable() {
							// Countdown length in seconds, read when the task is created during
							// the event. A missing key reads as 0. Then the first run drops, sets
							// bedrock and reverts all at once.
							int timer = plugin.getConfig().getInt("blocktimes.acaciawood");
							// Runs with no initial delay and then every 20 ticks, which is one
							// second at the normal tick rate.
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.acaciawood")) {
									// Reached only on the first run, while the counter still
									// equals the configured value. The comparison reads the config
									// again each run rather than a stored copy.
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.ACACIA_LOG, 1));
									// Bedrock holds the spot while the node recharges, so it
									// cannot be mined or blown apart in the meantime.
									block.setType(Material.BEDROCK);
								}
								// With N configured, the counter reaches zero on run N+1, about N
								// seconds after the drop. For example, 30 gives the drop now and
								// the revert check 30 seconds later. The task ends only when the
								// count equals zero exactly, so the configured value has to be
								// zero or more.
								if (timer == 0) {
									// The bat is looked for again under the same distance and
									// chunk rules. If none is found, nothing is written and the
									// block stays bedrock.
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											// Several bats in range only set the same type again,
											// so the result is the same.
											block.setType(Material.ACACIA_LOG);
										}
									}
									// cancel() stops later runs but not this one, so the decrement
									// below still runs once. Its value is never read again.
									cancel();
								}
								// The decrement comes after both checks so the first run sees the
								// full configured value and the last sees exactly zero.
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.STRIPPED_ACACIA_LOG)) {
						// Stripped acacia shares the blocktimes.acaciawood timer with plain acacia
						// logs.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.acaciawood");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.acaciawood")) {
									// The stripped log is what drops, but the revert below places
									// the plain log. After one cycle this node yields plain acacia
									// logs.
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.STRIPPED_ACACIA_LOG, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											// Restores ACACIA_LOG, not the stripped variant that
											// was blown up.
											block.setType(Material.ACACIA_LOG);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.BIRCH_LOG)) {
						// Birch logs time their respawn with blocktimes.birchwood.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.birchwood");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.birchwood")) {
									// One log per cycle. No chance rolls are made for wood nodes.
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.BIRCH_LOG, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.BIRCH_LOG);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.STRIPPED_BIRCH_LOG)) {
						// Stripped birch uses the same birchwood timer as plain birch.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.birchwood");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.birchwood")) {
									// Drops the stripped log, while the revert below places a
									// plain birch log.
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.STRIPPED_BIRCH_LOG, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											// The stripped form is lost after the first cycle
											// because the node comes back as BIRCH_LOG.
											block.setType(Material.BIRCH_LOG);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.COAL_ORE)) {
						// Coal ore uses blocktimes.coal.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.coal");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.coal")) {
									// Drops the coal item, not the ore block. The ore itself
									// reappears at the revert step.
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.COAL, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											// The ore returns only if the bat is still in range.
											block.setType(Material.COAL_ORE);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.COBBLESTONE)) {
						// Cobblestone uses blocktimes.cobblestone and drops and restores as
						// itself.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.cobblestone");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.cobblestone")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.COBBLESTONE, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.COBBLESTONE);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.DARK_OAK_LOG)) {
						// Dark oak logs use blocktimes.darkoakwood.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.darkoakwood");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.darkoakwood")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.DARK_OAK_LOG, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.DARK_OAK_LOG);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.STRIPPED_DARK_OAK_LOG)) {
						// Stripped dark oak shares the darkoakwood timer.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.darkoakwood");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.darkoakwood")) {
									// Drops the stripped log, while the revert below places plain
									// DARK_OAK_LOG.
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.STRIPPED_DARK_OAK_LOG, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											// The node reverts to the unstripped log, so later
											// cycles drop plain dark oak.
											block.setType(Material.DARK_OAK_LOG);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.DIAMOND_ORE)) {
						// Diamond ore uses blocktimes.diamond.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.diamond");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.diamond")) {
									// One diamond item per cycle, with no ore block and no bonus
									// rolls.
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.DIAMOND, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.DIAMOND_ORE);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.EMERALD_ORE)) {
						// Emerald ore uses blocktimes.emerald.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.emerald");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.emerald")) {
									// One emerald item per cycle.
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.EMERALD, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.EMERALD_ORE);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.GOLD_ORE)) {
						// Gold ore uses blocktimes.gold.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.gold");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.gold")) {
									// Drops a ready ingot rather than raw ore, so no smelting is
									// needed.
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.GOLD_INGOT, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.GOLD_ORE);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.IRON_ORE)) {
						// Iron ore uses blocktimes.iron.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.iron");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.iron")) {
									// Like gold, this drops an ingot rather than the ore.
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.IRON_INGOT, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.IRON_ORE);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.JUNGLE_LOG)) {
						// Jungle logs use blocktimes.junglewood.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.junglewood");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.junglewood")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.JUNGLE_LOG, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.JUNGLE_LOG);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.STRIPPED_JUNGLE_LOG)) {
						// Stripped jungle shares the junglewood timer.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.junglewood");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.junglewood")) {
									// Drops the stripped log, while the revert below places plain
									// JUNGLE_LOG.
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.STRIPPED_JUNGLE_LOG, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											// Returns as the plain log, not the stripped one.
											block.setType(Material.JUNGLE_LOG);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.LAPIS_ORE)) {
						// Lapis ore uses blocktimes.lapislazuli.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.lapislazuli");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.lapislazuli")) {
                  // drops 4 lapis, then 5 separate 50% chances for one more each
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.LAPIS_LAZULI, 1));
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.LAPIS_LAZULI, 1));
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.LAPIS_LAZULI, 1));
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.LAPIS_LAZULI, 1));
                  // nextInt(4) yields 0 to 3, so "< 2" passes half the time. The subtraction
                  // inside is just 4. Across the five rolls a node drops 4 to 9 lapis, 6.5 on
                  // average.
                  if(dropRandom1.nextInt(4) < 2) {
		                  block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.LAPIS_LAZULI, 1));
                  }
									// A separate roll, not tied to the one above. Any number of
									// the five bonus drops can land.
									if(dropRandom2.nextInt(4) < 2) {
		                  block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.LAPIS_LAZULI, 1));
                  }
									if(dropRandom3.nextInt(4) < 2) {
		                  block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.LAPIS_LAZULI, 1));
                  }
									if(dropRandom4.nextInt(4) < 2) {
		                  block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.LAPIS_LAZULI, 1));
                  }
									if(dropRandom5.nextInt(4) < 2) {
		                  block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.LAPIS_LAZULI, 1));
                  }
									// Bedrock is placed only after every roll, so all drops spawn
									// before the block changes.
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											// Lapis returns as ore and repeats the same 4 to 9
											// drop on its next blast.
											block.setType(Material.LAPIS_ORE);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.ANCIENT_DEBRIS)) {
						// Ancient debris reads blocktimes.netherite.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.netherite");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.netherite")) {
									// Drops netherite scrap directly, one per cycle.
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.NETHERITE_SCRAP, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.ANCIENT_DEBRIS);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.OAK_LOG)) {
						// Oak logs use blocktimes.oakwood.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.oakwood");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.oakwood")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.OAK_LOG, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.OAK_LOG);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.STRIPPED_OAK_LOG)) {
						// Stripped oak shares the oakwood timer.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.oakwood");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.oakwood")) {
									// Drops the stripped log, while the revert below places plain
									// OAK_LOG.
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.STRIPPED_OAK_LOG, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											// The node comes back unstripped.
											block.setType(Material.OAK_LOG);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.REDSTONE_ORE)) {
						// Redstone ore uses blocktimes.redstone.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.redstone");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.redstone")) {
                  // this drops 4 redstone, with a 50% chance of a fifth
		                block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.REDSTONE, 1));
		                block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.REDSTONE, 1));
		                block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.REDSTONE, 1));
		                block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.REDSTONE, 1));
                  	// nextInt(4) below 2 is a one-in-two chance, so the drop is 4 or 5 dust, 4.5
                  	// on average.
                  	if(dropRandom1.nextInt(4) < 2) {
		                  block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.REDSTONE, 1));
                  	}
									// Set after the optional fifth drop so that all dust spawns
									// before the block changes.
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.REDSTONE_ORE);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.SPRUCE_LOG)) {
						// Spruce logs use blocktimes.sprucewood.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.sprucewood");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.sprucewood")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.SPRUCE_LOG, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.SPRUCE_LOG);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.STRIPPED_SPRUCE_LOG)) {
						// Stripped spruce shares the sprucewood timer.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.sprucewood");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.sprucewood")) {
									// Drops the stripped log, while the revert below places plain
									// SPRUCE_LOG.
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.STRIPPED_SPRUCE_LOG, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											// The node comes back as the unstripped log.
											block.setType(Material.SPRUCE_LOG);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.WARPED_STEM)) {
						// Warped stems use blocktimes.warpedstem.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.warpedstem");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.warpedstem")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.WARPED_STEM, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.WARPED_STEM);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.STRIPPED_WARPED_STEM)) {
						// Stripped warped stems share the warpedstem timer.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.warpedstem");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.warpedstem")) {
									// Drops the stripped stem, while the revert below places a
									// plain WARPED_STEM.
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.STRIPPED_WARPED_STEM, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											// Returns as the plain stem.
											block.setType(Material.WARPED_STEM);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.CRIMSON_STEM)) {
						// Crimson stems use blocktimes.crimsonstem.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.crimsonstem");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.crimsonstem")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.CRIMSON_STEM, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.CRIMSON_STEM);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.STRIPPED_CRIMSON_STEM)) {
						// Stripped crimson stems share the crimsonstem timer.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.crimsonstem");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.crimsonstem")) {
									// Drops the stripped stem, while the revert below places a
									// plain CRIMSON_STEM.
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.STRIPPED_CRIMSON_STEM, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											// Returns as the plain stem.
											block.setType(Material.CRIMSON_STEM);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.OBSIDIAN)) {
						// Obsidian uses blocktimes.obsidian and drops and restores as itself.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.obsidian");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.obsidian")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.OBSIDIAN, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.OBSIDIAN);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.QUARTZ_BLOCK)) {
						// This pass matches the quartz block. The second pass matches nether
						// quartz ore instead, and both use blocktimes.quartz.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.quartz");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.quartz")) {
									// One quartz item per cycle, not the block itself.
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.QUARTZ, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											// Returns as QUARTZ_BLOCK, the material matched in
											// this pass.
											block.setType(Material.QUARTZ_BLOCK);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.NETHERRACK)) {
						// Netherrack uses blocktimes.netherrack and drops and restores as itself.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.netherrack");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.netherrack")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.NETHERRACK, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.NETHERRACK);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.GLOWSTONE)) {
						// Glowstone uses blocktimes.glowstone.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.glowstone");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.glowstone")) {
                  // drops 2 dust, then 2 separate 50% chances for one more each
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.GLOWSTONE_DUST, 1));
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.GLOWSTONE_DUST, 1));
									// nextInt(4) below 2 gives one chance in two. With two such
									// rolls the total is 2 to 4 dust, 3 on average, and all four
									// drop in one run out of four.
									if(dropRandom1.nextInt(4) < 2) {
		                  block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.GLOWSTONE_DUST, 1));
                  }
									if(dropRandom2.nextInt(4) < 2) {
		                  block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.GLOWSTONE_DUST, 1));
                  }
									// Set after the dust drops so that all of them spawn first.
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.GLOWSTONE);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.SAND)) {
						// Sand uses blocktimes.sand and drops and restores as itself.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.sand");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.sand")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.SAND, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.SAND);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.GRAVEL)) {
						// Gravel uses blocktimes.gravel.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.gravel");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.gravel")) {
                  // this has a 90% chance to drop gravel and 10% to drop flint
									if(dropRandom1.nextInt(10) < 9) {
		                  	// nextInt(10) yields 0 to 9. Values 0 to 8 land here, so nine runs in
		                  	// ten give gravel.
		                  	block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.GRAVEL, 1));
                  	}
									else {
		              	  // Only a roll of 9 reaches this, so flint comes one time in ten and
		              	  // replaces the gravel rather than adding to it.
		              	  block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.FLINT, 1));
                  	}
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.GRAVEL);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.DIRT) || block.getType().equals(Material.GRASS_BLOCK)) {
						// Grass blocks take this branch too and share blocktimes.dirt.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.dirt");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.dirt")) {
									// A grass node drops dirt, not a grass block.
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.DIRT, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											// Both dirt and grass nodes return as dirt, so a grass
											// node loses its grass after one cycle.
											block.setType(Material.DIRT);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.ICE)) {
						// Ice uses blocktimes.ice and drops and restores as itself.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.ice");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.ice")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.ICE, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.ICE);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.SNOW_BLOCK)) {
						// Snow blocks use blocktimes.snow.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.snow");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.snow")) {
                  // drops 4 snowballs
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.SNOWBALL, 1));
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.SNOWBALL, 1));
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.SNOWBALL, 1));
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.SNOWBALL, 1));
									// Set after all four snowballs so they spawn before the block
									// changes.
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.SNOW_BLOCK);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.END_STONE)) {
						// End stone uses blocktimes.endstone and drops and restores as itself.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.endstone");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.endstone")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.END_STONE, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.END_STONE);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}
					// One bat is enough: another bat over the same block would start a second task and
					// drop its resource twice.
					break;
				}
			}
		}
		// Second pass over the blast with the same bat test. It differs from the first only in the
		// quartz case: here NETHER_QUARTZ_ORE is matched, and QUARTZ_BLOCK is left to the first
		// pass. Any block that becomes a node in either pass is taken out of the explosion's list,
		// which is again walked from its end.
		for (int i = blocks.size() - 1; i >= 0; i--) {
			// Captured by the tasks below, just as in the first pass.
			final Block block = blocks.get(i);
      // Again only the block's own chunk is searched for the bat.
      Entity[] entities = block.getLocation().getChunk().getEntities();
      for(int entityIndex=0; entityIndex<entities.length;entityIndex++) {
        Entity e = entities[entityIndex];
        // Same range as the first pass: a squared distance between 0.6 and 1 from the centre of
        // the block's top face.
        if(block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
    			if(block.getType().equals(Material.ACACIA_LOG)) {
						// Keeps this node out of the blast so its task can take over the block.
						event.blockList().remove(block);
						new BukkitRunnable() {
							// Read when the task is created. A missing key gives 0 and an
							// immediate drop and revert.
							int timer = plugin.getConfig().getInt("blocktimes.acaciawood");
							// Runs with no initial delay and then every 20 ticks.
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.acaciawood")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.ACACIA_LOG, 1));
									// Bedrock holds the spot until the countdown ends.
									block.setType(Material.BEDROCK);
								}
								// Reached N+1 runs after the start when N is configured, for
								// example on the 11th run for 10.
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.ACACIA_LOG);
										}
									}
									// The decrement below still runs once after this, with no
									// effect.
									cancel();
								}
								// The decrement comes last so the first run sees the full count.
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.STRIPPED_ACACIA_LOG)) {
						// Stripped acacia again shares the acaciawood timer.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.acaciawood");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.acaciawood")) {
									// Drops the stripped log, while the revert below places plain
									// ACACIA_LOG.
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.STRIPPED_ACACIA_LOG, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.ACACIA_LOG);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.BIRCH_LOG)) {
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.birchwood");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.birchwood")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.BIRCH_LOG, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.BIRCH_LOG);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.STRIPPED_BIRCH_LOG)) {
						// Stripped birch shares the birchwood timer and reverts to plain birch.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.birchwood");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.birchwood")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.STRIPPED_BIRCH_LOG, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.BIRCH_LOG);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.COAL_ORE)) {
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.coal");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.coal")) {
									// Drops coal, and the ore itself returns at the revert step.
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.COAL, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.COAL_ORE);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.COBBLESTONE)) {
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.cobblestone");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.cobblestone")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.COBBLESTONE, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.COBBLESTONE);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.DARK_OAK_LOG)) {
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.darkoakwood");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.darkoakwood")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.DARK_OAK_LOG, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.DARK_OAK_LOG);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.STRIPPED_DARK_OAK_LOG)) {
						// Stripped dark oak shares the darkoakwood timer and reverts to the plain
						// log.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.darkoakwood");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.darkoakwood")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.STRIPPED_DARK_OAK_LOG, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.DARK_OAK_LOG);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.DIAMOND_ORE)) {
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.diamond");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.diamond")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.DIAMOND, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.DIAMOND_ORE);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.EMERALD_ORE)) {
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.emerald");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.emerald")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.EMERALD, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.EMERALD_ORE);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.GOLD_ORE)) {
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.gold");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.gold")) {
									// Drops an ingot, as in the first pass.
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.GOLD_INGOT, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.GOLD_ORE);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.IRON_ORE)) {
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.iron");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.iron")) {
									// Drops an ingot, as in the first pass.
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.IRON_INGOT, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.IRON_ORE);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.JUNGLE_LOG)) {
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.junglewood");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.junglewood")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.JUNGLE_LOG, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.JUNGLE_LOG);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.STRIPPED_JUNGLE_LOG)) {
						// Stripped jungle shares the junglewood timer and reverts to the plain
						// log.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.junglewood");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.junglewood")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.STRIPPED_JUNGLE_LOG, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.JUNGLE_LOG);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.LAPIS_ORE)) {
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.lapislazuli");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.lapislazuli")) {
                  // 4 lapis, then 5 separate 50% chances for one more each
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.LAPIS_LAZULI, 1));
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.LAPIS_LAZULI, 1));
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.LAPIS_LAZULI, 1));
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.LAPIS_LAZULI, 1));
                  // Half-chance roll. With the other four, the total comes to 4 to 9 lapis, 6.5 on
                  // average.
                  if(dropRandom1.nextInt(4) < 2) {
		                  block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.LAPIS_LAZULI, 1));
                  }
									if(dropRandom2.nextInt(4) < 2) {
		                  block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.LAPIS_LAZULI, 1));
                  }
									if(dropRandom3.nextInt(4) < 2) {
		                  block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.LAPIS_LAZULI, 1));
                  }
									if(dropRandom4.nextInt(4) < 2) {
		                  block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.LAPIS_LAZULI, 1));
                  }
									if(dropRandom5.nextInt(4) < 2) {
		                  block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.LAPIS_LAZULI, 1));
                  }
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.LAPIS_ORE);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.ANCIENT_DEBRIS)) {
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.netherite");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.netherite")) {
									// Drops netherite scrap, with the timer read from
									// blocktimes.netherite.
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.NETHERITE_SCRAP, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.ANCIENT_DEBRIS);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.OAK_LOG)) {
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.oakwood");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.oakwood")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.OAK_LOG, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.OAK_LOG);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.STRIPPED_OAK_LOG)) {
						// Stripped oak shares the oakwood timer and reverts to the plain log.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.oakwood");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.oakwood")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.STRIPPED_OAK_LOG, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.OAK_LOG);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.REDSTONE_ORE)) {
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.redstone");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.redstone")) {
                  // 50% +1
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.REDSTONE, 1));
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.REDSTONE, 1));
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.REDSTONE, 1));
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.REDSTONE, 1));
                  // Over many cycles this averages 4.5 redstone per node.
                  if(dropRandom1.nextInt(4) < 2) {
		                  block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.REDSTONE, 1));
                  }
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.REDSTONE_ORE);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.SPRUCE_LOG)) {
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.sprucewood");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.sprucewood")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.SPRUCE_LOG, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.SPRUCE_LOG);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.STRIPPED_SPRUCE_LOG)) {
						// Stripped spruce shares the sprucewood timer and reverts to the plain
						// log.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.sprucewood");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.sprucewood")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.STRIPPED_SPRUCE_LOG, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.SPRUCE_LOG);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.WARPED_STEM)) {
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.warpedstem");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.warpedstem")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.WARPED_STEM, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.WARPED_STEM);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.STRIPPED_WARPED_STEM)) {
						// Stripped warped stem shares the warpedstem timer and reverts to the
						// plain stem.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.warpedstem");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.warpedstem")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.STRIPPED_WARPED_STEM, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.WARPED_STEM);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.CRIMSON_STEM)) {
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.crimsonstem");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.crimsonstem")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.CRIMSON_STEM, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.CRIMSON_STEM);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.STRIPPED_CRIMSON_STEM)) {
						// Stripped crimson stem shares the crimsonstem timer and reverts to the
						// plain stem.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.crimsonstem");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.crimsonstem")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.STRIPPED_CRIMSON_STEM, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.CRIMSON_STEM);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.OBSIDIAN)) {
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.obsidian");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.obsidian")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.OBSIDIAN, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.OBSIDIAN);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.NETHER_QUARTZ_ORE)) {
						// Nether quartz ore matches only in this pass. It shares blocktimes.quartz
						// with the quartz block handled in the first pass.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.quartz");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.quartz")) {
									// Drops one quartz item, the same drop as the quartz block
									// node.
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.QUARTZ, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											// Returns as ore, so this node stays nether quartz ore
											// from cycle to cycle.
											block.setType(Material.NETHER_QUARTZ_ORE);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.NETHERRACK)) {
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.netherrack");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.netherrack")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.NETHERRACK, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.NETHERRACK);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.GLOWSTONE)) {
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.glowstone");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.glowstone")) {
                  // 2 dust, then 2 separate 50% chances for one more each
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.GLOWSTONE_DUST, 1));
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.GLOWSTONE_DUST, 1));
									// Half-chance roll. Together with the next, the node gives 2
									// to 4 dust, 3 on average.
									if(dropRandom1.nextInt(4) < 2) {
		                  block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.GLOWSTONE_DUST, 1));
                  }
									if(dropRandom2.nextInt(4) < 2) {
		                  block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.GLOWSTONE_DUST, 1));
                  }
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.GLOWSTONE);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.SAND)) {
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.sand");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.sand")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.SAND, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.SAND);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.GRAVEL)) {
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.gravel");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.gravel")) {
                  // 90% to drop gravel, 10% to drop flint
									if(dropRandom1.nextInt(10) < 9) {
		                  	// Rolls 0 to 8 out of 0 to 9 land here, nine in ten.
		                  	block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.GRAVEL, 1));
                  	}
									else {
		              	  // Only a roll of 9 gives flint, and it replaces the gravel for that
		              	  // cycle.
		              	  block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.FLINT, 1));
                  	}
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.GRAVEL);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.DIRT) || block.getType().equals(Material.GRASS_BLOCK)) {
						// Grass blocks take this branch too and come back as dirt.
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.dirt");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.dirt")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.DIRT, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.DIRT);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.ICE)) {
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.ice");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.ice")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.ICE, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.ICE);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.SNOW_BLOCK)) {
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.snow");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.snow")) {
                  // drops 4 snowballs
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.SNOWBALL, 1));
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.SNOWBALL, 1));
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.SNOWBALL, 1));
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.SNOWBALL, 1));
									// Set after the four snowballs so they spawn first.
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.SNOW_BLOCK);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}

					else if(block.getType().equals(Material.END_STONE)) {
						event.blockList().remove(block);
						new BukkitRunnable() {
							int timer = plugin.getConfig().getInt("blocktimes.endstone");
							public void run() {
								// put the timer equal to the timer you want each resource node to take, it uses the one in the config
								if(timer == plugin.getConfig().getInt("blocktimes.endstone")) {
									block.getWorld().dropItemNaturally(block.getLocation().add(0,0.7,0), new ItemStack(Material.END_STONE, 1));
									block.setType(Material.BEDROCK);
								}
								if (timer == 0) {
									for (Entity e : block.getLocation().getChunk().getEntities()) {
										if (block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) > .6 && block.getLocation().add(.5,1,.5).distanceSquared(e.getLocation()) < 1 && e.getType().equals(EntityType.BAT)) {
											block.setType(Material.END_STONE);
										}
									}
									cancel();
								}
								timer--;
							}
						}.runTaskTimer(plugin, 0, 20);
					}
					// One bat is enough here too.
					break;
        }
      }
		}
  }
}
