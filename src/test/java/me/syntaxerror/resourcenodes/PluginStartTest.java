/*
 * Starts a TestServer in a fresh folder for each test, drives it with console lines through run,
 * and checks the printed lines, the written config file and the inventories. ITEMS fixes the
 * expected recipe keys, command arguments, inventory slot order and completion order, so a name
 * added to the command must be added here in the same position.
 */
package me.syntaxerror.resourcenodes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 1 to 3: the plugin starts on the stand-in server, hands out its items by command and
 * completes the command's first argument.
 */
class PluginStartTest {

    /** Every name the command knows, with the display name of the item it gives. */
    static final String[][] ITEMS = {
        {"nodecore", "Node Core"}, {"oakwoodnode", "Oak Wood Node"}, {"birchwoodnode", "Birch Wood Node"},
        {"sprucewoodnode", "Spruce Wood Node"}, {"darkoakwoodnode", "Dark Oak Wood Node"},
        {"acaciawoodnode", "Acacia Wood Node"}, {"junglewoodnode", "Jungle Wood Node"},
        {"warpedstemnode", "Warped Stem Node"}, {"crimsonstemnode", "Crimson Stem Node"},
        {"cobblestonenode", "Cobblestone Node"}, {"coalnode", "Coal Node"}, {"ironnode", "Iron Node"},
        {"goldnode", "Gold Node"}, {"lapislazulinode", "Lapis Lazuli Node"}, {"redstonenode", "Redstone Node"},
        {"emeraldnode", "Emerald Node"}, {"diamondnode", "Diamond Node"}, {"netheritenode", "Netherite Node"},
        {"obsidiannode", "Obsidian Node"}, {"quartznode", "Quartz Node"}, {"netherracknode", "Netherrack Node"},
        {"glowstonenode", "Glowstone Node"}, {"sandnode", "Sand Node"}, {"gravelnode", "Gravel Node"},
        {"dirtnode", "Dirt Node"}, {"icenode", "Ice Node"}, {"snownode", "Snow Node"}, {"endstonenode", "End Stone Node"},
    };

    /**
     * JUnit gives each test an empty folder, so no config.yml carries over from one test to the
     * next.
     */
    @TempDir
    Path folder;

    @Test
    void enablingRegistersRecipesCommandAndDefaultConfig() throws Exception {
        // No config text is passed, so config.yml does not exist until the plugin is enabled.
        TestServer s = new TestServer(folder);
        List<String> recipes = s.run("recipes");
        // 28 is ITEMS.length, so with the containment checks below no other recipe line may be
        // printed.
        assertEquals(28, recipes.size());
        for (String[] item : ITEMS) {
            assertTrue(recipes.contains("minecraft:" + item[0]), item[0]);
        }
        // getPluginCommand lowercases the name before the lookup.
        assertTrue(s.server.getPluginCommand("resourcenodes") != null);
        String config = Files.readString(folder.resolve("plugins/ResourceNodes/config.yml"));
        assertTrue(config.contains("nodecrafting: true"), config);
        assertTrue(config.contains("silktouchdrops: true"), config);
        // The two leading spaces check that endstone is nested under a section, not a top-level
        // key.
        assertTrue(config.contains("  endstone: "), config);
    }

    @Test
    void enablingKeepsValuesAlreadySetAndAddsMissingKeys() throws Exception {
        // This text is written before the jar loads, so enabling finds a file holding only
        // oakwood: 7.
        new TestServer(folder, "blocktimes:\n  oakwood: 7\n");
        String config = Files.readString(folder.resolve("plugins/ResourceNodes/config.yml"));
        assertTrue(config.contains("  oakwood: 7\n"), config);
        assertTrue(config.contains("  diamond: "), config);
        assertTrue(config.contains("nodecrafting: true"), config);
    }

    @Test
    void commandGivesAnOperatorEachNamedItem() throws Exception {
        TestServer s = new TestServer(folder);
        s.run("join steve op");
        for (String[] item : ITEMS) {
            // Upper-case names must still give the item, and an empty list means nothing was
            // printed.
            assertEquals(List.of(), s.run("cmd steve resourcenodes " + item[0].toUpperCase()));
        }
        List<String> inventory = s.run("inv steve");
        assertEquals(28, inventory.size());
        for (int i = 0; i < ITEMS.length; i++) {
            assertTrue(inventory.get(i).startsWith(i + " ") && inventory.get(i).contains(" 1 '\u00a76" + ITEMS[i][1] + "' lore '\u00a77"),
                    inventory.get(i));
        }
    }

    @Test
    void commandRefusesConsoleAndNonOperatorsAndGivesNothingForUnknownNames() throws Exception {
        TestServer s = new TestServer(folder);
        s.run("join steve op", "join alex");
        assertEquals(List.of("[to console] Only players can use that command"), s.run("cmd console resourcenodes nodecore"));
        assertEquals(List.of("[to alex] You are not allowed to use this command"), s.run("cmd alex resourcenodes nodecore"));
        // A misspelt name and a bare command both print nothing; the second also resolves the
        // command name written in mixed case.
        assertEquals(List.of(), s.run("cmd steve resourcenodes goldnod", "cmd steve ResourceNodes"));
        assertEquals(List.of(), s.run("inv steve", "inv alex"));
    }

    @Test
    void tabCompletesFirstArgumentByPrefixInAnyCase() throws Exception {
        TestServer s = new TestServer(folder);
        s.run("join steve op");
        List<String> all = new ArrayList<>();
        for (String[] item : ITEMS) {
            all.add(item[0]);
        }
        // The trailing space leaves an empty last word, which every name starts with, so all names
        // come back in ITEMS order.
        assertEquals(List.of("completions: " + String.join(" ", all)), s.run("tab steve resourcenodes "));
        // The upper-case G still matches, and the three names keep their ITEMS order.
        assertEquals(List.of("completions: goldnode glowstonenode gravelnode"), s.run("tab steve resourcenodes G"));
        assertEquals(List.of("completions: diamondnode dirtnode"), s.run("tab steve resourcenodes dI"));
        // Past the first argument the plugin offers nothing of its own: the server's player names.
        assertEquals(List.of("completions: steve"), s.run("tab steve resourcenodes ironnode "));
    }
}
