/*
 * Tests placing, growing, mining and removing resource nodes, and holds the shared table and
 * helpers the other test classes import. NODES lists every node with its config key, grown block,
 * bat name and expected hand drops. config builds a settings file in which a node's index sets its
 * growth time, and seconds reads that time back, so the timing checks in every class depend on the
 * list's order. The helpers place nodes from steve's inventory, tick until they have grown and
 * collect the Item entities a break creates; the tests then compare blocks, markers and messages
 * against the table.
 */
package me.syntaxerror.resourcenodes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 5 to 7: placing, mining and removing each of the 27 nodes, and the rules they rest on.
 */
class NodeTest {

    /** A node: its item, config key, block, bat name, what mining by hand drops and how many. */
    record Node(String item, String key, Material block, String bat, Set<Material> drops, int min, int max, Material silk) {

        /**
         * For nodes with one drop kind: wraps it in a one-element set.
         */
        Node(String item, String key, Material block, String bat, Material drop, int min, int max, Material silk) {
            this(item, key, block, bat, Set.of(drop), min, max, silk);
        }

        /**
         * For nodes that drop their own block once by hand and have no silk touch entry; silk
         * stays null, and the silk touch test skips such nodes.
         */
        Node(String item, String key, Material block, String bat) {
            this(item, key, block, bat, block, 1, 1, null);
        }

        /** Every count of drops from min to max. */
        Set<Integer> counts() {
            // Builds the set that the random count tests must see in full; for lapis lazuli, min 4
            // and max 9, this is {4, 5, 6, 7, 8, 9}.
            Set<Integer> counts = new HashSet<>();
            for (int n = min; n <= max; n++) {
                counts.add(n);
            }
            return counts;
        }
    }

    /**
     * The order carries meaning. The first eight entries are the log and stem nodes that the
     * stripped-log tests take by index, and an entry's position sets its growth time through
     * config and seconds. drops, min and max describe mining by hand; silk is the block a
     * silk-touch tool should drop when silktouchdrops is on.
     */
    static final List<Node> NODES = List.of(
        new Node("oakwoodnode", "oakwood", Material.OAK_LOG, "Oak Wood"),
        new Node("birchwoodnode", "birchwood", Material.BIRCH_LOG, "Birch Wood"),
        new Node("sprucewoodnode", "sprucewood", Material.SPRUCE_LOG, "Spruce Wood"),
        new Node("darkoakwoodnode", "darkoakwood", Material.DARK_OAK_LOG, "Dark Oak Wood"),
        new Node("acaciawoodnode", "acaciawood", Material.ACACIA_LOG, "Acacia Wood"),
        new Node("junglewoodnode", "junglewood", Material.JUNGLE_LOG, "Jungle Wood"),
        new Node("warpedstemnode", "warpedstem", Material.WARPED_STEM, "Warped Stem"),
        new Node("crimsonstemnode", "crimsonstem", Material.CRIMSON_STEM, "Crimson Stem"),
        new Node("cobblestonenode", "cobblestone", Material.COBBLESTONE, "Cobblestone"),
        new Node("coalnode", "coal", Material.COAL_ORE, "Coal", Material.COAL, 1, 1, Material.COAL_ORE),
        new Node("ironnode", "iron", Material.IRON_ORE, "Iron", Material.IRON_INGOT, 1, 1, Material.IRON_ORE),
        new Node("goldnode", "gold", Material.GOLD_ORE, "Gold", Material.GOLD_INGOT, 1, 1, Material.GOLD_ORE),
        new Node("redstonenode", "redstone", Material.REDSTONE_ORE, "Redstone", Material.REDSTONE, 4, 5, Material.REDSTONE_ORE),
        new Node("lapislazulinode", "lapislazuli", Material.LAPIS_ORE, "Lapis Lazuli", Material.LAPIS_LAZULI, 4, 9, Material.LAPIS_ORE),
        new Node("emeraldnode", "emerald", Material.EMERALD_ORE, "Emerald", Material.EMERALD, 1, 1, Material.EMERALD_ORE),
        new Node("diamondnode", "diamond", Material.DIAMOND_ORE, "Diamond", Material.DIAMOND, 1, 1, Material.DIAMOND_ORE),
        new Node("netheritenode", "netherite", Material.ANCIENT_DEBRIS, "Netherite", Material.NETHERITE_SCRAP, 1, 1, Material.ANCIENT_DEBRIS),
        new Node("obsidiannode", "obsidian", Material.OBSIDIAN, "Obsidian"),
        new Node("quartznode", "quartz", Material.NETHER_QUARTZ_ORE, "Quartz", Material.QUARTZ, 1, 1, Material.NETHER_QUARTZ_ORE),
        new Node("netherracknode", "netherrack", Material.NETHERRACK, "Netherrack"),
        new Node("glowstonenode", "glowstone", Material.GLOWSTONE, "Glowstone", Material.GLOWSTONE_DUST, 2, 4, Material.GLOWSTONE),
        new Node("sandnode", "sand", Material.SAND, "Sand"),
        new Node("gravelnode", "gravel", Material.GRAVEL, "Gravel", Set.of(Material.GRAVEL, Material.FLINT), 1, 1, null),
        new Node("dirtnode", "dirt", Material.DIRT, "Dirt"),
        new Node("icenode", "ice", Material.ICE, "Ice"),
        new Node("snownode", "snow", Material.SNOW_BLOCK, "Snow", Material.SNOWBALL, 4, 4, Material.SNOW_BLOCK),
        new Node("endstonenode", "endstone", Material.END_STONE, "End Stone"));

