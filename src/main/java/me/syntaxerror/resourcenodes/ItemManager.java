/*
 * Builds the custom items of the resource-node feature and registers a crafting recipe for each
 * one on the running server. init first makes the Node Core, an ender eye with a gold name, gray
 * lore and a hidden enchantment, crafted from diamonds and iron ingots. It then makes 27 node
 * items the same way, each crafted from eight of one resource item ringed around a Node Core.
 * Every item lands in a public static field, which stays null until init has run. The node recipes
 * match the stored Node Core exactly, so createNodeCore has to run before any node method.
 */
package me.syntaxerror.resourcenodes;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.RecipeChoice;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Holds no instance state; all of its state is the static item fields, filled in by the private
 * create methods and read by other code through the public fields.
 */
public class ItemManager {

  // Callable items
  public static ItemStack NodeCore;

  // Node items
  public static ItemStack OakWoodNode;
  /**
   * Each node field is written once, by its own create method, with the same ItemStack that was
   * passed to its ShapedRecipe as the result.
   */
  public static ItemStack BirchWoodNode;
  public static ItemStack DarkOakWoodNode;
  public static ItemStack AcaciaWoodNode;
  public static ItemStack JungleWoodNode;
  public static ItemStack CrimsonStemNode;
  public static ItemStack WarpedStemNode;
  public static ItemStack SpruceWoodNode;
  public static ItemStack CobblestoneNode;
  public static ItemStack CoalNode;
  public static ItemStack IronNode;
  public static ItemStack GoldNode;
  public static ItemStack RedstoneNode;
  public static ItemStack LapisLazuliNode;
  public static ItemStack EmeraldNode;
  public static ItemStack DiamondNode;
  public static ItemStack NetheriteNode;
  public static ItemStack ObsidianNode;
  public static ItemStack QuartzNode;
  public static ItemStack GlowstoneNode;
  public static ItemStack NetherrackNode;
  public static ItemStack IceNode;
  public static ItemStack GravelNode;
  public static ItemStack SandNode;
  public static ItemStack DirtNode;
  public static ItemStack SnowNode;
  public static ItemStack EndStoneNode;

  /**
   * Runs all 28 create methods, each of which builds one item and registers one recipe, so 28
   * recipes are added per call. A second call would register the same recipe keys again.
   * Bukkit.getServer() must already return a server, so this can only run once a server is up.
   */
  public static void init() {
    // Must stay first: every node method below reads NodeCore to build its ExactChoice ingredient,
    // and before this line that field is still null. Past this line the order of the node calls
    // makes no difference, since they don't depend on one another.
    createNodeCore();
    createOakWoodNode();
    createBirchWoodNode();
    createDarkOakWoodNode();
    createAcaciaWoodNode();
    createSpruceWoodNode();
    createJungleWoodNode();
    createWarpedStemNode();
    createCrimsonStemNode();
    createCobblestoneNode();
    createCoalNode();
    createIronNode();
    createGoldNode();
    createRedstoneNode();
    createLapisLazuliNode();
    createEmeraldNode();
    createDiamondNode();
    createNetheriteNode();
    createObsidianNode();
    createQuartzNode();
    createNetherrackNode();
    createGlowstoneNode();
    createIceNode();
    createEndStoneNode();
    createSandNode();
    createGravelNode();
    createDirtNode();
    createSnowNode();
  }

