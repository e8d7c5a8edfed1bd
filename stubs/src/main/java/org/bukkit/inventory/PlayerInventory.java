// Stand-in for the Bukkit API (no Minecraft server can be had here): written from the plugin's callers.
package org.bukkit.inventory;

import java.util.HashMap;

import org.bukkit.Material;

/**
 * A player's 36 slots, the first 9 the hotbar, one of which is the main hand, and the off hand,
 * which adding and removing items leave alone. Added stacks are stored as copies.
 */
public class PlayerInventory {

    private final ItemStack[] slots = new ItemStack[36];
    private int heldSlot;
    private ItemStack offHand;

    public int getSize() {
        return slots.length;
    }

    public ItemStack getItem(int slot) {
        return slots[slot];
    }

    public void setItem(int slot, ItemStack stack) {
        slots[slot] = stack;
    }

    public int getHeldItemSlot() {
        return heldSlot;
    }

    public void setHeldItemSlot(int slot) {
        // No range check here; Bukkit throws IllegalArgumentException for a slot outside 0 to 8.
        heldSlot = slot;
    }

    /** The stack in the main hand itself, or an air stack when the slot is empty. */
    public ItemStack getItemInMainHand() {
        return slots[heldSlot] == null ? new ItemStack(Material.AIR, 0) : slots[heldSlot];
    }

    /** The stack in the off hand itself, or an air stack when it is empty. */
    public ItemStack getItemInOffHand() {
        return offHand == null ? new ItemStack(Material.AIR, 0) : offHand;
    }

    public void setItemInOffHand(ItemStack stack) {
        offHand = stack;
    }

    /**
     * Adds copies, topping up similar stacks to 64 before filling empty slots. Returns what did
     * not fit, by argument index.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            int amount = stacks[i].getAmount();
            for (int s = 0; s < slots.length && amount > 0; s++) {
                if (stacks[i].isSimilar(slots[s])) {
                    int moved = Math.min(amount, stacks[i].getMaxStackSize() - slots[s].getAmount());
                    slots[s].setAmount(slots[s].getAmount() + Math.max(moved, 0));
                    amount -= Math.max(moved, 0);
                }
            }
            for (int s = 0; s < slots.length && amount > 0; s++) {
                if (slots[s] == null) {
                    slots[s] = new ItemStack(stacks[i]);
                    slots[s].setAmount(Math.min(amount, stacks[i].getMaxStackSize()));
                    amount -= slots[s].getAmount();
                }
            }
            if (amount > 0) {
                ItemStack rest = new ItemStack(stacks[i]);
                rest.setAmount(amount);
                left.put(i, rest);
            }
        }
        return left;
    }

    /**
     * Takes each stack's amount from similar stacks, first slot first. Returns what could not be
     * taken, by argument index.
     */
    public HashMap<Integer, ItemStack> removeItem(ItemStack... stacks) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int i = 0; i < stacks.length; i++) {
            int amount = stacks[i].getAmount();
            for (int s = 0; s < slots.length && amount > 0; s++) {
                if (stacks[i].isSimilar(slots[s])) {
                    int taken = Math.min(amount, slots[s].getAmount());
                    slots[s].setAmount(slots[s].getAmount() - taken);
                    amount -= taken;
                    if (slots[s].getAmount() == 0) {
                        slots[s] = null;
                    }
                }
            }
            if (amount > 0) {
                ItemStack rest = new ItemStack(stacks[i]);
                rest.setAmount(amount);
                left.put(i, rest);
            }
        }
        return left;
    }
}