    /**
     * Prefix of every node bat name, armor stand name and node message the tests match;
     * entitiesNamed compares whole names, so it must be included.
     */
    static final String GOLD = "\u00a76";

    @TempDir
    Path folder;

    /** A config in which node i grows back after i + 1 seconds, so a wrong key shows. */
    static String config(boolean silkTouchDrops) {
        // For example, the output starts with nodecrafting: true, then silktouchdrops, then
        // blocktimes. Under blocktimes come oakwood: 1, birchwood: 2 and so on up to endstone: 27,
        // each indented two spaces.
        StringBuilder config = new StringBuilder("nodecrafting: true\nsilktouchdrops: " + silkTouchDrops + "\nblocktimes:\n");
        for (int i = 0; i < NODES.size(); i++) {
            config.append("  ").append(NODES.get(i).key).append(": ").append(i + 1).append('\n');
        }
        return config.toString();
    }

    static int seconds(Node node) {
        // Must agree with config: node 0 is 1 second, or 20 ticks. Records compare by value, so a
        // Node from node() is found, while one not in NODES gives 0 because indexOf returns -1.
        return NODES.indexOf(node) + 1;
    }

    static Node node(String item) {
        // Throws NoSuchElementException for an unknown item name.
        return NODES.stream().filter(n -> n.item.equals(item)).findFirst().orElseThrow();
    }

    /** Gives steve the node item and places it at (x, 64, 0); returns what the server printed. */
    static List<String> place(TestServer s, Node node, int x) {
        return place(s, node, x, 0);
    }

    /** The same, when the node item lands in the given slot. */
    static List<String> place(TestServer s, Node node, int x, int slot) {
        // The resourcenodes command gives steve the node item, and hold selects the slot the
        // caller says it lands in.
        s.run("cmd steve resourcenodes " + node.item, "hold steve " + slot);
        return s.run("place steve " + x + " 64 0");
    }

    /** Places the node, from the given slot, and ticks until it has grown. */
    static void placeGrown(TestServer s, Node node, int x, int slot) {
        place(s, node, x, slot);
        // 20 ticks per configured second plus one more, the first tick at which the everyNode test
        // sees the block grown.
        s.run("tick " + (20 * seconds(node) + 1));
        assertEquals(node.block, s.block(x, 64, 0), node.item);
    }

    /** Mines the block with what steve holds and returns the dropped stacks it gave. */
    static List<Item> mine(TestServer s, int x) {
        // Taking a snapshot first means drops left from earlier breaks or clicks are not counted;
        // only new Item entities are returned, as whole stacks.
        Set<Entity> before = new HashSet<>(s.world().getEntities());
        s.run("break steve " + x + " 64 0");
        List<Item> dropped = new ArrayList<>();
        for (Entity e : s.world().getEntities()) {
            if (!before.contains(e) && e instanceof Item item) {
                dropped.add(item);
            }
        }
        return dropped;
    }

