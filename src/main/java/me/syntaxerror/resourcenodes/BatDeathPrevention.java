/*
 * Cancels all damage to the entities that mark resource nodes, recognised only by custom name: an
 * armor stand named gold "Ice", or a bat whose name is ChatColor.GOLD followed by one of the
 * listed resource names. The comparison is exact and case-sensitive, so the colour prefix is part
 * of the name. An entity with no custom name passes through untouched. The bat names are the ones
 * node listeners give their bats, such as "Acacia Wood" in AcaciaWoodNode.
 */
package me.syntaxerror.resourcenodes;

import org.bukkit.ChatColor;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Bat;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;

public class BatDeathPrevention implements Listener {

    /**
     * Handles every damage event whatever its cause; a cancelled event leaves the entity's health
     * unchanged.
     */
    @EventHandler
    public void onDamage(EntityDamageEvent e){

        if (e.getEntity() instanceof ArmorStand){
            // The early return also skips the bat checks below, which costs nothing because an
            // armor stand is never a bat.
            if (e.getEntity().getCustomName() == null){return;}
            if (e.getEntity().getCustomName().equals(ChatColor.GOLD + "Ice")){
                e.setCancelled(true);
            }
        }

        // The checks are independent ifs rather than a lookup, but the names differ, so at most
        // one matches; a bat with any other name keeps taking damage normally.
        if (e.getEntity() instanceof Bat){
            if (e.getEntity().getCustomName() == null){return;}
            // A new resource type needs its gold name added here too; otherwise its bat can be
            // killed, and the restore timers, which need a bat above the block, stop bringing the
            // block back.
            if (e.getEntity().getCustomName().equals(ChatColor.GOLD + "Acacia Wood")){
                e.setCancelled(true);
            }
            if (e.getEntity().getCustomName().equals(ChatColor.GOLD + "Birch Wood")){
                e.setCancelled(true);
            }
            if (e.getEntity().getCustomName().equals(ChatColor.GOLD + "Coal")){
                e.setCancelled(true);
            }
            if (e.getEntity().getCustomName().equals(ChatColor.GOLD + "Cobblestone")){
                e.setCancelled(true);
            }
            if (e.getEntity().getCustomName().equals(ChatColor.GOLD + "Dark Oak Wood")){
                e.setCancelled(true);
            }
            if (e.getEntity().getCustomName().equals(ChatColor.GOLD + "Diamond")){
                e.setCancelled(true);
            }
            if (e.getEntity().getCustomName().equals(ChatColor.GOLD + "Emerald")){
                e.setCancelled(true);
            }
            if (e.getEntity().getCustomName().equals(ChatColor.GOLD + "Gold")){
                e.setCancelled(true);
            }
            if (e.getEntity().getCustomName().equals(ChatColor.GOLD + "Iron")){
                e.setCancelled(true);
            }
            if (e.getEntity().getCustomName().equals(ChatColor.GOLD + "Jungle Wood")){
                e.setCancelled(true);
            }
            if (e.getEntity().getCustomName().equals(ChatColor.GOLD + "Lapis Lazuli")){
                e.setCancelled(true);
            }
            if (e.getEntity().getCustomName().equals(ChatColor.GOLD + "Netherite")){
                e.setCancelled(true);
            }
            if (e.getEntity().getCustomName().equals(ChatColor.GOLD + "Oak Wood")){
                e.setCancelled(true);
            }
            if (e.getEntity().getCustomName().equals(ChatColor.GOLD + "Redstone")){
                e.setCancelled(true);
            }
            if (e.getEntity().getCustomName().equals(ChatColor.GOLD + "Spruce Wood")){
                e.setCancelled(true);
            }
            if (e.getEntity().getCustomName().equals(ChatColor.GOLD + "Warped Stem")){
                e.setCancelled(true);
            }
            if (e.getEntity().getCustomName().equals(ChatColor.GOLD + "Crimson Stem")){
                e.setCancelled(true);
            }
            if (e.getEntity().getCustomName().equals(ChatColor.GOLD + "Obsidian")){
                e.setCancelled(true);
            }
            if (e.getEntity().getCustomName().equals(ChatColor.GOLD + "Quartz")){
                e.setCancelled(true);
            }
            if (e.getEntity().getCustomName().equals(ChatColor.GOLD + "Netherrack")){
                e.setCancelled(true);
            }
            if (e.getEntity().getCustomName().equals(ChatColor.GOLD + "Glowstone")){
                e.setCancelled(true);
            }
            if (e.getEntity().getCustomName().equals(ChatColor.GOLD + "Sand")){
                e.setCancelled(true);
            }
            if (e.getEntity().getCustomName().equals(ChatColor.GOLD + "Gravel")){
                e.setCancelled(true);
            }
            if (e.getEntity().getCustomName().equals(ChatColor.GOLD + "Dirt")){
                e.setCancelled(true);
            }
            // Ice appears both here for bats and above for armor stands, so either marker entity
            // is protected.
            if (e.getEntity().getCustomName().equals(ChatColor.GOLD + "Ice")){
                e.setCancelled(true);
            }
            if (e.getEntity().getCustomName().equals(ChatColor.GOLD + "Snow")){
                e.setCancelled(true);
            }
            if (e.getEntity().getCustomName().equals(ChatColor.GOLD + "End Stone")){
                e.setCancelled(true);
            }

        }
    }

}
