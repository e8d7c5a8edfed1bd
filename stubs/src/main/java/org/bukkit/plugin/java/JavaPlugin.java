// Stand-in for the Bukkit API (no Minecraft server can be had here): written from the plugin's callers.
package org.bukkit.plugin.java;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * A plugin's main class, created by {@link JavaPluginLoader} from its jar's plugin.yml.
 */
public abstract class JavaPlugin {

    private Server server;
    private String name;
    private Path dataFolder;
    private JavaPluginLoader.PluginClassLoader classLoader;
    private FileConfiguration config;

    final void init(Server server, String name, Path dataFolder, JavaPluginLoader.PluginClassLoader classLoader) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        this.classLoader = classLoader;
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return server;
    }

    public String getName() {
        return name;
    }

    /** The command of that name (any case) that this plugin's plugin.yml declares, or null. */
    public PluginCommand getCommand(String command) {
        PluginCommand found = server.getPluginCommand(command);
        return found != null && found.getPlugin() == this ? found : null;
    }

    /** config.yml in the data folder, with the jar's config.yml as its defaults; read once. */
    public FileConfiguration getConfig() {
        if (config == null) {
            try {
                Path file = dataFolder.resolve("config.yml");
                config = Files.exists(file) ? FileConfiguration.load(file) : new FileConfiguration();
                URL bundled = classLoader.findResource("config.yml");
                if (bundled != null) {
                    try (InputStream in = bundled.openStream()) {
                        config.setDefaults(FileConfiguration.load(in));
                    }
                }
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(dataFolder.resolve("config.yml"));
        } catch (IOException ex) {
            server.logError("Could not save config.yml of " + name, ex);
        }
    }

    /** Writes the jar's config.yml to the data folder when no file is there yet. */
    public void saveDefaultConfig() {
        Path file = dataFolder.resolve("config.yml");
        URL bundled = classLoader.findResource("config.yml");
        if (Files.exists(file) || bundled == null) {
            return;
        }
        try (InputStream in = bundled.openStream()) {
            Files.createDirectories(dataFolder);
            Files.copy(in, file);
        } catch (IOException ex) {
            server.logError("Could not save the default config.yml of " + name, ex);
        }
    }
}