    static List<Entity> entitiesNamed(TestServer s, EntityType type, String name) {
        // Matches type and the exact custom name; entities with no name never match, since equals
        // on null is false.
        return s.world().getEntities().stream()
                .filter(e -> e.getType() == type && name.equals(e.getCustomName())).toList();
    }

    @Test
    void everyNodePlacesGrowsIsMinedGrowsBackAndIsRemoved() throws Exception {
        TestServer s = new TestServer(folder, config(true));
        s.run("join steve op");
        for (int i = 0; i < NODES.size(); i++) {
            Node node = NODES.get(i);
            int x = 4 * i;
            assertTrue(place(s, node, x).contains("[to steve] " + GOLD + "You have placed a Resource Node"), node.item);
            // An empty inventory shows the single node item was used up by placing.
            assertEquals(List.of(), s.run("inv steve"), node.item + " item used up");
            assertEquals(Material.BEDROCK, s.block(x, 64, 0), node.item);
            List<Entity> bats = entitiesNamed(s, EntityType.BAT, GOLD + node.bat);
            assertEquals(1, bats.size(), node.item);
            // The bat is centred on the block, at x + 0.5.
            assertEquals(x + 0.5, bats.get(0).getLocation().getX(), 1e-9);
            // Only the ice node's bat is invisible, and only the ice node also gets an armor stand
            // with the same name.
            assertEquals(node.item.equals("icenode"), ((LivingEntity) bats.get(0)).isInvisible(), node.item);
            assertEquals(node.item.equals("icenode") ? 1 : 0, entitiesNamed(s, EntityType.ARMOR_STAND, GOLD + node.bat).size());

            // At exactly 20 * seconds ticks the block is still bedrock, and one tick later it has
            // grown; for node 0 that is bedrock at tick 20 and the log at tick 21.
            s.run("tick " + 20 * seconds(node));
            assertEquals(Material.BEDROCK, s.block(x, 64, 0), node.item + " grown too early");
            s.run("tick");
            assertEquals(node.block, s.block(x, 64, 0), node.item + " grown");

            // Mined by hand, since placing emptied the inventory, so the drops follow drops, min
            // and max rather than the silk entry.
            List<Item> dropped = mine(s, x);
            int count = 0;
            for (Item item : dropped) {
                assertTrue(node.drops.contains(item.getItemStack().getType()), node.item + " drops " + item.getItemStack().getType());
                // Here amounts are summed across stacks, so snow's four snowballs pass whether
                // they come as one stack or several.
                count += item.getItemStack().getAmount();
            }
            assertTrue(count >= node.min && count <= node.max, node.item + " drops " + count);
            // Mining does not leave air: the node goes back to bedrock and regrows after the same
            // time.
            assertEquals(Material.BEDROCK, s.block(x, 64, 0), node.item + " mined");
            s.run("tick " + 20 * seconds(node));
            assertEquals(Material.BEDROCK, s.block(x, 64, 0), node.item + " grown back too early");
            s.run("tick");
            assertEquals(node.block, s.block(x, 64, 0), node.item + " grown back");

            // The pause keeps the removal click from being ignored as on cooldown, which
            // aClickOnCooldownLeavesTheNodeForALaterClick tests.
            Thread.sleep(60);
            Set<Entity> before = new HashSet<>(s.world().getEntities());
            assertEquals(List.of("[to steve] " + GOLD + "You have removed a Resource Node"), s.run("click steve " + x + " 64 0"));
            assertEquals(Material.AIR, s.block(x, 64, 0), node.item + " removed");
            assertEquals(List.of(), entitiesNamed(s, EntityType.BAT, GOLD + node.bat));
            assertEquals(List.of(), entitiesNamed(s, EntityType.ARMOR_STAND, GOLD + node.bat));
            List<Entity> added = s.world().getEntities().stream().filter(e -> !before.contains(e)).toList();
            // Exactly one new entity must appear: the dropped node item, carrying the same gold
            // display name the item has.
            assertEquals(1, added.size(), node.item);
            // Looks up the node item's display name in PluginStartTest.ITEMS, whose entries pair
            // an item with its name.
            String name = Arrays.stream(PluginStartTest.ITEMS).filter(it -> it[0].equals(node.item)).findFirst().orElseThrow()[1];
            assertEquals(GOLD + name, ((Item) added.get(0)).getItemStack().getItemMeta().getDisplayName(), node.item);
        }
    }