  /**
   * Builds the shared ingredient of every node recipe and registers the only recipe here that uses
   * plain materials alone.
   */
  private static void createNodeCore() {
    ItemStack item = new ItemStack(Material.ENDER_EYE, 1);
    // Ender eye is a normal item, so the meta returned here is not null and the setters below can
    // be called directly.
    ItemMeta meta = item.getItemMeta();
    // The section sign starts a Minecraft formatting code; 6 colours the name gold and 7 in the
    // lore lines colours them gray, the same pattern every node uses.
    meta.setDisplayName("§6Node Core");
    List<String> lore = new ArrayList<>();
    lore.add("§7An ancient item that");
    lore.add("§7used to create Resource Nodes");
    meta.setLore(lore);
    // Unbreaking level 1 is within that enchantment's normal range, so passing false to skip the
    // level-restriction override still adds it. Its only effect here is the enchantment glint on
    // the item.
    meta.addEnchant(Enchantment.DURABILITY, 1, false);
    // Hides the enchantment line from the tooltip, so players see the glint but not the Unbreaking
    // entry.
    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    // The edited meta is only stored when it is set back on the stack; without this line the name,
    // lore and enchantment would be lost.
    item.setItemMeta(meta);
    // Assigned before any node recipe is built, so the ExactChoice in each node method sees this
    // fully styled item and not a plain ender eye.
    NodeCore = item;
    // The key is in the minecraft namespace and has to differ from every other recipe key
    // registered by this class, which each method does by using its own lowercase item name.
    ShapedRecipe sr = new ShapedRecipe(NamespacedKey.minecraft("nodecore"), item);
    sr.shape("DID", "IDI", "DID");
    sr.setIngredient('I', Material.IRON_INGOT);
    sr.setIngredient('D', Material.DIAMOND);
    // Only once this runs can the recipe be crafted. Each create method ends the same way.
    Bukkit.getServer().addRecipe(sr);
  }

  /**
   * Same steps as every node method below: build the styled display item, store it in its field,
   * then register an 8-around-1 recipe with that item as the result.
   */
  private static void createOakWoodNode() {
    ItemStack item = new ItemStack(Material.OAK_LOG, 1);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§6Oak Wood Node");
    List<String> lore = new ArrayList<>();
    lore.add("§7Generates oak wood");
    // Node lore is a single gray line naming what the node generates; only the Node Core has two
    // lines.
    meta.setLore(lore);
    meta.addEnchant(Enchantment.DURABILITY, 1, false);
    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    item.setItemMeta(meta);
    OakWoodNode = item;
    // As with every node here, the key is the display name in lowercase without spaces, which
    // keeps each key distinct.
    ShapedRecipe sr = new ShapedRecipe(NamespacedKey.minecraft("oakwoodnode"), item);
    // L fills the eight outer slots and N the centre, so a craft takes 8 oak logs and 1 Node Core
    // and gives 1 Oak Wood Node.
    sr.shape("LLL", "LNL", "LLL");
    // ExactChoice matches the whole item including its meta, so a plain ender eye in the centre
    // slot won't match; only an item like the styled Node Core will. The same applies in every
    // node recipe.
    sr.setIngredient('N', new RecipeChoice.ExactChoice(NodeCore));
    sr.setIngredient('L', Material.OAK_LOG);
    Bukkit.getServer().addRecipe(sr);
  }

  /**
   * Copies the oak steps with birch logs as both the display item and the eight ring ingredients.
   */
  private static void createBirchWoodNode() {
    ItemStack item = new ItemStack(Material.BIRCH_LOG, 1);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§6Birch Wood Node");
    List<String> lore = new ArrayList<>();
    lore.add("§7Generates birch wood");
    meta.setLore(lore);
    meta.addEnchant(Enchantment.DURABILITY, 1, false);
    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    item.setItemMeta(meta);
    BirchWoodNode = item;
    ShapedRecipe sr = new ShapedRecipe(NamespacedKey.minecraft("birchwoodnode"), item);
    sr.shape("LLL", "LNL", "LLL");
    sr.setIngredient('N', new RecipeChoice.ExactChoice(NodeCore));
    sr.setIngredient('L', Material.BIRCH_LOG);
    Bukkit.getServer().addRecipe(sr);
  }

  /**
   * Dark oak logs serve as both the display material and the ring ingredient.
   */
  private static void createDarkOakWoodNode() {
    ItemStack item = new ItemStack(Material.DARK_OAK_LOG, 1);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§6Dark Oak Wood Node");
    List<String> lore = new ArrayList<>();
    lore.add("§7Generates dark oak wood");
    meta.setLore(lore);
    meta.addEnchant(Enchantment.DURABILITY, 1, false);
    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    item.setItemMeta(meta);
    DarkOakWoodNode = item;
    ShapedRecipe sr = new ShapedRecipe(NamespacedKey.minecraft("darkoakwoodnode"), item);
    sr.shape("LLL", "LNL", "LLL");
    sr.setIngredient('N', new RecipeChoice.ExactChoice(NodeCore));
    sr.setIngredient('L', Material.DARK_OAK_LOG);
    Bukkit.getServer().addRecipe(sr);
  }

