// Stand-in for the Minecraft server (none can be had here): its start and its console.
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockFadeEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The stand-in server's start: it loads plugins/*.jar from the folder it runs in and then reads
 * one action a line from standard input until "stop" or the end of input.
 */
public class Console {

    /** A line the console cannot carry out; its message is printed and the server goes on. */
    static class BadLine extends RuntimeException {

        BadLine(String message) {
            super(message);
        }
    }

    private final Server server;
    private final World world;

    public Console(Server server) {
        this.server = server;
        this.world = server.getWorld("world");
    }

    public static void main(String[] args) throws IOException {
        Server server = new Server(Path.of(""), System.out);
        server.loadPlugins();
        Console console = new Console(server);
        server.print("Done: type one action a line, \"stop\" to end");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
            console.execute(line);
        }
        server.disablePlugins();
    }

    /** Carries out one console line. */
    public void execute(String line) {
        String[] w = line.trim().split(" +");
        try {
            run(w, line.stripLeading());
        } catch (BadLine ex) {
            server.print("Bad line: " + ex.getMessage());
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException ex) {
            server.print("Bad line: a number or a word is missing or wrong in '" + line.trim() + "'");
        }
    }

    private void run(String[] w, String line) {
        switch (w[0]) {
            case "" -> { }
            case "join" -> server.print(w[1] + " joined the game"
                    + (server.addPlayer(w[1], w.length > 2 && w[2].equals("op")).isOp() ? " as an operator" : ""));
            case "give" -> give(player(w[1]), material(w[2]), w.length > 3 ? Integer.parseInt(w[3]) : 1,
                    w.length > 4 ? enchantment(w[4]) : null);
            case "hold" -> hold(player(w[1]), Integer.parseInt(w[2]));
            case "swap" -> swap(player(w[1]).getInventory());
            case "cmd" -> server.dispatchCommand(w[1].equals("console") ? server.getConsoleSender() : player(w[1]),
                    rest(line, 2));
            case "tab" -> server.print("completions: " + String.join(" ", server.tabComplete(player(w[1]), rest(line, 2))));
            case "place" -> place(player(w[1]), block(w, 2));
            case "break" -> clearUnlessCancelled(block(w, 2), b -> new BlockBreakEvent(b, player(w[1])));
            case "click" -> call(new PlayerInteractEvent(player(w[1]), Action.RIGHT_CLICK_BLOCK, block(w, 2)));
            case "craft" -> craft(player(w[1]), Arrays.copyOfRange(w, 2, 11));
            case "setblock" -> block(w, 1).setType(material(w[4]));
            case "explode" -> explode(block(w, 1), Double.parseDouble(w[4]));
            case "damage" -> damage(Integer.parseInt(w[1]));
            case "fall" -> clearUnlessCancelled(block(w, 1), EntityChangeBlockEvent::new);
            case "melt" -> clearUnlessCancelled(block(w, 1), BlockFadeEvent::new);
            case "tick" -> {
                int ticks = w.length > 1 ? Integer.parseInt(w[1]) : 1;
                for (int i = 0; i < ticks; i++) {
                    server.getScheduler().tick();
                }
            }
            case "block" -> server.print(block(w, 1).getType().name());
            case "entities" -> world.getEntities().forEach(e -> server.print(describe(e)));
            case "inv" -> inventory(player(w[1]));
            case "recipes" -> server.getRecipes().forEach(r -> server.print(r.getKey().toString()));
            case "reload" -> server.reload();
            default -> throw new BadLine("unknown verb '" + w[0] + "'");
        }
    }

    /** Passes the event to the handlers and tells whether it ended cancelled. */
    private boolean call(Event event) {
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    /** Calls the event made for the block; not cancelled, the block becomes air. */
    private void clearUnlessCancelled(Block block, Function<Block, Event> event) {
        if (!call(event.apply(block))) {
            block.setType(Material.AIR);
        }
    }

    private Player player(String name) {
        Player player = server.getPlayer(name);
        if (player == null) {
            throw new BadLine("no player named '" + name + "' is online");
        }
        return player;
    }

    private static Material material(String name) {
        try {
            return Material.valueOf(name);
        } catch (IllegalArgumentException ex) {
            throw new BadLine("unknown material '" + name + "'");
        }
    }

    private static Enchantment enchantment(String name) {
        Enchantment enchantment = Enchantment.getByName(name);
        if (enchantment == null) {
            throw new BadLine("unknown enchantment '" + name + "'");
        }
        return enchantment;
    }

    private Block block(String[] w, int from) {
        return world.getBlockAt(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    /** The line after its first words, as typed. */
    private static String rest(String line, int words) {
        String rest = line;
        for (int i = 0; i < words; i++) {
            int space = rest.indexOf(' ');
            if (space < 0) {
                throw new BadLine("'" + line + "' lacks a command");
            }
            rest = rest.substring(space + 1).stripLeading();
        }
        return rest;
    }

    private void give(Player player, Material material, int amount, Enchantment enchantment) {
        ItemStack stack = new ItemStack(material, amount);
        if (enchantment != null) {
            ItemMeta meta = stack.getItemMeta();
            meta.addEnchant(enchantment, 1, true);
            stack.setItemMeta(meta);
        }
        player.getInventory().addItem(stack);
    }

    private static void hold(Player player, int slot) {
        if (slot < 0 || slot > 8) {
            throw new BadLine("the hotbar slots are 0 to 8");
        }
        player.getInventory().setHeldItemSlot(slot);
    }

    /**
     * Sets the block to the material of the main hand, or of the off hand when the main hand is
     * empty, and calls BlockPlaceEvent with that hand still full. Cancelled, the block goes back;
     * else the hand loses one item unless a handler changed that stack, and a stack left empty
     * leaves the hand.
     */
    private void place(Player player, Block block) {
        PlayerInventory inventory = player.getInventory();
        ItemStack hand = inventory.getItemInMainHand().getType() != Material.AIR ? inventory.getItemInMainHand()
                : inventory.getItemInOffHand();
        if (hand.getType() == Material.AIR) {
            throw new BadLine(player.getName() + " holds nothing");
        }
        int amount = hand.getAmount();
        Material before = block.getType();
        block.setType(hand.getType());
        if (call(new BlockPlaceEvent(block, player, hand))) {
            block.setType(before);
            return;
        }
        if (hand.getAmount() == amount) {
            hand.setAmount(amount - 1);
        }
        if (hand.getAmount() > 0) {
            return;
        }
        if (inventory.getItem(inventory.getHeldItemSlot()) == hand) {
            inventory.setItem(inventory.getHeldItemSlot(), null);
        } else if (inventory.getItemInOffHand() == hand) {
            inventory.setItemInOffHand(null);
        }
    }

    /** Swaps the stacks of the main hand and the off hand, as the swap key does. */
    private static void swap(PlayerInventory inventory) {
        ItemStack off = inventory.getItemInOffHand();
        inventory.setItemInOffHand(inventory.getItem(inventory.getHeldItemSlot()));
        inventory.setItem(inventory.getHeldItemSlot(), off.getType() == Material.AIR ? null : off);
    }

    /**
     * Takes one item for each filled cell from the inventory (the first stack of that material),
     * and gives the result of the recipe that matches, using the items up; else nothing changes.
     */
    private void craft(Player player, String[] cells) {
        PlayerInventory inventory = player.getInventory();
        ItemStack[] left = new ItemStack[inventory.getSize()];
        for (int s = 0; s < left.length; s++) {
            left[s] = inventory.getItem(s) == null ? null : new ItemStack(inventory.getItem(s));
        }
        ItemStack[] grid = new ItemStack[9];
        for (int c = 0; c < 9; c++) {
            if (cells[c].equals("-")) {
                continue;
            }
            Material material = material(cells[c]);
            int s = 0;
            while (s < left.length && (left[s] == null || left[s].getType() != material)) {
                s++;
            }
            if (s == left.length) {
                throw new BadLine(player.getName() + " has no " + material + " left for cell " + (c + 1));
            }
            grid[c] = new ItemStack(left[s]);
            grid[c].setAmount(1);
            left[s].setAmount(left[s].getAmount() - 1);
            if (left[s].getAmount() == 0) {
                left[s] = null;
            }
        }
        for (ShapedRecipe recipe : server.getRecipes()) {
            if (recipe.matches(grid)) {
                for (int s = 0; s < left.length; s++) {
                    inventory.setItem(s, left[s]);
                }
                inventory.addItem(recipe.getResult());
                server.print(player.getName() + " crafted " + recipe.getKey());
                return;
            }
        }
        server.print("No recipe matches that grid");
    }

    /** Every block within the radius but air and bedrock goes into the event; those left become air. */
    private void explode(Block centre, double radius) {
        List<Block> blocks = new ArrayList<>();
        int r = (int) Math.ceil(radius);
        for (int x = centre.getX() - r; x <= centre.getX() + r; x++) {
            for (int y = centre.getY() - r; y <= centre.getY() + r; y++) {
                for (int z = centre.getZ() - r; z <= centre.getZ() + r; z++) {
                    Block block = world.getBlockAt(x, y, z);
                    double dx = x - centre.getX(), dy = y - centre.getY(), dz = z - centre.getZ();
                    if (dx * dx + dy * dy + dz * dz <= radius * radius && block.getType() != Material.AIR
                            && block.getType() != Material.BEDROCK) {
                        blocks.add(block);
                    }
                }
            }
        }
        EntityExplodeEvent event = new EntityExplodeEvent(blocks);
        if (!call(event)) {
            event.blockList().forEach(b -> b.setType(Material.AIR));
        }
    }

    private void damage(int id) {
        Entity entity = world.getEntity(id);
        if (entity == null) {
            throw new BadLine("no entity " + id);
        }
        if (call(new EntityDamageEvent(entity))) {
            server.print(id + " took no damage");
        } else {
            entity.remove();
            server.print(id + " died");
        }
    }

    private static String describe(Entity e) {
        String text = e.getEntityId() + " " + e.getType() + " "
                + (e.getCustomName() == null ? "-" : "'" + e.getCustomName() + "'")
                + (e.isCustomNameVisible() ? " shown" : " not-shown")
                + (e instanceof LivingEntity living && living.isInvisible() ? " invisible" : "")
                + " " + e.getLocation();
        if (e instanceof Item item) {
            ItemStack stack = item.getItemStack();
            text += " " + stack.getType() + " " + stack.getAmount() + " " + name(stack);
        }
        return text;
    }

    private void inventory(Player player) {
        for (int s = 0; s < player.getInventory().getSize(); s++) {
            ItemStack stack = player.getInventory().getItem(s);
            if (stack != null) {
                server.print(s + " " + stack.getType() + " " + stack.getAmount() + " " + name(stack));
            }
        }
        ItemStack off = player.getInventory().getItemInOffHand();
        if (off.getType() != Material.AIR) {
            server.print("off " + off.getType() + " " + off.getAmount() + " " + name(off));
        }
    }

    private static String name(ItemStack stack) {
        ItemMeta meta = stack.getItemMeta();
        if (meta == null || meta.getDisplayName() == null) {
            return "-";
        }
        return "'" + meta.getDisplayName() + "'" + (meta.hasLore() ? " lore '" + String.join("' '", meta.getLore()) + "'" : "");
    }
}