    @Test
    void aNodePlacedFromEitherHandUsesOneItemOfThatStack() throws Exception {
        TestServer s = new TestServer(folder, config(true));
        // Each node gets its own player, so every inventory starts empty; the two placements go to
        // x 4i and 4i + 2.
        for (int i = 0; i < NODES.size(); i++) {
            Node node = NODES.get(i);
            String p = "p" + i, placed = "[to " + p + "] " + GOLD + "You have placed a Resource Node";
            // Slots 1 and 2 each hold one node item; the one in slot 2 is placed.
            s.run("join " + p + " op", "give " + p + " STONE", "cmd " + p + " resourcenodes " + node.item, "hold " + p + " 1",
                    "swap " + p, "give " + p + " DIRT", "cmd " + p + " resourcenodes " + node.item, "swap " + p, "hold " + p + " 2");
            assertEquals(List.of(placed), s.run("place " + p + " " + 4 * i + " 64 0"), node.item);
            List<String> inv = s.run("inv " + p);
            // inv lists slot 0, slot 1 and then the off hand. Slot 2, which was placed from, is
            // gone, while slot 1 still holds its node item, shown by its block's material.
            assertEquals(List.of("0 STONE 1 -", "off DIRT 1 -"), List.of(inv.get(0), inv.get(2)), node.item);
            assertTrue(inv.get(1).startsWith("1 " + node.block + " 1 "), node.item + " kept in slot 1");
            // The same item from the off hand, with the main hand empty.
            s.run("hold " + p + " 1", "swap " + p, "hold " + p + " 3");
            assertEquals(List.of(placed), s.run("place " + p + " " + (4 * i + 2) + " 64 0"), node.item);
            // The off hand no longer shows, so its one node item was used.
            assertEquals(List.of("0 STONE 1 -", "1 DIRT 1 -"), s.run("inv " + p), node.item);
            assertEquals(Material.BEDROCK, s.block(4 * i + 2, 64, 0), node.item);
            // One bat per placed node.
            assertEquals(2, entitiesNamed(s, EntityType.BAT, GOLD + node.bat).size(), node.item);
        }
    }

    @Test
    void aClickOnCooldownLeavesTheNodeForALaterClick() throws Exception {
        TestServer s = new TestServer(folder, config(true));
        s.run("join steve op");
        Node netherite = node("netheritenode");
        place(s, netherite, 0);
        // Both nodes stay ungrown bedrock; a click removes a node even before it grows.
        place(s, netherite, 4);
        s.run("click steve 0 64 0");
        // This second click comes straight after the first, so it prints nothing and removes
        // nothing.
        assertEquals(List.of(), s.run("click steve 4 64 0"));
        assertEquals(Material.BEDROCK, s.block(4, 64, 0));
        assertEquals(1, entitiesNamed(s, EntityType.BAT, GOLD + netherite.bat).size());
        Thread.sleep(60);
        assertEquals(List.of("[to steve] " + GOLD + "You have removed a Resource Node"), s.run("click steve 4 64 0"));
        // Two Item entities: the node items dropped by the two removals.
        assertEquals(2, s.world().getEntities().stream().filter(e -> e instanceof Item).count());
    }

