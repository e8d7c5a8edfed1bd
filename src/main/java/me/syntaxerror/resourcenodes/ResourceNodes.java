/*
 * Runs a Bukkit plugin whose resource nodes are blocks paired with a gold-named bat, where a
 * depleted node shows bedrock and is restored after a configured number of seconds. onEnable
 * prepares items and config, registers a listener for each node type plus shared listeners and the
 * ResourceNodes command, and then calls nodeRestart. loadConfig merges the bundled defaults into
 * config.yml and, when the nodecrafting flag is false, removes each node recipe by its
 * minecraft-namespaced key. nodeRestart scans loaded bats and, for each gold-named bat over
 * bedrock, starts a once-per-second countdown read from blocktimes.<node>. At zero the task looks
 * for a matching bat above the block, writes that node's block back if it finds one, and stops.
 */
package me.syntaxerror.resourcenodes;

import java.util.List;

import me.syntaxerror.resourcenodes.Nodes.AcaciaWoodNode;
import me.syntaxerror.resourcenodes.Nodes.BirchWoodNode;
import me.syntaxerror.resourcenodes.Nodes.CoalNode;
import me.syntaxerror.resourcenodes.Nodes.CobblestoneNode;
import me.syntaxerror.resourcenodes.Nodes.CrimsonStemNode;
import me.syntaxerror.resourcenodes.Nodes.DarkOakWoodNode;
import me.syntaxerror.resourcenodes.Nodes.DiamondNode;
import me.syntaxerror.resourcenodes.Nodes.DirtNode;
import me.syntaxerror.resourcenodes.Nodes.EmeraldNode;
import me.syntaxerror.resourcenodes.Nodes.EndStoneNode;
import me.syntaxerror.resourcenodes.Nodes.GlowstoneNode;
import me.syntaxerror.resourcenodes.Nodes.GoldNode;
import me.syntaxerror.resourcenodes.Nodes.GravelNode;
import me.syntaxerror.resourcenodes.Nodes.IceNode;
import me.syntaxerror.resourcenodes.Nodes.IronNode;
import me.syntaxerror.resourcenodes.Nodes.JungleWoodNode;
import me.syntaxerror.resourcenodes.Nodes.LapisLazuliNode;
import me.syntaxerror.resourcenodes.Nodes.NetheriteNode;
import me.syntaxerror.resourcenodes.Nodes.NetherrackNode;
import me.syntaxerror.resourcenodes.Nodes.OakWoodNode;
import me.syntaxerror.resourcenodes.Nodes.ObsidianNode;
import me.syntaxerror.resourcenodes.Nodes.QuartzNode;
import me.syntaxerror.resourcenodes.Nodes.RedstoneNode;
import me.syntaxerror.resourcenodes.Nodes.SandNode;
import me.syntaxerror.resourcenodes.Nodes.SnowNode;
import me.syntaxerror.resourcenodes.Nodes.SpruceWoodNode;
import me.syntaxerror.resourcenodes.Nodes.WarpedStemNode;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Plugin entry point; the server creates it and calls onEnable and onDisable. It is passed as
 * `this` to each node listener and is the owner of every countdown task started in nodeRestart, so
 * those tasks belong to this plugin.
 */
