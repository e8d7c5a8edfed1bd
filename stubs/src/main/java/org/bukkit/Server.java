// Stand-in for the Minecraft server (none can be had here): the state of one running server.
package org.bukkit;

import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * One server: the world "world", the players, the plugins loaded from plugins/*.jar in its
 * folder, their listeners, commands, tasks and recipes. Everything it prints goes to one stream.
 */
public class Server {

    private final Path folder;
    private final PrintStream out;
    private final PluginManager pluginManager = new PluginManager();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final List<World> worlds = List.of(new World("world"));
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<NamespacedKey, ShapedRecipe> recipes = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender();

    public Server(Path folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    public void print(String line) {
        out.println(line);
    }

    public void logError(String message, Throwable error) {
        StringWriter trace = new StringWriter();
        error.printStackTrace(new PrintWriter(trace));
        out.println("[SEVERE] " + message);
        out.print(trace);
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public List<World> getWorlds() {
        return worlds;
    }

    public World getWorld(String name) {
        return worlds.stream().filter(w -> w.getName().equals(name)).findFirst().orElse(null);
    }

    public boolean addRecipe(ShapedRecipe recipe) {
        return recipes.putIfAbsent(recipe.getKey(), recipe) == null;
    }

    public boolean removeRecipe(NamespacedKey key) {
        return recipes.remove(key) != null;
    }

    public Collection<ShapedRecipe> getRecipes() {
        return recipes.values();
    }

    public void registerCommand(PluginCommand command) {
        commands.putIfAbsent(command.getName().toLowerCase(), command);
    }

    /** The declared command of that name, in any case, or null. */
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Player addPlayer(String name, boolean op) {
        Player player = new Player(worlds.get(0), name, op);
        players.put(name, player);
        return player;
    }

    public Player getPlayer(String name) {
        // Exact and case-sensitive here; Bukkit's getPlayer also matches a name prefix in any
        // case.
        return players.get(name);
    }

    /** Runs a command line without its slash; an unknown command is told to the sender. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException ex) {
            logError("Unhandled exception executing command '" + line + "' in plugin "
                    + command.getPlugin().getName(), ex);
        }
        return true;
    }

    /**
     * The completions for the last word of a command line. Where the command's completer returns
     * null, the online players' names that start with that word.
     */
    public List<String> tabComplete(CommandSender sender, String line) {
        String[] words = line.split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null || words.length < 2) {
            return List.of();
        }
        List<String> offered = command.tabComplete(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        if (offered != null) {
            return offered;
        }
        String last = words[words.length - 1].toLowerCase();
        return players.keySet().stream().filter(n -> n.toLowerCase().startsWith(last)).toList();
    }

    /** Loads and enables every jar in plugins/. */
    public void loadPlugins() {
        Path pluginsFolder = folder.resolve("plugins");
        List<Path> jars;
        try (Stream<Path> files = Files.list(pluginsFolder)) {
            jars = files.filter(p -> p.toString().endsWith(".jar")).sorted().toList();
        } catch (IOException ex) {
            print("No plugins folder at " + pluginsFolder);
            return;
        }
        for (Path jar : jars) {
            JavaPlugin plugin;
            try {
                plugin = JavaPluginLoader.load(this, jar, pluginsFolder);
            } catch (Exception ex) {
                logError("Could not load " + jar.getFileName(), ex);
                continue;
            }
            plugins.add(plugin);
            print("Enabling " + plugin.getName());
            try {
                plugin.onEnable();
            } catch (RuntimeException ex) {
                logError("Error occurred while enabling " + plugin.getName(), ex);
                disable(plugin);
                plugins.remove(plugin);
            }
        }
    }

    /** Disables every plugin: onDisable, then its tasks, listeners, commands and recipes go. */
    public void disablePlugins() {
        for (JavaPlugin plugin : plugins) {
            print("Disabling " + plugin.getName());
            try {
                plugin.onDisable();
            } catch (RuntimeException ex) {
                logError("Error occurred while disabling " + plugin.getName(), ex);
            }
            disable(plugin);
        }
        plugins.clear();
        recipes.clear();
    }

    private void disable(JavaPlugin plugin) {
        scheduler.cancelTasks(plugin);
        pluginManager.unregisterAll(plugin);
        commands.values().removeIf(c -> c.getPlugin() == plugin);
    }

    /** As /reload: every plugin is disabled and forgotten, then the jars are loaded anew. */
    public void reload() {
        disablePlugins();
        loadPlugins();
    }
}
