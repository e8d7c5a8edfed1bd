/*
 * Tests the crafting recipes by sending grids through the TestServer craft command and reading the
 * crafted message and the player's inventory. The Node Core is made from CORE_GRID first, and each
 * node is then made from eight ring items around that core. The core recipe must therefore work
 * before any node recipe can be reached.
 */
package me.syntaxerror.resourcenodes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 4: crafting the Node Core and every node, and the nodecrafting switch.
 */
class CraftTest {

    /** Each node item with the material that rings the Node Core in its recipe. */
    static final String[][] RINGS = {
        {"oakwoodnode", "OAK_LOG"}, {"birchwoodnode", "BIRCH_LOG"}, {"sprucewoodnode", "SPRUCE_LOG"},
        {"darkoakwoodnode", "DARK_OAK_LOG"}, {"acaciawoodnode", "ACACIA_LOG"}, {"junglewoodnode", "JUNGLE_LOG"},
        {"warpedstemnode", "WARPED_STEM"}, {"crimsonstemnode", "CRIMSON_STEM"}, {"cobblestonenode", "COBBLESTONE"},
        {"coalnode", "COAL"}, {"ironnode", "IRON_INGOT"}, {"goldnode", "GOLD_INGOT"}, {"redstonenode", "REDSTONE"},
        {"lapislazulinode", "LAPIS_LAZULI"}, {"emeraldnode", "EMERALD"}, {"diamondnode", "DIAMOND"},
        {"netheritenode", "NETHERITE_INGOT"}, {"obsidiannode", "OBSIDIAN"}, {"quartznode", "QUARTZ"},
        {"netherracknode", "NETHERRACK"}, {"glowstonenode", "GLOWSTONE_DUST"}, {"sandnode", "SAND"},
        {"gravelnode", "GRAVEL"}, {"dirtnode", "DIRT"}, {"icenode", "ICE"}, {"snownode", "SNOW"},
        {"endstonenode", "END_STONE"},
    };

    /**
     * Nine slots with diamonds in the corner and centre positions and iron ingots on the edges,
     * which uses exactly the 5 diamonds and 4 ingots the tests give.
     */
    static final String CORE_GRID = "DIAMOND IRON_INGOT DIAMOND IRON_INGOT DIAMOND IRON_INGOT DIAMOND IRON_INGOT DIAMOND";

    @TempDir
    Path folder;

    /**
     * Builds the nine-slot grid with the material in all eight outer slots and an ender eye in the
     * centre. That centre must be the Node Core, which shows as an ender eye, because a plain
     * ender eye matches nothing.
     */
    static String ring(String material) {
        return String.join(" ", material, material, material, material, "ENDER_EYE", material, material, material, material);
    }

    /**
     * Returns the display name as the inv command prints it, with the gold prefix and wrapped in
     * single quotes. An item missing from PluginStartTest.ITEMS throws.
     */
    static String displayName(String item) {
        for (String[] known : PluginStartTest.ITEMS) {
            if (known[0].equals(item)) {
                return "'\u00a76" + known[1] + "'";
            }
        }
        throw new IllegalArgumentException(item);
    }

    @Test
    void nodeCoreAndEveryNodeAreCrafted() throws Exception {
        TestServer s = new TestServer(folder);
        for (String[] ring : RINGS) {
            // A fresh player per node keeps each inventory to just what this round gives and
            // crafts.
            String player = "p" + ring[0];
            s.run("join " + player, "give " + player + " DIAMOND 5", "give " + player + " IRON_INGOT 4");
            assertEquals(List.of(player + " crafted minecraft:nodecore"), s.run("craft " + player + " " + CORE_GRID));
            List<String> inventory = s.run("inv " + player);
            // A single line means every diamond and ingot was used, leaving only the core, an
            // ender eye in slot 0.
            assertEquals(1, inventory.size());
            assertTrue(inventory.get(0).startsWith("0 ENDER_EYE 1 " + displayName("nodecore")), inventory.get(0));

            s.run("give " + player + " " + ring[1] + " 8");
            assertEquals(List.of(player + " crafted minecraft:" + ring[0]), s.run("craft " + player + " " + ring(ring[1])));
            inventory = s.run("inv " + player);
            // Again one line: the eight ring items and the core are all used up and only the node
            // item remains.
            assertEquals(1, inventory.size(), ring[0]);
            assertTrue(inventory.get(0).contains(" 1 " + displayName(ring[0])), inventory.get(0));
        }
    }

    @Test
    void aPlainEnderEyeOrAWrongShapeGivesNothingAndUsesNothing() throws Exception {
        TestServer s = new TestServer(folder);
        s.run("join steve", "give steve ENDER_EYE", "give steve OAK_LOG 8", "give steve DIAMOND 5", "give steve IRON_INGOT 4");
        List<String> before = s.run("inv steve");
        // The first grid has the right shape but a plain ender eye in place of the core; the
        // second moves diamonds and ingots out of their places.
        assertEquals(List.of("No recipe matches that grid"), s.run("craft steve " + ring("OAK_LOG")));
        assertEquals(List.of("No recipe matches that grid"),
                s.run("craft steve IRON_INGOT DIAMOND IRON_INGOT DIAMOND IRON_INGOT DIAMOND IRON_INGOT DIAMOND DIAMOND"));
        // Neither failed craft takes anything from the inventory.
        assertEquals(before, s.run("inv steve"));
    }

    @Test
    void withNodecraftingOffNoRecipeIsLeft() throws Exception {
        TestServer s = new TestServer(folder, "nodecrafting: false\n");
        // With nodecrafting set to false, the recipes command lists nothing.
        assertEquals(List.of(), s.run("recipes"));
        s.run("join steve op", "give steve DIAMOND 5", "give steve IRON_INGOT 4", "cmd steve resourcenodes nodecore",
                "give steve OAK_LOG 8");
        assertEquals(List.of("No recipe matches that grid"), s.run("craft steve " + CORE_GRID));
        assertEquals(List.of("No recipe matches that grid"), s.run("craft steve " + ring("OAK_LOG")));
        // Four lines: the diamonds, the ingots, the core from the command and the logs are all
        // still held.
        assertEquals(4, s.run("inv steve").size());
    }
}