public final class ResourceNodes extends JavaPlugin
{
	/**
	 * Setup order matters here: the config is loaded before the node listeners are constructed
	 * with this plugin and before nodeRestart reads blocktimes values, and nodeRestart comes last
	 * so the listeners and command are already in place when regrowth resumes.
	 */
	@Override
	public void onEnable()
	{
		// Runs before loadConfig, so any recipe registered here under one of the keys that
		// loadConfig removes is already present when that removal runs.
		ItemManager.init();
		loadConfig();
		
		GeneralCooldown.setupCooldown();
		getServer().getPluginManager().registerEvents(new BatDeathPrevention(), this);
		getServer().getPluginManager().registerEvents(new PreventBlockFall(), this);
		
		// Each listener is registered with this plugin as owner, so Bukkit unregisters its
		// handlers when the plugin is disabled.
		getServer().getPluginManager().registerEvents(new BlastStuff(this), this);
		// 27 node listeners are registered here, one per resource; nodeRestart handles 27 bat
		// names, and loadConfig removes a recipe key for each node plus nodecore.
		getServer().getPluginManager().registerEvents(new OakWoodNode(this), this);
		getServer().getPluginManager().registerEvents(new BirchWoodNode(this), this);
		getServer().getPluginManager().registerEvents(new DarkOakWoodNode(this), this);
		getServer().getPluginManager().registerEvents(new SpruceWoodNode(this), this);
		getServer().getPluginManager().registerEvents(new AcaciaWoodNode(this), this);
		getServer().getPluginManager().registerEvents(new JungleWoodNode(this), this);
		getServer().getPluginManager().registerEvents(new WarpedStemNode(this), this);
		getServer().getPluginManager().registerEvents(new CrimsonStemNode(this), this);
		getServer().getPluginManager().registerEvents(new CobblestoneNode(this), this);
		getServer().getPluginManager().registerEvents(new CoalNode(this), this);
		getServer().getPluginManager().registerEvents(new IronNode(this), this);
		getServer().getPluginManager().registerEvents(new GoldNode(this), this);
		getServer().getPluginManager().registerEvents(new RedstoneNode(this), this);
		getServer().getPluginManager().registerEvents(new LapisLazuliNode(this), this);
		getServer().getPluginManager().registerEvents(new EmeraldNode(this), this);
		getServer().getPluginManager().registerEvents(new DiamondNode(this), this);
		getServer().getPluginManager().registerEvents(new NetheriteNode(this), this);
		getServer().getPluginManager().registerEvents(new ObsidianNode(this), this);
		getServer().getPluginManager().registerEvents(new QuartzNode(this), this);
		getServer().getPluginManager().registerEvents(new NetherrackNode(this), this);
		getServer().getPluginManager().registerEvents(new GlowstoneNode(this), this);
		getServer().getPluginManager().registerEvents(new SandNode(this), this);
		getServer().getPluginManager().registerEvents(new GravelNode(this), this);
		getServer().getPluginManager().registerEvents(new DirtNode(this), this);
		getServer().getPluginManager().registerEvents(new IceNode(this), this);
		getServer().getPluginManager().registerEvents(new SnowNode(this), this);
		// The End Stone listener is the last one registered. A new node type needs its own line
		// here, a recipe key in loadConfig and a name block in nodeRestart.
		getServer().getPluginManager().registerEvents(new EndStoneNode(this), this);
		
		// getCommand looks the name up among the commands declared in plugin.yml and returns null
		// for an undeclared name, so this string must match that declaration.
		getCommand("ResourceNodes").setExecutor(new Commands());
		// Tab completion is a separate object from the executor; both are bound to the same
		// command.
		getCommand("ResourceNodes").setTabCompleter(new ResourceNodeTab());
		// Called at enable time, so it only sees the worlds and entities that are loaded at that
		// moment.
		nodeRestart();
	}
	
	/**
	 * Nothing is saved on disable. Bukkit cancels this plugin's scheduled tasks when the plugin is
	 * disabled, so any running countdown is lost, and the next nodeRestart starts each bat's timer
	 * again from its full configured value.
	 */
	@Override
	public void onDisable()
	{
	}
	