  /**
   * Acacia logs serve as both the display material and the ring ingredient.
   */
  private static void createAcaciaWoodNode() {
    ItemStack item = new ItemStack(Material.ACACIA_LOG, 1);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§6Acacia Wood Node");
    List<String> lore = new ArrayList<>();
    lore.add("§7Generates acacia wood");
    meta.setLore(lore);
    meta.addEnchant(Enchantment.DURABILITY, 1, false);
    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    item.setItemMeta(meta);
    AcaciaWoodNode = item;
    ShapedRecipe sr = new ShapedRecipe(NamespacedKey.minecraft("acaciawoodnode"), item);
    sr.shape("LLL", "LNL", "LLL");
    sr.setIngredient('N', new RecipeChoice.ExactChoice(NodeCore));
    sr.setIngredient('L', Material.ACACIA_LOG);
    Bukkit.getServer().addRecipe(sr);
  }

  /**
   * Jungle logs serve as both the display material and the ring ingredient.
   */
  private static void createJungleWoodNode() {
    ItemStack item = new ItemStack(Material.JUNGLE_LOG, 1);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§6Jungle Wood Node");
    List<String> lore = new ArrayList<>();
    lore.add("§7Generates jungle wood");
    meta.setLore(lore);
    meta.addEnchant(Enchantment.DURABILITY, 1, false);
    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    item.setItemMeta(meta);
    JungleWoodNode = item;
    ShapedRecipe sr = new ShapedRecipe(NamespacedKey.minecraft("junglewoodnode"), item);
    sr.shape("LLL", "LNL", "LLL");
    sr.setIngredient('N', new RecipeChoice.ExactChoice(NodeCore));
    sr.setIngredient('L', Material.JUNGLE_LOG);
    Bukkit.getServer().addRecipe(sr);
  }

  /**
   * Spruce logs serve as both the display material and the ring ingredient; init calls this before
   * jungle, though order does not matter after the Node Core.
   */
  private static void createSpruceWoodNode() {
    ItemStack item = new ItemStack(Material.SPRUCE_LOG, 1);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§6Spruce Wood Node");
    List<String> lore = new ArrayList<>();
    lore.add("§7Generates spruce wood");
    meta.setLore(lore);
    meta.addEnchant(Enchantment.DURABILITY, 1, false);
    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    item.setItemMeta(meta);
    SpruceWoodNode = item;
    ShapedRecipe sr = new ShapedRecipe(NamespacedKey.minecraft("sprucewoodnode"), item);
    sr.shape("LLL", "LNL", "LLL");
    sr.setIngredient('N', new RecipeChoice.ExactChoice(NodeCore));
    sr.setIngredient('L', Material.SPRUCE_LOG);
    Bukkit.getServer().addRecipe(sr);
  }

  /**
   * Warped stems take the place of logs in both the display item and the ring.
   */
  private static void createWarpedStemNode() {
    ItemStack item = new ItemStack(Material.WARPED_STEM, 1);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§6Warped Stem Node");
    List<String> lore = new ArrayList<>();
    lore.add("§7Generates warped stems");
    meta.setLore(lore);
    meta.addEnchant(Enchantment.DURABILITY, 1, false);
    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    item.setItemMeta(meta);
    WarpedStemNode = item;
    ShapedRecipe sr = new ShapedRecipe(NamespacedKey.minecraft("warpedstemnode"), item);
    sr.shape("LLL", "LNL", "LLL");
    sr.setIngredient('N', new RecipeChoice.ExactChoice(NodeCore));
    sr.setIngredient('L', Material.WARPED_STEM);
    Bukkit.getServer().addRecipe(sr);
  }

  /**
   * Crimson stems take the place of logs in both the display item and the ring.
   */
  private static void createCrimsonStemNode() {
    ItemStack item = new ItemStack(Material.CRIMSON_STEM, 1);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§6Crimson Stem Node");
    List<String> lore = new ArrayList<>();
    lore.add("§7Generates crimson stems");
    meta.setLore(lore);
    meta.addEnchant(Enchantment.DURABILITY, 1, false);
    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    item.setItemMeta(meta);
    CrimsonStemNode = item;
    ShapedRecipe sr = new ShapedRecipe(NamespacedKey.minecraft("crimsonstemnode"), item);
    sr.shape("LLL", "LNL", "LLL");
    sr.setIngredient('N', new RecipeChoice.ExactChoice(NodeCore));
    sr.setIngredient('L', Material.CRIMSON_STEM);
    Bukkit.getServer().addRecipe(sr);
  }

