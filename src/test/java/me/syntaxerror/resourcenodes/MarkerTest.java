/*
 * Tests that node marker entities and node blocks are protected while look-alikes are not. It uses
 * TestServer commands that damage an entity, make a block fall or melt it, and then print or leave
 * the outcome. Nodes are placed with NodeTest's helpers along x at y 64, and the bat and armor
 * stand markers are found by their gold-prefixed names.
 */
package me.syntaxerror.resourcenodes;

import static me.syntaxerror.resourcenodes.NodeTest.GOLD;
import static me.syntaxerror.resourcenodes.NodeTest.NODES;
import static me.syntaxerror.resourcenodes.NodeTest.config;
import static me.syntaxerror.resourcenodes.NodeTest.entitiesNamed;
import static me.syntaxerror.resourcenodes.NodeTest.node;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Jobs 9 and 10: node markers take no damage, sand and gravel nodes do not fall, ice nodes do
 * not melt; the same things without a node behave as usual.
 */
class MarkerTest {

    @TempDir
    Path folder;

    private TestServer server() throws Exception {
        TestServer s = new TestServer(folder, config(true));
        s.run("join steve op");
        return s;
    }

    /**
     * Prints one line naming the entity id and whether it died or took no damage.
     */
    private static List<String> damage(TestServer s, Entity e) {
        return s.run("damage " + e.getEntityId());
    }

    @Test
    void everyNodeBatAndTheIceArmorStandTakeNoDamage() throws Exception {
        TestServer s = server();
        for (int i = 0; i < NODES.size(); i++) {
            // The node is only placed, not grown, so the bat is checked while the block is still
            // bedrock.
            NodeTest.place(s, NODES.get(i), 4 * i);
            Entity bat = entitiesNamed(s, EntityType.BAT, GOLD + NODES.get(i).bat()).get(0);
            assertEquals(List.of(bat.getEntityId() + " took no damage"), damage(s, bat), NODES.get(i).item());
        }
        Entity stand = entitiesNamed(s, EntityType.ARMOR_STAND, GOLD + "Ice").get(0);
        assertEquals(List.of(stand.getEntityId() + " took no damage"), damage(s, stand));
        // One bat per node plus the single ice armor stand, so no marker died and no extra entity
        // appeared.
        assertEquals(NODES.size() + 1, s.world().getEntities().size());
    }

    @Test
    void batsAndArmorStandsWithoutANodeNameDie() throws Exception {
        TestServer s = server();
        // All five look-alikes stand together at y 70, away from any node.
        Location at = new Location(s.world(), 0.5, 70, 0.5);
        Bat unnamed = s.world().spawn(at, Bat.class);
        Bat plainName = s.world().spawn(at, Bat.class);
        plainName.setCustomName("Diamond");
        Bat otherName = s.world().spawn(at, Bat.class);
        otherName.setCustomName(GOLD + "Node Core");
        ArmorStand unnamedStand = s.world().spawn(at, ArmorStand.class);
        ArmorStand otherStand = s.world().spawn(at, ArmorStand.class);
        otherStand.setCustomName(GOLD + "Diamond");
        // Each look-alike misses one part of a node marker. One bat has no name, one has a name
        // without the gold prefix and one has a gold name that is not a node's. Of the armor
        // stands, one is unnamed and one is named for a node other than ice.
        for (Entity e : List.of(unnamed, plainName, otherName, unnamedStand, otherStand)) {
            assertEquals(List.of(e.getEntityId() + " died"), damage(s, e));
        }
        assertEquals(List.of(), s.world().getEntities());
    }

    @Test
    void sandAndGravelNodesDoNotFallButOtherSandDoes() throws Exception {
        TestServer s = server();
        NodeTest.placeGrown(s, node("sandnode"), 0, 0);
        NodeTest.placeGrown(s, node("gravelnode"), 4, 0);
        NodeTest.placeGrown(s, node("diamondnode"), 8, 0);
        // The sand at x 8 replaces the grown diamond node's block, so it sits on a node that is
        // not a sand node, and the test expects it to fall like the plain sand at x 12.
        s.run("setblock 12 64 0 SAND", "setblock 8 64 0 SAND", "fall 0 64 0", "fall 4 64 0", "fall 8 64 0", "fall 12 64 0");
        assertEquals(Material.SAND, s.block(0, 64, 0));
        assertEquals(Material.GRAVEL, s.block(4, 64, 0));
        assertEquals(Material.AIR, s.block(8, 64, 0));
        assertEquals(Material.AIR, s.block(12, 64, 0));
    }

    @Test
    void iceNodesDoNotMeltButPlainIceDoes() throws Exception {
        TestServer s = server();
        NodeTest.placeGrown(s, node("icenode"), 0, 0);
        // The ice at x 4 is placed by setblock with no node behind it.
        s.run("setblock 4 64 0 ICE", "melt 0 64 0", "melt 4 64 0");
        assertEquals(Material.ICE, s.block(0, 64, 0));
        assertEquals(Material.AIR, s.block(4, 64, 0));
    }
}
