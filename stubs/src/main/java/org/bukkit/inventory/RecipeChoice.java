// Stand-in for the Bukkit API (no Minecraft server can be had here): written from the plugin's callers.
package org.bukkit.inventory;

import org.bukkit.Material;

/**
 * What a recipe slot accepts.
 */
public interface RecipeChoice {

    boolean test(ItemStack stack);

    /** Any stack of the material. */
    class MaterialChoice implements RecipeChoice {

        private final Material material;

        public MaterialChoice(Material material) {
            this.material = material;
        }

        @Override
        public boolean test(ItemStack stack) {
            return stack != null && stack.getType() == material;
        }
    }

    /** Only a stack similar to the given one, meta and all. */
    class ExactChoice implements RecipeChoice {

        private final ItemStack stack;

        public ExactChoice(ItemStack stack) {
            this.stack = new ItemStack(stack);
        }

        @Override
        public boolean test(ItemStack other) {
            return stack.isSimilar(other);
        }
    }
}