  /**
   * Cobblestone serves as both the display material and the ring ingredient.
   */
  private static void createCobblestoneNode() {
    ItemStack item = new ItemStack(Material.COBBLESTONE, 1);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§6Cobblestone Node");
    List<String> lore = new ArrayList<>();
    lore.add("§7Generates cobblestone");
    meta.setLore(lore);
    meta.addEnchant(Enchantment.DURABILITY, 1, false);
    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    item.setItemMeta(meta);
    CobblestoneNode = item;
    ShapedRecipe sr = new ShapedRecipe(NamespacedKey.minecraft("cobblestonenode"), item);
    sr.shape("LLL", "LNL", "LLL");
    sr.setIngredient('N', new RecipeChoice.ExactChoice(NodeCore));
    sr.setIngredient('L', Material.COBBLESTONE);
    Bukkit.getServer().addRecipe(sr);
  }

  /**
   * From here on the display material and the ingredient can differ: the node shows as coal ore,
   * while the ring is 8 coal items.
   */
  private static void createCoalNode() {
    ItemStack item = new ItemStack(Material.COAL_ORE, 1);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§6Coal Node");
    List<String> lore = new ArrayList<>();
    lore.add("§7Generates coal");
    meta.setLore(lore);
    meta.addEnchant(Enchantment.DURABILITY, 1, false);
    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    item.setItemMeta(meta);
    CoalNode = item;
    ShapedRecipe sr = new ShapedRecipe(NamespacedKey.minecraft("coalnode"), item);
    sr.shape("LLL", "LNL", "LLL");
    sr.setIngredient('N', new RecipeChoice.ExactChoice(NodeCore));
    sr.setIngredient('L', Material.COAL);
    Bukkit.getServer().addRecipe(sr);
  }

  /**
   * The node shows as iron ore, while the ring is 8 iron ingots, the same ingredient the Node Core
   * recipe uses at its edges.
   */
  private static void createIronNode() {
    ItemStack item = new ItemStack(Material.IRON_ORE, 1);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§6Iron Node");
    List<String> lore = new ArrayList<>();
    lore.add("§7Generates iron");
    meta.setLore(lore);
    meta.addEnchant(Enchantment.DURABILITY, 1, false);
    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    item.setItemMeta(meta);
    IronNode = item;
    ShapedRecipe sr = new ShapedRecipe(NamespacedKey.minecraft("ironnode"), item);
    sr.shape("LLL", "LNL", "LLL");
    sr.setIngredient('N', new RecipeChoice.ExactChoice(NodeCore));
    sr.setIngredient('L', Material.IRON_INGOT);
    Bukkit.getServer().addRecipe(sr);
  }

  /**
   * The node shows as gold ore; the ring is 8 gold ingots.
   */
  private static void createGoldNode() {
    ItemStack item = new ItemStack(Material.GOLD_ORE, 1);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§6Gold Node");
    List<String> lore = new ArrayList<>();
    lore.add("§7Generates gold");
    meta.setLore(lore);
    meta.addEnchant(Enchantment.DURABILITY, 1, false);
    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    item.setItemMeta(meta);
    GoldNode = item;
    ShapedRecipe sr = new ShapedRecipe(NamespacedKey.minecraft("goldnode"), item);
    sr.shape("LLL", "LNL", "LLL");
    sr.setIngredient('N', new RecipeChoice.ExactChoice(NodeCore));
    sr.setIngredient('L', Material.GOLD_INGOT);
    Bukkit.getServer().addRecipe(sr);
  }

