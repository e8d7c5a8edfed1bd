/*
 * Mines nodes with NodeTest's helpers, reloads the server, then runs ticks to check that each
 * depleted node stays bedrock through 20 ticks per configured second, counted from the reload, and
 * is back one tick later. The regrown blocks are then mined again to check they still act as
 * nodes. minedNode builds the shared start for the two narrower tests.
 */
package me.syntaxerror.resourcenodes;

import static me.syntaxerror.resourcenodes.NodeTest.GOLD;
import static me.syntaxerror.resourcenodes.NodeTest.NODES;
import static me.syntaxerror.resourcenodes.NodeTest.config;
import static me.syntaxerror.resourcenodes.NodeTest.entitiesNamed;
import static me.syntaxerror.resourcenodes.NodeTest.mine;
import static me.syntaxerror.resourcenodes.NodeTest.node;
import static me.syntaxerror.resourcenodes.NodeTest.seconds;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Job 11: after a reload, depleted nodes grow back after their time, counted from the reload.
 */
class ResumeTest {

    @TempDir
    Path folder;

    @Test
    void everyDepletedNodeGrowsBackAfterAReloadAsTheBlockItsListenerMines() throws Exception {
        TestServer s = new TestServer(folder, config(true));
        s.run("join steve op");
        for (int i = 0; i < NODES.size(); i++) {
            // Nodes sit four blocks apart along x at z 0, which leaves x = 2 free for the node
            // placed before the reload.
            NodeTest.place(s, NODES.get(i), 4 * i);
        }
        s.run("tick " + (20 * NODES.size() + 1));
        for (int i = 0; i < NODES.size(); i++) {
            mine(s, 4 * i);
        }
        NodeTest.place(s, NODES.get(0), 0, 0);
        // This node is placed after the mining and just before the reload, so it has to survive
        // the reload too.
        s.run("cmd steve resourcenodes " + NODES.get(0).item(), "place steve 2 64 0", "reload");
        for (int i = 0; i < NODES.size(); i++) {
            assertEquals(Material.BEDROCK, s.block(4 * i, 64, 0), NODES.get(i).item());
        }
        // ticked counts the ticks run since the reload; each step tops it up to 20 * seconds,
        // checks for bedrock, then runs one tick more. A 1 second node is still bedrock at tick 20
        // and grown at tick 21.
        int ticked = 0;
        for (int i = 0; i < NODES.size(); i++) {
            NodeTest.Node node = NODES.get(i);
            s.run("tick " + (20 * seconds(node) - ticked));
            assertEquals(Material.BEDROCK, s.block(4 * i, 64, 0), node.item() + " grown too early");
            s.run("tick");
            ticked = 20 * seconds(node) + 1;
            assertEquals(node.block(), s.block(4 * i, 64, 0), node.item() + " grown back");
        }
        assertEquals(NODES.get(0).block(), s.block(2, 64, 0), "a node placed just before the reload");
        for (int i = 0; i < NODES.size(); i++) {
            List<Item> dropped = mine(s, 4 * i);
            assertEquals(Material.BEDROCK, s.block(4 * i, 64, 0), NODES.get(i).item() + " mined as a node");
            // The first drop must be one of the node's own drops, so the regrown block is still
            // handled as a node.
            assertEquals(true, NODES.get(i).drops().contains(dropped.get(0).getItemStack().getType()), NODES.get(i).item());
        }
    }

    /** A server where the node at (0, 64, 0) has just been mined. */
    private TestServer minedNode(NodeTest.Node node) throws Exception {
        TestServer s = new TestServer(folder, config(true));
        s.run("join steve op");
        NodeTest.placeGrown(s, node, 0, 0);
        mine(s, 0);
        return s;
    }

    @Test
    void aDepletedNodeWithoutItsBatStaysBedrock() throws Exception {
        NodeTest.Node quartz = node("quartznode");
        TestServer s = minedNode(quartz);
        // With the node's gold-named bat removed, the block must stay bedrock even 21 ticks past
        // its time.
        entitiesNamed(s, EntityType.BAT, GOLD + quartz.bat()).forEach(Entity::remove);
        s.run("reload", "tick " + (20 * seconds(quartz) + 21));
        assertEquals(Material.BEDROCK, s.block(0, 64, 0));
    }

    @Test
    void theTimeIsReadFromTheConfigFileAtTheReload() throws Exception {
        TestServer s = minedNode(node("oakwoodnode"));
        Path file = folder.resolve("plugins/ResourceNodes/config.yml");
        // The file changes after the mining but before the reload; with 5 seconds the block is
        // bedrock at tick 100 and a log at tick 101.
        Files.writeString(file, Files.readString(file).replace("oakwood: 1\n", "oakwood: 5\n"));
        s.run("reload", "tick 100");
        assertEquals(Material.BEDROCK, s.block(0, 64, 0));
        s.run("tick");
        assertEquals(Material.OAK_LOG, s.block(0, 64, 0));
    }
}
