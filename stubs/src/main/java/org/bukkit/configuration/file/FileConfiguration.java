// Stand-in for the Bukkit API (no Minecraft server can be had here): written from the plugin's callers.
package org.bukkit.configuration.file;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * A YAML configuration: values by dotted path, falling back to a defaults configuration.
 */
public class FileConfiguration {

    /** The options of a configuration. */
    public class Options {

        /** Whether saving writes the defaults' keys that the values lack. */
        public Options copyDefaults(boolean value) {
            copyDefaults = value;
            return this;
        }
    }

    private Map<String, Object> values = new LinkedHashMap<>();
    private FileConfiguration defaults;
    private boolean copyDefaults;

    public static FileConfiguration load(Reader reader) {
        FileConfiguration config = new FileConfiguration();
        Map<String, Object> read = new Yaml().load(reader);
        if (read != null) {
            config.values = read;
        }
        return config;
    }

    public static FileConfiguration load(InputStream in) {
        return load(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    public static FileConfiguration load(Path file) throws IOException {
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return load(reader);
        }
    }

    public void setDefaults(FileConfiguration defaults) {
        this.defaults = defaults;
    }

    public Options options() {
        return new Options();
    }

    /** The value at a dotted path, or the default's, or null. */
    public Object get(String path) {
        Object value = values;
        for (String part : path.split("\\.")) {
            value = value instanceof Map<?, ?> map ? map.get(part) : null;
        }
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public int getInt(String path) {
        // A value that is not a number gives 0 here even when the defaults hold a number at that
        // path, where Bukkit's getInt returns the default's number instead.
        return get(path) instanceof Number n ? n.intValue() : 0;
    }

    public boolean getBoolean(String path) {
        // A value that is not a boolean gives false here, where Bukkit falls back to the default's
        // boolean.
        return get(path) instanceof Boolean b && b;
    }

    public void save(Path file) throws IOException {
        if (copyDefaults && defaults != null) {
            merge(values, defaults.values);
        }
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        Files.createDirectories(file.getParent());
        try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
            new Yaml(options).dump(values, writer);
        }
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> into, Map<String, Object> from) {
        for (Map.Entry<String, Object> entry : from.entrySet()) {
            Object have = into.get(entry.getKey());
            if (have == null) {
                into.put(entry.getKey(), entry.getValue() instanceof Map<?, ?> map
                        ? new LinkedHashMap<>((Map<String, Object>) map) : entry.getValue());
            } else if (have instanceof Map<?, ?> haveMap && entry.getValue() instanceof Map<?, ?> fromMap) {
                merge((Map<String, Object>) haveMap, (Map<String, Object>) fromMap);
            }
        }
    }
}