  /**
   * The node shows as redstone ore; the ring is 8 redstone dust.
   */
  private static void createRedstoneNode() {
    ItemStack item = new ItemStack(Material.REDSTONE_ORE, 1);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§6Redstone Node");
    List<String> lore = new ArrayList<>();
    lore.add("§7Generates redstone");
    meta.setLore(lore);
    meta.addEnchant(Enchantment.DURABILITY, 1, false);
    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    item.setItemMeta(meta);
    RedstoneNode = item;
    ShapedRecipe sr = new ShapedRecipe(NamespacedKey.minecraft("redstonenode"), item);
    sr.shape("LLL", "LNL", "LLL");
    sr.setIngredient('N', new RecipeChoice.ExactChoice(NodeCore));
    sr.setIngredient('L', Material.REDSTONE);
    Bukkit.getServer().addRecipe(sr);
  }

  /**
   * The node shows as lapis ore; the ring is 8 lapis lazuli items.
   */
  private static void createLapisLazuliNode() {
    ItemStack item = new ItemStack(Material.LAPIS_ORE, 1);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§6Lapis Lazuli Node");
    List<String> lore = new ArrayList<>();
    lore.add("§7Generates lapis lazuli");
    meta.setLore(lore);
    meta.addEnchant(Enchantment.DURABILITY, 1, false);
    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    item.setItemMeta(meta);
    LapisLazuliNode = item;
    ShapedRecipe sr = new ShapedRecipe(NamespacedKey.minecraft("lapislazulinode"), item);
    sr.shape("LLL", "LNL", "LLL");
    sr.setIngredient('N', new RecipeChoice.ExactChoice(NodeCore));
    sr.setIngredient('L', Material.LAPIS_LAZULI);
    Bukkit.getServer().addRecipe(sr);
  }

  /**
   * The node shows as emerald ore; the ring is 8 emeralds.
   */
  private static void createEmeraldNode() {
    ItemStack item = new ItemStack(Material.EMERALD_ORE, 1);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§6Emerald Node");
    List<String> lore = new ArrayList<>();
    lore.add("§7Generates emeralds");
    meta.setLore(lore);
    meta.addEnchant(Enchantment.DURABILITY, 1, false);
    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    item.setItemMeta(meta);
    EmeraldNode = item;
    ShapedRecipe sr = new ShapedRecipe(NamespacedKey.minecraft("emeraldnode"), item);
    sr.shape("LLL", "LNL", "LLL");
    sr.setIngredient('N', new RecipeChoice.ExactChoice(NodeCore));
    sr.setIngredient('L', Material.EMERALD);
    Bukkit.getServer().addRecipe(sr);
  }

  /**
   * The node shows as diamond ore; the ring is 8 diamonds, so with the 5 in its Node Core one
   * Diamond Node takes 13 diamonds in all.
   */
  private static void createDiamondNode() {
    ItemStack item = new ItemStack(Material.DIAMOND_ORE, 1);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§6Diamond Node");
    List<String> lore = new ArrayList<>();
    lore.add("§7Generates diamonds");
    meta.setLore(lore);
    meta.addEnchant(Enchantment.DURABILITY, 1, false);
    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    item.setItemMeta(meta);
    DiamondNode = item;
    ShapedRecipe sr = new ShapedRecipe(NamespacedKey.minecraft("diamondnode"), item);
    sr.shape("LLL", "LNL", "LLL");
    sr.setIngredient('N', new RecipeChoice.ExactChoice(NodeCore));
    sr.setIngredient('L', Material.DIAMOND);
    Bukkit.getServer().addRecipe(sr);
  }

  /**
   * The node shows as ancient debris; the ring is 8 netherite ingots.
   */
  private static void createNetheriteNode() {
    ItemStack item = new ItemStack(Material.ANCIENT_DEBRIS, 1);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§6Netherite Node");
    List<String> lore = new ArrayList<>();
    lore.add("§7Generates netherite");
    meta.setLore(lore);
    meta.addEnchant(Enchantment.DURABILITY, 1, false);
    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    item.setItemMeta(meta);
    NetheriteNode = item;
    ShapedRecipe sr = new ShapedRecipe(NamespacedKey.minecraft("netheritenode"), item);
    sr.shape("LLL", "LNL", "LLL");
    sr.setIngredient('N', new RecipeChoice.ExactChoice(NodeCore));
    sr.setIngredient('L', Material.NETHERITE_INGOT);
    Bukkit.getServer().addRecipe(sr);
  }

