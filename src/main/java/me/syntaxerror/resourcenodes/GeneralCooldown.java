/*
 * Keeps one expiry time per player, in epoch milliseconds, in a static map; setupCooldown must run
 * before any other call because the map starts null.
 */
package me.syntaxerror.resourcenodes;

import java.util.HashMap;
import java.util.UUID;

import org.bukkit.entity.Player;

public class GeneralCooldown {

    public static HashMap<UUID, Double> generalcooldowns;

    public static void setupCooldown(){
        generalcooldowns = new HashMap<UUID, Double>(); }

    public static void setCooldown(Player player, double time) {
        // For example, time 0.05 stores now plus 50 ms; checkCooldown reports ready once that
        // moment is reached, or when the player has no entry.
        double delay = System.currentTimeMillis() + (time*1000);
        generalcooldowns.put(player.getUniqueId(), delay);
    }

    public static boolean checkCooldown(Player player) {
        if(!generalcooldowns.containsKey(player.getUniqueId())) return true;
        if(generalcooldowns.get(player.getUniqueId()) <= System.currentTimeMillis()) return true;
        return false;
    }

}