    @Test
    void silkTouchDropsTheOreOnlyWhenSilktouchdropsIsSet() throws Exception {
        for (boolean silkTouchDrops : new boolean[] {true, false}) {
            // A separate folder per setting gives each server its own data.
            TestServer s = new TestServer(folder.resolve("silk" + silkTouchDrops), config(silkTouchDrops));
            // The pickaxe takes slot 0, so each node item lands in slot 1. placeGrown holds slot 1
            // for placing, and slot 0 is held again to mine.
            s.run("join steve op", "give steve DIAMOND_PICKAXE 1 SILK_TOUCH");
            int x = 0;
            for (Node node : NODES) {
                // Only nodes whose table entry names a silk block are tested.
                if (node.silk == null) {
                    continue;
                }
                x += 4;
                placeGrown(s, node, x, 1);
                s.run("hold steve 0");
                List<Item> dropped = mine(s, x);
                if (silkTouchDrops) {
                    // With silktouchdrops on, a silk-touch pickaxe yields exactly one stack of the
                    // node's block, such as DIAMOND_ORE.
                    assertEquals(1, dropped.size(), node.item);
                    assertEquals(node.silk, dropped.get(0).getItemStack().getType(), node.item);
                } else {
                    // With it off, the same pickaxe gives the usual hand drops, counted here as
                    // stacks.
                    assertTrue(dropped.size() >= node.min && dropped.size() <= node.max, node.item + " drops " + dropped.size());
                    dropped.forEach(d -> assertTrue(node.drops.contains(d.getItemStack().getType()), node.item));
                }
            }
        }
    }

    @Test
    void randomDropCountsReachBothBoundsAndNoFurther() throws Exception {
        TestServer s = new TestServer(folder, config(true));
        s.run("join steve op");
        // The four nodes with a count range or two drop kinds; 300 mines each should show every
        // count from min to max and every kind.
        for (String item : new String[] {"lapislazulinode", "redstonenode", "glowstonenode", "gravelnode"}) {
            Node node = node(item);
            placeGrown(s, node, 0, 0);
            Set<Integer> counts = new HashSet<>();
            Set<Material> kinds = new HashSet<>();
            for (int i = 0; i < 300; i++) {
                List<Item> dropped = mine(s, 0);
                // Stack count, not item amount, is compared with counts().
                counts.add(dropped.size());
                dropped.forEach(d -> kinds.add(d.getItemStack().getType()));
                // Removal is not needed for counting, since mine only returns entities it created.
                dropped.forEach(Entity::remove);
                // Mining leaves bedrock, so 20 * seconds + 1 ticks regrow the node before the next
                // mine.
                s.run("tick " + (20 * seconds(node) + 1));
            }
            assertEquals(node.counts(), counts, item);
            assertEquals(node.drops, kinds, item);
            Thread.sleep(60);
            // Removes the node so the next item can be placed at the same x.
            s.run("click steve 0 64 0");
        }
    }

    @Test
    void strippedLogsDropStrippedAndGrowBackAsLogs() throws Exception {
        TestServer s = new TestServer(folder, config(true));
        s.run("join steve op");
        for (int i = 0; i < 8; i++) {
            Node node = NODES.get(i);
            // For oak, OAK_LOG becomes STRIPPED_OAK_LOG; Material.valueOf throws
            // IllegalArgumentException for a name with no such constant.
            Material stripped = Material.valueOf("STRIPPED_" + node.block.name());
            placeGrown(s, node, 4 * i, 0);
            // setblock replaces only the block; the node stays, as the bedrock check below shows.
            s.run("setblock " + 4 * i + " 64 0 " + stripped);
            List<Item> dropped = mine(s, 4 * i);
            assertEquals(1, dropped.size(), node.item);
            assertEquals(stripped, dropped.get(0).getItemStack().getType(), node.item);
            assertEquals(Material.BEDROCK, s.block(4 * i, 64, 0));
            s.run("tick " + (20 * seconds(node) + 1));
            // It regrows as the plain log, not the stripped one.
            assertEquals(node.block, s.block(4 * i, 64, 0), node.item);
        }
    }

