// Stand-in for the Bukkit API (no Minecraft server can be had here): written from the plugin's callers.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;

/**
 * A crafting recipe whose ingredients must lie in a given shape.
 */
public class ShapedRecipe {

    private final NamespacedKey key;
    private final ItemStack result;
    private String[] rows = new String[0];
    private final Map<Character, RecipeChoice> ingredients = new HashMap<>();

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
        this.key = key;
        this.result = new ItemStack(result);
    }

    public NamespacedKey getKey() {
        return key;
    }

    public ItemStack getResult() {
        return new ItemStack(result);
    }

    public ShapedRecipe shape(String... rows) {
        // Unchecked here; Bukkit throws unless 1 to 3 equal-length rows of 1 to 3.
        this.rows = rows.clone();
        return this;
    }

    public ShapedRecipe setIngredient(char symbol, Material material) {
        return setIngredient(symbol, new RecipeChoice.MaterialChoice(material));
    }

    public ShapedRecipe setIngredient(char symbol, RecipeChoice choice) {
        // Bukkit throws for a symbol not in the shape.
        ingredients.put(symbol, choice);
        return this;
    }

    /**
     * Whether a 3 by 3 grid, row by row with null for an empty cell, holds the shape at some offset
     * and nothing else.
     */
    public boolean matches(ItemStack[] grid) {
        int height = rows.length;
        int width = height == 0 ? 0 : rows[0].length();
        for (int top = 0; top + height <= 3; top++) {
            for (int left = 0; left + width <= 3; left++) {
                if (matchesAt(grid, top, left)) {
                    return true;
                }
            }
        }
        return false;
    }

    private boolean matchesAt(ItemStack[] grid, int top, int left) {
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                ItemStack cell = grid[row * 3 + column];
                int r = row - top;
                int c = column - left;
                boolean inShape = r >= 0 && r < rows.length && c >= 0 && c < rows[r].length();
                RecipeChoice choice = inShape ? ingredients.get(rows[r].charAt(c)) : null;
                if (choice == null ? cell != null : !choice.test(cell)) {
                    return false;
                }
            }
        }
        return true;
    }
}