	/**
	 * Called once from onEnable, before nodeRestart or any countdown reads the config.
	 */
	public void loadConfig()
	{
		// With copyDefaults(true), the saveConfig call below writes the keys from the bundled
		// config.yml that the server's file lacks, so the file on disk lists every default key.
		getConfig().options().copyDefaults(true);
		saveConfig();
		// saveDefaultConfig writes the bundled file only when no config.yml exists yet; it does
		// not overwrite the file saved just above.
		saveDefaultConfig();
		// getBoolean gives false when the key resolves to no value, so in that case the recipes
		// are removed just as if nodecrafting were set to false.
		if (!getConfig().getBoolean("nodecrafting"))
		{
		// Each key uses the minecraft namespace. removeRecipe returns false when no recipe has
		// that key, so a key with nothing registered causes no error.
		Bukkit.getServer().removeRecipe(NamespacedKey.minecraft("nodecore"));
		Bukkit.getServer().removeRecipe(NamespacedKey.minecraft("oakwoodnode"));
		Bukkit.getServer().removeRecipe(NamespacedKey.minecraft("birchwoodnode"));
		Bukkit.getServer().removeRecipe(NamespacedKey.minecraft("darkoakwoodnode"));
		Bukkit.getServer().removeRecipe(NamespacedKey.minecraft("sprucewoodnode"));
		Bukkit.getServer().removeRecipe(NamespacedKey.minecraft("junglewoodnode"));
		Bukkit.getServer().removeRecipe(NamespacedKey.minecraft("acaciawoodnode"));
		Bukkit.getServer().removeRecipe(NamespacedKey.minecraft("warpedstemnode"));
		Bukkit.getServer().removeRecipe(NamespacedKey.minecraft("crimsonstemnode"));
		Bukkit.getServer().removeRecipe(NamespacedKey.minecraft("cobblestonenode"));
		Bukkit.getServer().removeRecipe(NamespacedKey.minecraft("coalnode"));
		Bukkit.getServer().removeRecipe(NamespacedKey.minecraft("ironnode"));
		Bukkit.getServer().removeRecipe(NamespacedKey.minecraft("goldnode"));
		Bukkit.getServer().removeRecipe(NamespacedKey.minecraft("redstonenode"));
		Bukkit.getServer().removeRecipe(NamespacedKey.minecraft("lapislazulinode"));
		Bukkit.getServer().removeRecipe(NamespacedKey.minecraft("emeraldnode"));
		Bukkit.getServer().removeRecipe(NamespacedKey.minecraft("diamondnode"));
		Bukkit.getServer().removeRecipe(NamespacedKey.minecraft("netheritenode"));
		Bukkit.getServer().removeRecipe(NamespacedKey.minecraft("obsidiannode"));
		Bukkit.getServer().removeRecipe(NamespacedKey.minecraft("quartznode"));
		Bukkit.getServer().removeRecipe(NamespacedKey.minecraft("netherracknode"));
		Bukkit.getServer().removeRecipe(NamespacedKey.minecraft("glowstonenode"));
		Bukkit.getServer().removeRecipe(NamespacedKey.minecraft("sandnode"));
		Bukkit.getServer().removeRecipe(NamespacedKey.minecraft("gravelnode"));
		Bukkit.getServer().removeRecipe(NamespacedKey.minecraft("dirtnode"));
		Bukkit.getServer().removeRecipe(NamespacedKey.minecraft("icenode"));
		Bukkit.getServer().removeRecipe(NamespacedKey.minecraft("snownode"));
		Bukkit.getServer().removeRecipe(NamespacedKey.minecraft("endstonenode"));
		}
	}
	
