/*
 * Tests how nodes behave when caught in an explosion, driving a TestServer through text commands
 * and then reading blocks and entities straight from its world. Each test places nodes with
 * placeGrown, which waits out the growth time that NodeTest.config gives each node, sets off a
 * blast, and checks the blocks and the Item entities that dropsAt collects. The timing checks lean
 * on NodeTest.seconds: a node is expected to regrow exactly 20 * seconds + 1 ticks after the
 * blast.
 */
package me.syntaxerror.resourcenodes;

import static me.syntaxerror.resourcenodes.NodeTest.GOLD;
import static me.syntaxerror.resourcenodes.NodeTest.NODES;
import static me.syntaxerror.resourcenodes.NodeTest.config;
import static me.syntaxerror.resourcenodes.NodeTest.entitiesNamed;
import static me.syntaxerror.resourcenodes.NodeTest.node;
import static me.syntaxerror.resourcenodes.NodeTest.seconds;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 8: node blocks caught in an explosion survive it, drop their resource, turn to bedrock and
 * grow back; other blocks are destroyed.
 */
class BlastTest {

    @TempDir
    Path folder;

    /** Places the node at (0, 64, z) from a fresh item and ticks until it has grown. */
    static void placeGrown(TestServer s, NodeTest.Node node, int z) {
        // The node item lands in slot 0, which the callers leave empty, so holding slot 0 selects
        // it. The extra tick past 20 ticks per configured second is the first one in which growth
        // shows, as NodeTest's everyNode test checks.
        s.run("cmd steve resourcenodes " + node.item(), "hold steve 0", "place steve 0 64 " + z,
                "tick " + (20 * seconds(node) + 1));
        assertEquals(node.block(), s.block(0, 64, z), node.item());
    }

    /** The dropped stacks lying over the block at (0, 64, z). */
    static List<Item> dropsAt(TestServer s, int z) {
        // Matches on the Z block coordinate only, which is enough because every test here puts its
        // blocks at x = 0. Drops left from an earlier round at the same z are counted too, so
        // callers remove them between rounds.
        List<Item> drops = new ArrayList<>();
        for (Entity e : s.world().getEntities()) {
            if (e instanceof Item item && e.getLocation().getBlockZ() == z) {
                drops.add(item);
            }
        }
        return drops;
    }

    @Test
    void everyNodeSurvivesABlastDropsAndGrowsBackWhileOtherBlocksGo() throws Exception {
        TestServer s = new TestServer(folder, config(true));
        s.run("join steve op");
        // Nodes sit at even z with a stone block at each odd z between them, so one blast hits
        // both kinds side by side; with 27 nodes that is nodes at 0 to 52 and stone at 1 to 53.
        for (int i = 0; i < NODES.size(); i++) {
            placeGrown(s, NODES.get(i), 2 * i);
            s.run("setblock 0 64 " + (2 * i + 1) + " STONE");
        }
        // A cobblestone floor under the whole row shows that plain blocks below the nodes are
        // destroyed as well.
        for (int z = 0; z < 2 * NODES.size(); z++) {
            s.run("setblock 0 63 " + z + " COBBLESTONE");
        }
        // The assertions below expect this single blast to catch every block in both rows, z 0 to
        // 2 * NODES.size() - 1.
        s.run("explode 0 64 " + NODES.size() + " " + (NODES.size() + 1));
        // Right after the blast each node block is still its resource rather than bedrock; the
        // drop and the switch to bedrock come on the next tick.
        for (int i = 0; i < NODES.size(); i++) {
            assertEquals(NODES.get(i).block(), s.block(0, 64, 2 * i), NODES.get(i).item() + " kept");
            assertEquals(Material.AIR, s.block(0, 64, 2 * i + 1));
        }
        for (int z = 0; z < 2 * NODES.size(); z++) {
            assertEquals(Material.AIR, s.block(0, 63, z), "floor " + z);
        }
        s.run("tick");
        // ticked counts the ticks run since the blast, so the loop below only runs the difference
        // to each node's own time.
        int ticked = 1;
        for (int i = 0; i < NODES.size(); i++) {
            NodeTest.Node node = NODES.get(i);
            List<Item> drops = dropsAt(s, 2 * i);
            // Counts stacks, not item amounts, so the bounds are checked against the number of
            // Item entities.
            assertTrue(drops.size() >= node.min() && drops.size() <= node.max(), node.item() + " drops " + drops.size());
            drops.forEach(d -> assertTrue(node.drops().contains(d.getItemStack().getType()), node.item()));
            assertEquals(Material.BEDROCK, s.block(0, 64, 2 * i), node.item());
        }
        for (int i = 0; i < NODES.size(); i++) {
            NodeTest.Node node = NODES.get(i);
            // Worked through: node 0 has 1 second, so with ticked = 1 this runs 19 ticks to reach
            // 20 and the block must still be bedrock; one more tick grows it and ticked becomes
            // 21. Node 1 then runs 40 - 21 = 19 ticks, and so on, each node one second slower than
            // the last.
            s.run("tick " + (20 * seconds(node) - ticked));
            assertEquals(Material.BEDROCK, s.block(0, 64, 2 * i), node.item() + " grown too early");
            s.run("tick");
            ticked = 20 * seconds(node) + 1;
            assertEquals(node.block(), s.block(0, 64, 2 * i), node.item() + " grown back");
        }
    }

