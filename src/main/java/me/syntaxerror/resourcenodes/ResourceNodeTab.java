/*
 * Offers tab completion for a command's first argument, returning entries from a fixed list of
 * node names that start with the typed text, ignoring case.
 */
package me.syntaxerror.resourcenodes;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class ResourceNodeTab implements TabCompleter {
    /**
     * The list is filled on the first completion and then kept on this instance for every later
     * call.
     */
    List<String> arguments = new ArrayList<String>();

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Because of the isEmpty check, the names are added only once, so repeated completions
        // never add duplicates.
        if(arguments.isEmpty()) {
            arguments.add("nodecore");
            arguments.add("oakwoodnode");
            arguments.add("birchwoodnode");
            arguments.add("sprucewoodnode");
            arguments.add("darkoakwoodnode");
            arguments.add("acaciawoodnode");
            arguments.add("junglewoodnode");
            arguments.add("warpedstemnode");
            arguments.add("crimsonstemnode");
            arguments.add("cobblestonenode");
            arguments.add("coalnode");
            arguments.add("ironnode");
            arguments.add("goldnode");
            arguments.add("lapislazulinode");
            arguments.add("redstonenode");
            arguments.add("emeraldnode");
            arguments.add("diamondnode");
            arguments.add("netheritenode");
            arguments.add("obsidiannode");
            arguments.add("quartznode");
            arguments.add("netherracknode");
            arguments.add("glowstonenode");
            arguments.add("sandnode");
            arguments.add("gravelnode");
            arguments.add("dirtnode");
            arguments.add("icenode");
            arguments.add("snownode");
            arguments.add("endstonenode");
        }
        List<String> result = new ArrayList<String>();
        if (args.length == 1) {
            for (String a : arguments) {
                // Both sides are lowercased, so typing "IR" matches "ironnode". An empty first
                // argument matches every entry.
                if (a.toLowerCase().startsWith(args[0].toLowerCase()))
                    result.add(a);
            }
            return result;
        }
        // Returning null for any other argument count lets Bukkit use its default completion.
        return null;
    }
}