	// Resumes regrowth of depleted nodes (bedrock under a named node bat) after the plugin starts
	public void nodeRestart()
	{
		// getWorlds lists only the worlds that are loaded when this runs.
		List<World> worlds = Bukkit.getWorlds();
		for (World w : worlds)
		{
			// getEntities covers the entities the world currently has loaded; a bat in an unloaded
			// chunk is skipped, and its node gets no timer from this scan.
			for (Entity e : w.getEntities())
			{
				// Only bats can mark nodes; every other entity type is skipped.
				if (e.getType().equals(EntityType.BAT))
				{
					// Shifts half a block back on x and z before the block lookup, which floors
					// each coordinate. For example, a bat at (10.5, 65.3, -3.5) gives (10.0, 65.3,
					// -4.0), so b is the block at (10, 65, -4). The y value is not changed here.
					Location bloc = e.getLocation().subtract(0.5, 0, 0.5);
					// b is captured by the task built for this bat, and it is the only block that
					// task can change.
					Block b = w.getBlockAt(bloc);
					// Both tests are needed. A bat with no name is an ordinary bat. Anything other
					// than bedrock underneath means the node is not waiting to regrow.
					if (e.getCustomName() != null && b.getType().equals(Material.BEDROCK))
					{
					// The name checks below are separate ifs rather than else-ifs; all the names
					// differ, so a bat starts at most one task. A match needs the gold color
					// prefix and the exact case of the name.
					if (e.getCustomName().equals(ChatColor.GOLD + "Oak Wood"))
					{
						// runTaskTimer with delay 0 and period 20 ticks runs run() on the next
						// tick and then every 20 ticks, which is about once a second at the normal
						// 20 ticks per second.
						new BukkitRunnable()
						{
							// Read once when the task is created, so a later config change does
							// not affect a running countdown. The value counts runs, not ticks. A
							// key with no value gives 0, which makes the very first run do the
							// restore check.
							int timer = getConfig().getInt("blocktimes.oakwood");
							@Override
							public void run()
							{
								// Worked case: with blocktimes.oakwood set to 3, the runs at ticks
								// 0, 20 and 40 only decrement the timer (3, 2, 1 down to 0). The
								// run at tick 60 sees 0 and does the check, so restoration comes
								// about three seconds after enable.
								if (timer == 0)
								{
									// This e is an entity of the chunk that holds b, not the bat
									// from the scan above. A bat that stands in the neighbouring
									// chunk across a chunk border is not seen.
									for (Entity e : b.getLocation().getChunk().getEntities())
								{
									// Keeps entities whose squared distance from the point half a
									// block in and one block up from b's corner lies strictly
									// between 0.6 and 1.0, which is about 0.77 to 1 block away.
									// For example, an entity exactly at that point gives 0 and is
									// rejected, while one 0.8 blocks straight below it gives 0.64
									// and passes.
									if (b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1.0)
									{
										// Position alone is not enough: only a bat, and below that
										// only a bat with this node's name, restores the block.
										if (e.getType().equals(EntityType.BAT))
										{
											// If no Oak Wood bat in the chunk passes the test when
											// the timer ends, the block stays bedrock and the task
											// still cancels.
											if (e.getCustomName().equals(ChatColor.GOLD + "Oak Wood"))
											{
												// Replaces whatever is at b, which was bedrock when
												// nodeRestart checked it, with an oak log. Several
												// matching bats in range would each set the same
												// type.
												b.setType(Material.OAK_LOG);
											}
										}
									}
								}
								// Ends the repeating task from inside run(); without this call the
								// timer would go negative and no later run would see 0 again. Each
								// node is therefore tried only once per enable.
								cancel();
								}
								// cancel() does not leave run(), so this decrement also runs on
								// the final pass; no later run reads timer after that.
								timer--;
							}
						}.runTaskTimer(this, 0, 20L);
					}
					// Same countdown, range test and name check as the Oak Wood task; this one
					// reads blocktimes.birchwood and writes BIRCH_LOG.
					if (e.getCustomName().equals(ChatColor.GOLD + "Birch Wood"))
					{
						new BukkitRunnable()
						{
							int timer = getConfig().getInt("blocktimes.birchwood");
							@Override
							public void run()
							{
								if (timer == 0)
								{
								for (Entity e : b.getLocation().getChunk().getEntities())
								{
									if (b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1.0)
									{
										if (e.getType().equals(EntityType.BAT))
										{
											if (e.getCustomName().equals(ChatColor.GOLD + "Birch Wood"))
											{
												b.setType(Material.BIRCH_LOG);
											}
										}
									}
								}
								cancel();
								}
								timer--;
							}
						}.runTaskTimer(this, 0, 20L);
					}
					// Spruce Wood follows the same pattern: blocktimes.sprucewood sets the count
					// and SPRUCE_LOG is restored.
					if (e.getCustomName().equals(ChatColor.GOLD + "Spruce Wood"))
					{
						new BukkitRunnable()
						{
							int timer = getConfig().getInt("blocktimes.sprucewood");
							@Override
							public void run()
							{
								if (timer == 0)
								{
								for (Entity e : b.getLocation().getChunk().getEntities())
								{
									if (b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1.0)
									{
										if (e.getType().equals(EntityType.BAT))
										{
											if (e.getCustomName().equals(ChatColor.GOLD + "Spruce Wood"))
											{
												b.setType(Material.SPRUCE_LOG);
											}
										}
									}
								}
								cancel();
								}
								timer--;
							}
						}.runTaskTimer(this, 0, 20L);
					}
					// Dark Oak Wood uses blocktimes.darkoakwood and restores DARK_OAK_LOG. The
					// name shares the word Wood with others, but equals only its own string.
					if (e.getCustomName().equals(ChatColor.GOLD + "Dark Oak Wood"))
					{
						new BukkitRunnable()
						{
							int timer = getConfig().getInt("blocktimes.darkoakwood");
							@Override
							public void run()
							{
								if (timer == 0)
								{
								for (Entity e : b.getLocation().getChunk().getEntities())
								{
									if (b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1.0)
									{
										if (e.getType().equals(EntityType.BAT))
										{
											if (e.getCustomName().equals(ChatColor.GOLD + "Dark Oak Wood"))
											{
												b.setType(Material.DARK_OAK_LOG);
											}
										}
									}
								}
								cancel();
								}
								timer--;
							}
						}.runTaskTimer(this, 0, 20L);
					}
					// Acacia Wood uses blocktimes.acaciawood and restores ACACIA_LOG.
					if (e.getCustomName().equals(ChatColor.GOLD + "Acacia Wood"))
					{
						new BukkitRunnable()
						{
							int timer = getConfig().getInt("blocktimes.acaciawood");
							@Override
							public void run()
							{
								if (timer == 0)
								{
								for (Entity e : b.getLocation().getChunk().getEntities())
								{
									if (b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1.0)
									{
										if (e.getType().equals(EntityType.BAT))
										{
											if (e.getCustomName().equals(ChatColor.GOLD + "Acacia Wood"))
											{
												b.setType(Material.ACACIA_LOG);
											}
										}
									}
								}
								cancel();
								}
								timer--;
							}
						}.runTaskTimer(this, 0, 20L);
					}
					// Jungle Wood uses blocktimes.junglewood and restores JUNGLE_LOG.
					if (e.getCustomName().equals(ChatColor.GOLD + "Jungle Wood"))
					{
						new BukkitRunnable()
						{
							int timer = getConfig().getInt("blocktimes.junglewood");
							@Override
							public void run()
							{
								if (timer == 0)
								{
								for (Entity e : b.getLocation().getChunk().getEntities())
								{
									if (b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1.0)
									{
										if (e.getType().equals(EntityType.BAT))
										{
											if (e.getCustomName().equals(ChatColor.GOLD + "Jungle Wood"))
											{
												b.setType(Material.JUNGLE_LOG);
											}
										}
									}
								}
								cancel();
								}
								timer--;
							}
						}.runTaskTimer(this, 0, 20L);
					}
					// Nether stem nodes restore stem blocks: this one waits blocktimes.warpedstem
					// seconds and writes WARPED_STEM.
					if (e.getCustomName().equals(ChatColor.GOLD + "Warped Stem"))
					{
						new BukkitRunnable()
						{
							int timer = getConfig().getInt("blocktimes.warpedstem");
							@Override
							public void run()
							{
								if (timer == 0)
								{
								for (Entity e : b.getLocation().getChunk().getEntities())
								{
									if (b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1.0)
									{
										if (e.getType().equals(EntityType.BAT))
										{
											if (e.getCustomName().equals(ChatColor.GOLD + "Warped Stem"))
											{
												b.setType(Material.WARPED_STEM);
											}
										}
									}
								}
								cancel();
								}
								timer--;
							}
						}.runTaskTimer(this, 0, 20L);
					}
					// Crimson Stem uses blocktimes.crimsonstem and restores CRIMSON_STEM.
					if (e.getCustomName().equals(ChatColor.GOLD + "Crimson Stem"))
					{
						new BukkitRunnable()
						{
							int timer = getConfig().getInt("blocktimes.crimsonstem");
							@Override
							public void run()
							{
								if (timer == 0)
								{
								for (Entity e : b.getLocation().getChunk().getEntities())
								{
									if (b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1.0)
									{
										if (e.getType().equals(EntityType.BAT))
										{
											if (e.getCustomName().equals(ChatColor.GOLD + "Crimson Stem"))
											{
												b.setType(Material.CRIMSON_STEM);
											}
										}
									}
								}
								cancel();
								}
								timer--;
							}
						}.runTaskTimer(this, 0, 20L);
					}
					// Cobblestone uses blocktimes.cobblestone and restores COBBLESTONE.
					if (e.getCustomName().equals(ChatColor.GOLD + "Cobblestone"))
					{
						new BukkitRunnable()
						{
							int timer = getConfig().getInt("blocktimes.cobblestone");
							@Override
							public void run()
							{
								if (timer == 0)
								{
								for (Entity e : b.getLocation().getChunk().getEntities())
								{
									if (b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1.0)
									{
										if (e.getType().equals(EntityType.BAT))
										{
											if (e.getCustomName().equals(ChatColor.GOLD + "Cobblestone"))
											{
												b.setType(Material.COBBLESTONE);
											}
										}
									}
								}
								cancel();
								}
								timer--;
							}
						}.runTaskTimer(this, 0, 20L);
					}
					// Ore nodes from here on restore the ore block rather than the mined item;
					// Coal writes COAL_ORE after blocktimes.coal seconds.
					if (e.getCustomName().equals(ChatColor.GOLD + "Coal"))
					{
						new BukkitRunnable()
						{
							int timer = getConfig().getInt("blocktimes.coal");
							@Override
							public void run()
							{
								if (timer == 0)
								{
								for (Entity e : b.getLocation().getChunk().getEntities())
								{
									if (b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1.0)
									{
										if (e.getType().equals(EntityType.BAT))
										{
											if (e.getCustomName().equals(ChatColor.GOLD + "Coal"))
											{
												b.setType(Material.COAL_ORE);
											}
										}
									}
								}
								cancel();
								}
								timer--;
							}
						}.runTaskTimer(this, 0, 20L);
					}
					// Iron uses blocktimes.iron and restores IRON_ORE.
					if (e.getCustomName().equals(ChatColor.GOLD + "Iron"))
					{
						new BukkitRunnable()
						{
							int timer = getConfig().getInt("blocktimes.iron");
							@Override
							public void run()
							{
								if (timer == 0)
								{
								for (Entity e : b.getLocation().getChunk().getEntities())
								{
									if (b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1.0)
									{
										if (e.getType().equals(EntityType.BAT))
										{
											if (e.getCustomName().equals(ChatColor.GOLD + "Iron"))
											{
												b.setType(Material.IRON_ORE);
											}
										}
									}
								}
								cancel();
								}
								timer--;
							}
						}.runTaskTimer(this, 0, 20L);
					}
					// Here Gold is compared as a name string; ChatColor.GOLD is only the color
					// prefix that every name carries. The block restored is GOLD_ORE.
					if (e.getCustomName().equals(ChatColor.GOLD + "Gold"))
					{
						new BukkitRunnable()
						{
							int timer = getConfig().getInt("blocktimes.gold");
							@Override
							public void run()
							{
								if (timer == 0)
								{
								for (Entity e : b.getLocation().getChunk().getEntities())
								{
									if (b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1.0)
									{
										if (e.getType().equals(EntityType.BAT))
										{
											if (e.getCustomName().equals(ChatColor.GOLD + "Gold"))
											{
												b.setType(Material.GOLD_ORE);
											}
										}
									}
								}
								cancel();
								}
								timer--;
							}
						}.runTaskTimer(this, 0, 20L);
					}
					// Redstone uses blocktimes.redstone and restores REDSTONE_ORE.
					if (e.getCustomName().equals(ChatColor.GOLD + "Redstone"))
					{
						new BukkitRunnable()
						{
							int timer = getConfig().getInt("blocktimes.redstone");
							@Override
							public void run()
							{
								if (timer == 0)
								{
								for (Entity e : b.getLocation().getChunk().getEntities())
								{
									if (b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1.0)
									{
										if (e.getType().equals(EntityType.BAT))
										{
											if (e.getCustomName().equals(ChatColor.GOLD + "Redstone"))
											{
												b.setType(Material.REDSTONE_ORE);
											}
										}
									}
								}
								cancel();
								}
								timer--;
							}
						}.runTaskTimer(this, 0, 20L);
					}
					// Lapis Lazuli restores LAPIS_ORE. Its config key is blocktimes.lapislazuli,
					// with no space or underscore, even though the bat name has a space.
					if (e.getCustomName().equals(ChatColor.GOLD + "Lapis Lazuli"))
					{
						new BukkitRunnable()
						{
							int timer = getConfig().getInt("blocktimes.lapislazuli");
							@Override
							public void run()
							{
								if (timer == 0)
								{
								for (Entity e : b.getLocation().getChunk().getEntities())
								{
									if (b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1.0)
									{
										if (e.getType().equals(EntityType.BAT))
										{
											if (e.getCustomName().equals(ChatColor.GOLD + "Lapis Lazuli"))
											{
												b.setType(Material.LAPIS_ORE);
											}
										}
									}
								}
								cancel();
								}
								timer--;
							}
						}.runTaskTimer(this, 0, 20L);
					}
					// Emerald uses blocktimes.emerald and restores EMERALD_ORE.
					if (e.getCustomName().equals(ChatColor.GOLD + "Emerald"))
					{
						new BukkitRunnable()
						{
							int timer = getConfig().getInt("blocktimes.emerald");
							@Override
							public void run()
							{
								if (timer == 0)
								{
								for (Entity e : b.getLocation().getChunk().getEntities())
								{
									if (b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1.0)
									{
										if (e.getType().equals(EntityType.BAT))
										{
											if (e.getCustomName().equals(ChatColor.GOLD + "Emerald"))
											{
												b.setType(Material.EMERALD_ORE);
											}
										}
									}
								}
								cancel();
								}
								timer--;
							}
						}.runTaskTimer(this, 0, 20L);
					}
					// Diamond uses blocktimes.diamond and restores DIAMOND_ORE.
					if (e.getCustomName().equals(ChatColor.GOLD + "Diamond"))
					{
						new BukkitRunnable()
						{
							int timer = getConfig().getInt("blocktimes.diamond");
							@Override
							public void run()
							{
								if (timer == 0)
								{
								for (Entity e : b.getLocation().getChunk().getEntities())
								{
									if (b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1.0)
									{
										if (e.getType().equals(EntityType.BAT))
										{
											if (e.getCustomName().equals(ChatColor.GOLD + "Diamond"))
											{
												b.setType(Material.DIAMOND_ORE);
											}
										}
									}
								}
								cancel();
								}
								timer--;
							}
						}.runTaskTimer(this, 0, 20L);
					}
					// The Netherite node restores ANCIENT_DEBRIS, not a netherite block, after
					// blocktimes.netherite seconds.
					if (e.getCustomName().equals(ChatColor.GOLD + "Netherite"))
					{
						new BukkitRunnable()
						{
							int timer = getConfig().getInt("blocktimes.netherite");
							@Override
							public void run()
							{
								if (timer == 0)
								{
								for (Entity e : b.getLocation().getChunk().getEntities())
								{
									if (b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1.0)
									{
										if (e.getType().equals(EntityType.BAT))
										{
											if (e.getCustomName().equals(ChatColor.GOLD + "Netherite"))
											{
												b.setType(Material.ANCIENT_DEBRIS);
											}
										}
									}
								}
								cancel();
								}
								timer--;
							}
						}.runTaskTimer(this, 0, 20L);
					}
					// Obsidian uses blocktimes.obsidian and restores OBSIDIAN.
					if (e.getCustomName().equals(ChatColor.GOLD + "Obsidian"))
					{
						new BukkitRunnable()
						{
							int timer = getConfig().getInt("blocktimes.obsidian");
							@Override
							public void run()
							{
								if (timer == 0)
								{
								for (Entity e : b.getLocation().getChunk().getEntities())
								{
									if (b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1.0)
									{
										if (e.getType().equals(EntityType.BAT))
										{
											if (e.getCustomName().equals(ChatColor.GOLD + "Obsidian"))
											{
												b.setType(Material.OBSIDIAN);
											}
										}
									}
								}
								cancel();
								}
								timer--;
							}
						}.runTaskTimer(this, 0, 20L);
					}
					// The Quartz node restores as nether quartz ore, the block QuartzNode mines.
					if (e.getCustomName().equals(ChatColor.GOLD + "Quartz"))
					{
						new BukkitRunnable()
						{
							// The Quartz countdown length comes from blocktimes.quartz.
							int timer = getConfig().getInt("blocktimes.quartz");
							@Override
							public void run()
							{
								if (timer == 0)
								{
								for (Entity e : b.getLocation().getChunk().getEntities())
								{
									if (b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1.0)
									{
										if (e.getType().equals(EntityType.BAT))
										{
											if (e.getCustomName().equals(ChatColor.GOLD + "Quartz"))
											{
												b.setType(Material.NETHER_QUARTZ_ORE);
											}
										}
									}
								}
								cancel();
								}
								timer--;
							}
						}.runTaskTimer(this, 0, 20L);
					}
					// Netherrack uses blocktimes.netherrack and restores NETHERRACK.
					if (e.getCustomName().equals(ChatColor.GOLD + "Netherrack"))
					{
						new BukkitRunnable()
						{
							int timer = getConfig().getInt("blocktimes.netherrack");
							@Override
							public void run()
							{
								if (timer == 0)
								{
								for (Entity e : b.getLocation().getChunk().getEntities())
								{
									if (b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1.0)
									{
										if (e.getType().equals(EntityType.BAT))
										{
											if (e.getCustomName().equals(ChatColor.GOLD + "Netherrack"))
											{
												b.setType(Material.NETHERRACK);
											}
										}
									}
								}
								cancel();
								}
								timer--;
							}
						}.runTaskTimer(this, 0, 20L);
					}
					// Glowstone uses blocktimes.glowstone and restores GLOWSTONE.
					if (e.getCustomName().equals(ChatColor.GOLD + "Glowstone"))
					{
						new BukkitRunnable()
						{
							int timer = getConfig().getInt("blocktimes.glowstone");
							@Override
							public void run()
							{
								if (timer == 0)
								{
								for (Entity e : b.getLocation().getChunk().getEntities())
								{
									if (b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1.0)
									{
										if (e.getType().equals(EntityType.BAT))
										{
											if (e.getCustomName().equals(ChatColor.GOLD + "Glowstone"))
											{
												b.setType(Material.GLOWSTONE);
											}
										}
									}
								}
								cancel();
								}
								timer--;
							}
						}.runTaskTimer(this, 0, 20L);
					}
					// Sand uses blocktimes.sand and restores SAND.
					if (e.getCustomName().equals(ChatColor.GOLD + "Sand"))
					{
						new BukkitRunnable()
						{
							int timer = getConfig().getInt("blocktimes.sand");
							@Override
							public void run()
							{
								if (timer == 0)
								{
								for (Entity e : b.getLocation().getChunk().getEntities())
								{
									if (b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1.0)
									{
										if (e.getType().equals(EntityType.BAT))
										{
											if (e.getCustomName().equals(ChatColor.GOLD + "Sand"))
											{
												b.setType(Material.SAND);
											}
										}
									}
								}
								cancel();
								}
								timer--;
							}
						}.runTaskTimer(this, 0, 20L);
					}
					// Gravel uses blocktimes.gravel and restores GRAVEL.
					if (e.getCustomName().equals(ChatColor.GOLD + "Gravel"))
					{
						new BukkitRunnable()
						{
							int timer = getConfig().getInt("blocktimes.gravel");
							@Override
							public void run()
							{
								if (timer == 0)
								{
								for (Entity e : b.getLocation().getChunk().getEntities())
								{
									if (b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1.0)
									{
										if (e.getType().equals(EntityType.BAT))
										{
											if (e.getCustomName().equals(ChatColor.GOLD + "Gravel"))
											{
												b.setType(Material.GRAVEL);
											}
										}
									}
								}
								cancel();
								}
								timer--;
							}
						}.runTaskTimer(this, 0, 20L);
					}
					// Dirt uses blocktimes.dirt and restores plain DIRT.
					if (e.getCustomName().equals(ChatColor.GOLD + "Dirt"))
					{
						new BukkitRunnable()
						{
							int timer = getConfig().getInt("blocktimes.dirt");
							@Override
							public void run()
							{
								if (timer == 0)
								{
								for (Entity e : b.getLocation().getChunk().getEntities())
								{
									if (b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1.0)
									{
										if (e.getType().equals(EntityType.BAT))
										{
											if (e.getCustomName().equals(ChatColor.GOLD + "Dirt"))
											{
												b.setType(Material.DIRT);
											}
										}
									}
								}
								cancel();
								}
								timer--;
							}
						}.runTaskTimer(this, 0, 20L);
					}
					// Ice uses blocktimes.ice and restores ICE.
					if (e.getCustomName().equals(ChatColor.GOLD + "Ice"))
					{
						new BukkitRunnable()
						{
							int timer = getConfig().getInt("blocktimes.ice");
							@Override
							public void run()
							{
								if (timer == 0)
								{
								for (Entity e : b.getLocation().getChunk().getEntities())
								{
									if (b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1.0)
									{
										if (e.getType().equals(EntityType.BAT))
										{
											if (e.getCustomName().equals(ChatColor.GOLD + "Ice"))
											{
												b.setType(Material.ICE);
											}
										}
									}
								}
								cancel();
								}
								timer--;
							}
						}.runTaskTimer(this, 0, 20L);
					}
					// The Snow node restores a full SNOW_BLOCK, not a snow layer, after
					// blocktimes.snow seconds.
					if (e.getCustomName().equals(ChatColor.GOLD + "Snow"))
					{
						new BukkitRunnable()
						{
							int timer = getConfig().getInt("blocktimes.snow");
							@Override
							public void run()
							{
								if (timer == 0)
								{
								for (Entity e : b.getLocation().getChunk().getEntities())
								{
									if (b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1.0)
									{
										if (e.getType().equals(EntityType.BAT))
										{
											if (e.getCustomName().equals(ChatColor.GOLD + "Snow"))
											{
												b.setType(Material.SNOW_BLOCK);
											}
										}
									}
								}
								cancel();
								}
								timer--;
							}
						}.runTaskTimer(this, 0, 20L);
					}
					// End Stone is the last name checked. A gold-named bat over bedrock
					// with any other name gets no timer.
					if (e.getCustomName().equals(ChatColor.GOLD + "End Stone"))
					{
						new BukkitRunnable()
						{
							// The End Stone countdown length comes from blocktimes.endstone.
							int timer = getConfig().getInt("blocktimes.endstone");
							@Override
							public void run()
							{
								if (timer == 0)
								{
								for (Entity e : b.getLocation().getChunk().getEntities())
								{
									if (b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) > 0.6 && b.getLocation().add(0.5,1,0.5).distanceSquared(e.getLocation()) < 1.0)
									{
										if (e.getType().equals(EntityType.BAT))
										{
											if (e.getCustomName().equals(ChatColor.GOLD + "End Stone"))
											{
												// END_STONE is written only if a bat named End Stone
												// is within range when the count reaches zero.
												b.setType(Material.END_STONE);
											}
										}
									}
								}
								// Like every task above, this one ends after its single check at
								// zero.
								cancel();
								}
								timer--;
							}
						}.runTaskTimer(this, 0, 20L);
					}
					}
				}
			}
		}
	}
}
