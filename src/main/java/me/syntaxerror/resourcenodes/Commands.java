/*
 * Gives a resource node item, or the node core, to the player who runs the command, chosen by the
 * first argument. Senders that are not players are refused with a message, and so are players
 * without the "op" permission. Everyone else gets the item whose keyword matches args[0], ignoring
 * case. The items are static fields of ItemManager passed straight to addItem. An empty or unknown
 * argument gives nothing and sends no message.
 */
package me.syntaxerror.resourcenodes;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commands implements CommandExecutor {

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // The console and command blocks are not players and have no inventory, so they stop here.
        if (!(sender instanceof Player)){
            sender.sendMessage("Only players can use that command");
            return true;
        }

        Player player = (Player) sender;

        // The check is on a permission named "op", not on isOp(), so access follows whatever
        // grants that permission.
        if (player.hasPermission("op")){
            // Without an argument the command does nothing at all; no usage hint is sent.
            if (args.length > 0){
                // Keywords are the item names lowercased with spaces removed; for example
                // "OakWoodNode" matches "oakwoodnode". Each check is a separate if, but the
                // keywords are distinct, so one argument gives at most one item. Only args[0] is
                // read.
                if (args[0].equalsIgnoreCase("nodecore")){
                    player.getInventory().addItem(ItemManager.NodeCore);
                }
                if (args[0].equalsIgnoreCase("oakwoodnode")){
                    player.getInventory().addItem(ItemManager.OakWoodNode);
                }
                if (args[0].equalsIgnoreCase("birchwoodnode")){
                    player.getInventory().addItem(ItemManager.BirchWoodNode);
                }
                if (args[0].equalsIgnoreCase("darkoakwoodnode")){
                    player.getInventory().addItem(ItemManager.DarkOakWoodNode);
                }
                if (args[0].equalsIgnoreCase("acaciawoodnode")){
                    player.getInventory().addItem(ItemManager.AcaciaWoodNode);
                }
                if (args[0].equalsIgnoreCase("junglewoodnode")){
                    player.getInventory().addItem(ItemManager.JungleWoodNode);
                }
                if (args[0].equalsIgnoreCase("warpedstemnode")){
                    player.getInventory().addItem(ItemManager.WarpedStemNode);
                }
                if (args[0].equalsIgnoreCase("crimsonstemnode")){
                    player.getInventory().addItem(ItemManager.CrimsonStemNode);
                }
                if (args[0].equalsIgnoreCase("sprucewoodnode")){
                    player.getInventory().addItem(ItemManager.SpruceWoodNode);
                }
                if (args[0].equalsIgnoreCase("cobblestonenode")){
                    player.getInventory().addItem(ItemManager.CobblestoneNode);
                }
                if (args[0].equalsIgnoreCase("coalnode")){
                    player.getInventory().addItem(ItemManager.CoalNode);
                }
                if (args[0].equalsIgnoreCase("ironnode")){
                    player.getInventory().addItem(ItemManager.IronNode);
                }
                if (args[0].equalsIgnoreCase("goldnode")){
                    player.getInventory().addItem(ItemManager.GoldNode);
                }
                if (args[0].equalsIgnoreCase("redstonenode")){
                    player.getInventory().addItem(ItemManager.RedstoneNode);
                }
                if (args[0].equalsIgnoreCase("lapislazulinode")){
                    player.getInventory().addItem(ItemManager.LapisLazuliNode);
                }
                if (args[0].equalsIgnoreCase("emeraldnode")){
                    player.getInventory().addItem(ItemManager.EmeraldNode);
                }
                if (args[0].equalsIgnoreCase("diamondnode")){
                    player.getInventory().addItem(ItemManager.DiamondNode);
                }
                if (args[0].equalsIgnoreCase("netheritenode")){
                    player.getInventory().addItem(ItemManager.NetheriteNode);
                }
                if (args[0].equalsIgnoreCase("obsidiannode")){
                    player.getInventory().addItem(ItemManager.ObsidianNode);
                }
                if (args[0].equalsIgnoreCase("quartznode")){
                    player.getInventory().addItem(ItemManager.QuartzNode);
                }
                if (args[0].equalsIgnoreCase("netherracknode")){
                    player.getInventory().addItem(ItemManager.NetherrackNode);
                }
                if (args[0].equalsIgnoreCase("glowstonenode")){
                    player.getInventory().addItem(ItemManager.GlowstoneNode);
                }
                if (args[0].equalsIgnoreCase("sandnode")){
                    player.getInventory().addItem(ItemManager.SandNode);
                }
                if (args[0].equalsIgnoreCase("gravelnode")){
                    player.getInventory().addItem(ItemManager.GravelNode);
                }
                if (args[0].equalsIgnoreCase("dirtnode")){
                    player.getInventory().addItem(ItemManager.DirtNode);
                }
                if (args[0].equalsIgnoreCase("icenode")){
                    player.getInventory().addItem(ItemManager.IceNode);
                }
                if (args[0].equalsIgnoreCase("snownode")){
                    player.getInventory().addItem(ItemManager.SnowNode);
                }
                // A new node type needs its keyword added here as well as its item in ItemManager.
                if (args[0].equalsIgnoreCase("endstonenode")){
                    player.getInventory().addItem(ItemManager.EndStoneNode);
                }
            }
        } else {
            // This goes to the player who ran the command, since sender and player are the same
            // object here.
            sender.sendMessage("You are not allowed to use this command");
        }

        return true;
    }
}