  /**
   * Obsidian serves as both the display material and the ring ingredient.
   */
  private static void createObsidianNode() {
    ItemStack item = new ItemStack(Material.OBSIDIAN, 1);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§6Obsidian Node");
    List<String> lore = new ArrayList<>();
    lore.add("§7Generates obsidian");
    meta.setLore(lore);
    meta.addEnchant(Enchantment.DURABILITY, 1, false);
    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    item.setItemMeta(meta);
    ObsidianNode = item;
    ShapedRecipe sr = new ShapedRecipe(NamespacedKey.minecraft("obsidiannode"), item);
    sr.shape("LLL", "LNL", "LLL");
    sr.setIngredient('N', new RecipeChoice.ExactChoice(NodeCore));
    sr.setIngredient('L', Material.OBSIDIAN);
    Bukkit.getServer().addRecipe(sr);
  }

  /**
   * The node shows as nether quartz ore; the ring is 8 quartz items.
   */
  private static void createQuartzNode() {
    ItemStack item = new ItemStack(Material.NETHER_QUARTZ_ORE, 1);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§6Quartz Node");
    List<String> lore = new ArrayList<>();
    lore.add("§7Generates quartz");
    meta.setLore(lore);
    meta.addEnchant(Enchantment.DURABILITY, 1, false);
    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    item.setItemMeta(meta);
    QuartzNode = item;
    ShapedRecipe sr = new ShapedRecipe(NamespacedKey.minecraft("quartznode"), item);
    sr.shape("LLL", "LNL", "LLL");
    sr.setIngredient('N', new RecipeChoice.ExactChoice(NodeCore));
    sr.setIngredient('L', Material.QUARTZ);
    Bukkit.getServer().addRecipe(sr);
  }

  /**
   * Netherrack serves as both the display material and the ring ingredient.
   */
  private static void createNetherrackNode() {
    ItemStack item = new ItemStack(Material.NETHERRACK, 1);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§6Netherrack Node");
    List<String> lore = new ArrayList<>();
    lore.add("§7Generates netherrack");
    meta.setLore(lore);
    meta.addEnchant(Enchantment.DURABILITY, 1, false);
    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    item.setItemMeta(meta);
    NetherrackNode = item;
    ShapedRecipe sr = new ShapedRecipe(NamespacedKey.minecraft("netherracknode"), item);
    sr.shape("LLL", "LNL", "LLL");
    sr.setIngredient('N', new RecipeChoice.ExactChoice(NodeCore));
    sr.setIngredient('L', Material.NETHERRACK);
    Bukkit.getServer().addRecipe(sr);
  }

  /**
   * The node shows as a glowstone block; the ring is 8 glowstone dust.
   */
  private static void createGlowstoneNode() {
    ItemStack item = new ItemStack(Material.GLOWSTONE, 1);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§6Glowstone Node");
    List<String> lore = new ArrayList<>();
    lore.add("§7Generates glowstone");
    meta.setLore(lore);
    meta.addEnchant(Enchantment.DURABILITY, 1, false);
    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    item.setItemMeta(meta);
    GlowstoneNode = item;
    ShapedRecipe sr = new ShapedRecipe(NamespacedKey.minecraft("glowstonenode"), item);
    sr.shape("LLL", "LNL", "LLL");
    sr.setIngredient('N', new RecipeChoice.ExactChoice(NodeCore));
    sr.setIngredient('L', Material.GLOWSTONE_DUST);
    Bukkit.getServer().addRecipe(sr);
  }

  /**
   * Sand serves as both the display material and the ring ingredient.
   */
  private static void createSandNode() {
    ItemStack item = new ItemStack(Material.SAND, 1);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§6Sand Node");
    List<String> lore = new ArrayList<>();
    lore.add("§7Generates sand");
    meta.setLore(lore);
    meta.addEnchant(Enchantment.DURABILITY, 1, false);
    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    item.setItemMeta(meta);
    SandNode = item;
    ShapedRecipe sr = new ShapedRecipe(NamespacedKey.minecraft("sandnode"), item);
    sr.shape("LLL", "LNL", "LLL");
    sr.setIngredient('N', new RecipeChoice.ExactChoice(NodeCore));
    sr.setIngredient('L', Material.SAND);
    Bukkit.getServer().addRecipe(sr);
  }

