// Stand-in for the Bukkit API (no Minecraft server can be had here): written from the plugin's callers.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * A command owned by a plugin, with the executor and tab completer the plugin sets.
 */
public class PluginCommand extends Command {

    private final JavaPlugin owner;
    private CommandExecutor executor;
    private TabCompleter tabCompleter;

    public PluginCommand(String name, String usage, JavaPlugin owner) {
        super(name, usage);
        this.owner = owner;
    }

    public JavaPlugin getPlugin() {
        return owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter tabCompleter) {
        this.tabCompleter = tabCompleter;
    }

    /** Runs the executor; when it returns false the sender is shown the usage. */
    public void execute(CommandSender sender, String label, String[] args) {
        // No permission check here, unlike Bukkit.
        if (executor != null && !executor.onCommand(sender, this, label, args) && getUsage() != null) {
            sender.sendMessage(getUsage().replace("<command>", label));
        }
    }

    /** The tab completer's offers, or null when it has none or leaves completion to the server. */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        // Never falls back to the executor, unlike Bukkit.
        return tabCompleter == null ? null : tabCompleter.onTabComplete(sender, this, alias, args);
    }
}