    @Test
    void grassOnADirtNodeDropsDirtOrWithSilkTouchTheGrassBlock() throws Exception {
        TestServer s = new TestServer(folder, config(true));
        // The silk-touch shovel takes slot 0, so the dirt node item goes to slot 1.
        s.run("join steve op", "give steve IRON_SHOVEL 1 SILK_TOUCH");
        Node dirt = node("dirtnode");
        placeGrown(s, dirt, 0, 1);
        // After placing, slot 1 is empty, so holding it mines the grass by hand.
        s.run("setblock 0 64 0 GRASS_BLOCK", "hold steve 1");
        List<Item> dropped = mine(s, 0);
        // By hand, grass on a dirt node drops dirt.
        assertEquals(List.of(Material.DIRT), dropped.stream().map(d -> d.getItemStack().getType()).toList());
        s.run("tick " + (20 * seconds(dirt) + 1));
        // It regrows as dirt, not grass.
        assertEquals(Material.DIRT, s.block(0, 64, 0));
        s.run("setblock 0 64 0 GRASS_BLOCK", "hold steve 0");
        dropped = mine(s, 0);
        // With the silk-touch shovel it drops the grass block itself.
        assertEquals(List.of(Material.GRASS_BLOCK), dropped.stream().map(d -> d.getItemStack().getType()).toList());
    }

    @Test
    void woodNodesClickedWithAnAxeStay() throws Exception {
        TestServer s = new TestServer(folder, config(true));
        // The axe sits in slot 0, and each node item lands in slot 1.
        s.run("join steve op", "give steve IRON_AXE");
        for (int i = 0; i < 8; i++) {
            Node node = NODES.get(i);
            placeGrown(s, node, 4 * i, 1);
            s.run("hold steve 0");
            // Clicking a grown log node with an axe prints nothing, leaves the log unstripped and
            // keeps the bat.
            assertEquals(List.of(), s.run("click steve " + 4 * i + " 64 0"));
            assertEquals(node.block, s.block(4 * i, 64, 0), node.item);
            assertEquals(1, entitiesNamed(s, EntityType.BAT, GOLD + node.bat).size(), node.item);
        }
    }

    @Test
    void aNodeWhoseBatIsGoneStaysBedrock() throws Exception {
        TestServer s = new TestServer(folder, config(true));
        s.run("join steve op");
        for (int i = 0; i < NODES.size(); i++) {
            Node node = NODES.get(i);
            placeGrown(s, node, 4 * i, 0);
            mine(s, 4 * i);
            // The bat is removed after mining, while the block is bedrock, and the node must then
            // stay bedrock past its full growth time.
            entitiesNamed(s, EntityType.BAT, GOLD + node.bat).forEach(Entity::remove);
            s.run("tick " + (20 * seconds(node) + 1));
            assertEquals(Material.BEDROCK, s.block(4 * i, 64, 0), node.item);
        }
    }

    @Test
    void plainBlocksAreLeftAlone() throws Exception {
        TestServer s = new TestServer(folder, config(true));
        s.run("join steve op", "give steve STONE 2", "give steve OAK_LOG", "hold steve 0");
        // A renamed block without lore is plain too.
        ItemStack stone = s.server.getPlayer("steve").getInventory().getItem(0);
        ItemMeta meta = stone.getItemMeta();
        meta.setDisplayName("Rock");
        stone.setItemMeta(meta);
        // Placing a plain block prints no node message, even when it has been renamed.
        assertEquals(List.of(), s.run("place steve 0 64 0"));
        s.run("hold steve 1");
        // 2000 ticks, past every node's growth time, still print nothing.
        assertEquals(List.of(), s.run("place steve 4 64 0", "tick 2000"));
        assertEquals(Material.STONE, s.block(0, 64, 0));
        assertEquals(Material.OAK_LOG, s.block(4, 64, 0));
        // No entities means neither block got a bat.
        assertEquals(List.of(), s.world().getEntities());
        // One of the two stones was placed and the log is gone; the remaining stone keeps its
        // name.
        assertEquals(List.of("0 STONE 1 'Rock'"), s.run("inv steve"));
        // Breaking the plain log and clicking the plain stone print nothing.
        assertEquals(List.of(), s.run("break steve 4 64 0", "click steve 0 64 0"));
        assertEquals(Material.AIR, s.block(4, 64, 0));
        // Still no entity, not even a dropped item, after the log is broken.
        assertEquals(List.of(), s.world().getEntities());
    }
}