  /**
   * Gravel serves as both the display material and the ring ingredient.
   */
  private static void createGravelNode() {
    ItemStack item = new ItemStack(Material.GRAVEL, 1);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§6Gravel Node");
    List<String> lore = new ArrayList<>();
    lore.add("§7Generates gravel");
    meta.setLore(lore);
    meta.addEnchant(Enchantment.DURABILITY, 1, false);
    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    item.setItemMeta(meta);
    GravelNode = item;
    ShapedRecipe sr = new ShapedRecipe(NamespacedKey.minecraft("gravelnode"), item);
    sr.shape("LLL", "LNL", "LLL");
    sr.setIngredient('N', new RecipeChoice.ExactChoice(NodeCore));
    sr.setIngredient('L', Material.GRAVEL);
    Bukkit.getServer().addRecipe(sr);
  }

  /**
   * Dirt serves as both the display material and the ring ingredient.
   */
  private static void createDirtNode() {
    ItemStack item = new ItemStack(Material.DIRT, 1);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§6Dirt Node");
    List<String> lore = new ArrayList<>();
    lore.add("§7Generates dirt");
    meta.setLore(lore);
    meta.addEnchant(Enchantment.DURABILITY, 1, false);
    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    item.setItemMeta(meta);
    DirtNode = item;
    ShapedRecipe sr = new ShapedRecipe(NamespacedKey.minecraft("dirtnode"), item);
    sr.shape("LLL", "LNL", "LLL");
    sr.setIngredient('N', new RecipeChoice.ExactChoice(NodeCore));
    sr.setIngredient('L', Material.DIRT);
    Bukkit.getServer().addRecipe(sr);
  }

  /**
   * Ice serves as both the display material and the ring ingredient.
   */
  private static void createIceNode() {
    ItemStack item = new ItemStack(Material.ICE, 1);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§6Ice Node");
    List<String> lore = new ArrayList<>();
    lore.add("§7Generates ice");
    meta.setLore(lore);
    meta.addEnchant(Enchantment.DURABILITY, 1, false);
    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    item.setItemMeta(meta);
    IceNode = item;
    ShapedRecipe sr = new ShapedRecipe(NamespacedKey.minecraft("icenode"), item);
    sr.shape("LLL", "LNL", "LLL");
    sr.setIngredient('N', new RecipeChoice.ExactChoice(NodeCore));
    sr.setIngredient('L', Material.ICE);
    Bukkit.getServer().addRecipe(sr);
  }

  /**
   * The node shows as a snow block, while the ring ingredient is Material.SNOW, the snow layer
   * item.
   */
  private static void createSnowNode() {
    ItemStack item = new ItemStack(Material.SNOW_BLOCK, 1);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§6Snow Node");
    List<String> lore = new ArrayList<>();
    lore.add("§7Generates snow");
    meta.setLore(lore);
    meta.addEnchant(Enchantment.DURABILITY, 1, false);
    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    item.setItemMeta(meta);
    SnowNode = item;
    ShapedRecipe sr = new ShapedRecipe(NamespacedKey.minecraft("snownode"), item);
    sr.shape("LLL", "LNL", "LLL");
    sr.setIngredient('N', new RecipeChoice.ExactChoice(NodeCore));
    sr.setIngredient('L', Material.SNOW);
    Bukkit.getServer().addRecipe(sr);
  }

  /**
   * Built last in the file but called before sand, gravel, dirt and snow in init; end stone serves
   * as both the display material and the ring ingredient.
   */
  private static void createEndStoneNode() {
    ItemStack item = new ItemStack(Material.END_STONE, 1);
    ItemMeta meta = item.getItemMeta();
    meta.setDisplayName("§6End Stone Node");
    List<String> lore = new ArrayList<>();
    lore.add("§7Generates end stone");
    meta.setLore(lore);
    meta.addEnchant(Enchantment.DURABILITY, 1, false);
    meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
    item.setItemMeta(meta);
    EndStoneNode = item;
    ShapedRecipe sr = new ShapedRecipe(NamespacedKey.minecraft("endstonenode"), item);
    sr.shape("LLL", "LNL", "LLL");
    sr.setIngredient('N', new RecipeChoice.ExactChoice(NodeCore));
    sr.setIngredient('L', Material.END_STONE);
    Bukkit.getServer().addRecipe(sr);
  }

}