    @Test
    void fourNodesSideBySideAllSurviveAndDropOnceUnderTwoBats() throws Exception {
        TestServer s = new TestServer(folder, config(true));
        s.run("join steve op");
        String[] items = {"diamondnode", "coalnode", "ironnode", "quartznode"};
        for (int z = 0; z < 4; z++) {
            placeGrown(s, node(items[z]), z);
            s.run("setblock 0 63 " + z + " STONE");
        }
        // A wild bat hangs beside the node's own over the first node, and over the quartz node,
        // which the second pass handles.
        s.world().spawn(new Location(s.world(), 0.5, 64, 0.5), Bat.class);
        s.world().spawn(new Location(s.world(), 0.5, 64, 3.5), Bat.class);
        // One tick after the blast each node must be bedrock with exactly one stack over it. These
        // four nodes each drop a single item, so handling any node twice would show as a count of
        // two.
        s.run("explode 0 64 1 3", "tick");
        for (int z = 0; z < 4; z++) {
            assertEquals(Material.BEDROCK, s.block(0, 64, z), items[z]);
            assertEquals(1, dropsAt(s, z).size(), items[z]);
            assertEquals(Material.AIR, s.block(0, 63, z));
        }
    }

    @Test
    void strippedLogsAndGrassTakeTheirOwnBranches() throws Exception {
        TestServer s = new TestServer(folder, config(true));
        s.run("join steve op");
        // The first eight NODES are the log and stem nodes; each is swapped for its stripped form
        // after it has grown.
        for (int i = 0; i < 8; i++) {
            NodeTest.Node node = NODES.get(i);
            placeGrown(s, node, 2 * i);
            s.run("setblock 0 64 " + 2 * i + " STRIPPED_" + node.block());
        }
        NodeTest.Node dirt = node("dirtnode");
        placeGrown(s, dirt, 16);
        // The grass block replaces the grown dirt node, and the single blast is expected to reach
        // all nine nodes from z 0 to 16.
        s.run("setblock 0 64 16 GRASS_BLOCK", "explode 0 64 8 9", "tick");
        for (int i = 0; i < 8; i++) {
            NodeTest.Node node = NODES.get(i);
            assertEquals(List.of(Material.valueOf("STRIPPED_" + node.block())),
                    dropsAt(s, 2 * i).stream().map(d -> d.getItemStack().getType()).toList(), node.item());
        }
        // Grass on a dirt node drops dirt, not the grass block.
        assertEquals(List.of(Material.DIRT), dropsAt(s, 16).stream().map(d -> d.getItemStack().getType()).toList());
        // 2000 ticks is 100 seconds, well past the longest time of 27 seconds that config gives.
        // By then every node here has grown back, the stripped logs as plain logs and the grass
        // node as dirt.
        s.run("tick 2000");
        for (int i = 0; i < 8; i++) {
            assertEquals(NODES.get(i).block(), s.block(0, 64, 2 * i), NODES.get(i).item());
        }
        assertEquals(Material.DIRT, s.block(0, 64, 16));
    }

    @Test
    void aNodeWhoseBatIsGoneStaysBedrockAfterABlast() throws Exception {
        TestServer s = new TestServer(folder, config(true));
        s.run("join steve op");
        NodeTest.Node diamond = node("diamondnode");
        placeGrown(s, diamond, 0);
        s.run("explode 0 64 0 1", "tick");
        // The bat is removed after the tick in which the node turned to bedrock. Without it, the
        // full growth time, 20 * seconds + 1 ticks after the blast, must leave the block bedrock.
        entitiesNamed(s, EntityType.BAT, GOLD + diamond.bat()).forEach(Entity::remove);
        s.run("tick " + 20 * seconds(diamond));
        assertEquals(Material.BEDROCK, s.block(0, 64, 0));
    }

    @Test
    void blastDropCountsReachBothBoundsAndNoFurther() throws Exception {
        TestServer s = new TestServer(folder, config(true));
        s.run("join steve op");
        // These four have a range of drop counts or more than one drop kind, so 300 blasts each
        // are run to see every count from min to max, every kind, and nothing outside them.
        for (String item : new String[] {"lapislazulinode", "redstonenode", "glowstonenode", "gravelnode"}) {
            NodeTest.Node node = node(item);
            placeGrown(s, node, 0);
            Set<Integer> counts = new HashSet<>();
            Set<Material> kinds = new HashSet<>();
            for (int i = 0; i < 300; i++) {
                s.run("explode 0 64 0 0", "tick");
                List<Item> drops = dropsAt(s, 0);
                counts.add(drops.size());
                drops.forEach(d -> kinds.add(d.getItemStack().getType()));
                // Removing the drops matters because dropsAt counts every Item at this z, old ones
                // included.
                drops.forEach(Entity::remove);
                // With the tick above, this makes 20 * seconds + 1 ticks since the blast, enough
                // for the node to grow back before the next round.
                s.run("tick " + 20 * seconds(node));
            }
            assertEquals(node.counts(), counts, item);
            assertEquals(node.drops(), kinds, item);
            // The pause keeps the removal click clear of the click cooldown. The click frees the
            // spot for the next item, and the node item it drops is removed so that dropsAt does
            // not count it.
            Thread.sleep(60);
            s.run("click steve 0 64 0");
            dropsAt(s, 0).forEach(Entity::remove);
        }
    }
}
