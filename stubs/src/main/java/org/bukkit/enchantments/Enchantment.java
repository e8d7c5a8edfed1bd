// Stand-in for the Bukkit API (no Minecraft server can be had here): written from the plugin's callers.
package org.bukkit.enchantments;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An enchantment, known by name.
 */
public final class Enchantment {

    private static final Map<String, Enchantment> BY_NAME = new LinkedHashMap<>();

    /**
     * Only these two resolve, unlike Bukkit's full set.
     */
    public static final Enchantment DURABILITY = new Enchantment("DURABILITY");
    public static final Enchantment SILK_TOUCH = new Enchantment("SILK_TOUCH");

    private final String name;

    private Enchantment(String name) {
        this.name = name;
        BY_NAME.put(name, this);
    }

    public String getName() {
        return name;
    }

    /** The enchantment of that name, or null. */
    public static Enchantment getByName(String name) {
        return BY_NAME.get(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
