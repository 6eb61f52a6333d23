/*
 * Locks doors to named keys: the roomkey command stores a door's block location under a name in
 * the config's storage section, and hands out items whose first lore line carries a hidden marker
 * plus that name. A right-click listener then looks up the clicked closed door in storage and
 * cancels the click unless the held item's lore names the same entry. Both paths share the plugin
 * config, and every change to storage is written to disk at once with saveConfig.
 */
package com.sytedex.srk;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.Door;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * The class is both the plugin and its own listener, so one instance handles events and commands
 * over the same config.
 */
public class SimpleRoomKeys extends JavaPlugin implements Listener {

    @Override
    public void onEnable() {
        // Copies the bundled default config only when none exists yet; the storage section and the
        // message and item keys are read from it later.
        saveDefaultConfig();
        getServer().getPluginManager().registerEvents(this, this);
    }

    @EventHandler
    public void onPlayerInteract(PlayerInteractEvent e) {
        // Only block right-clicks matter, since that is how a closed door is opened.
        if (e.getAction() == Action.RIGHT_CLICK_BLOCK) {
            Block b = e.getClickedBlock();
            // Matches door blocks by material name: anything containing "_DOOR", except trap doors
            // and the held-item forms whose names contain "_ITEM". The set command uses the same
            // test, so only doors that pass it can ever be stored.
            if (b.getType().toString().contains("_DOOR") && b.getType() != Material.TRAP_DOOR && !b.getType().toString().contains("_ITEM")) {
                Door door = (Door) e.getClickedBlock().getState().getData();
                // Closing an open door is never checked, so a door left open can be shut by
                // anyone.
                if (door.isOpen()) return;
                Location loc;
                // Scans every stored lock, so each click costs one pass over all entries.
                for (String s: getConfig().getConfigurationSection("storage").getKeys(false)) {
                    loc = (Location) getConfig().get("storage." + s);
                    // A door spans two blocks and the stored location may be either half, so the
                    // clicked block and its neighbours above and below are all compared. For
                    // example, a lock stored at y=64 matches a click on the top half at y=65
                    // through its DOWN neighbour.
                    if (b.getLocation().equals(loc) || b.getRelative(BlockFace.UP).getLocation().equals(loc) || b.getRelative(BlockFace.DOWN).getLocation().equals(loc)) {
                        // The held item counts as a key only if its first lore line starts with
                        // the black-coloured marker that the give command writes.
                        if (!e.getPlayer().getInventory().getItemInMainHand().hasItemMeta() || !e.getPlayer().getInventory().getItemInMainHand().getItemMeta().hasLore() || !e.getPlayer().getInventory().getItemInMainHand().getItemMeta().getLore().get(0).startsWith(ChatColor.BLACK + "XLXForRoom")) {
                            e.setCancelled(true);
                            e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.no-key")));
                            return;
                        }
                        // Takes everything after the first colon of the marker line; for
                        // "XLXForRoom:Lobby" that is "Lobby". Names with further colons stay whole
                        // because of the limit of 2.
                        String name = e.getPlayer().getInventory().getItemInMainHand().getItemMeta().getLore().get(0).split(":", 2)[1];
                        // The first stored entry that matches the door decides the outcome; a
                        // right key lets the event go through unchanged.
                        if (name.equals(s)) {
                            e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.success")));
                            return;
                        } else {
                            e.setCancelled(true);
                            e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.invalid-key")));
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Every branch returns true, so Bukkit never prints the command's plugin.yml usage text.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) {
        if (cmd.getName().equalsIgnoreCase("roomkey")) {
            if (!(sender instanceof Player)) {
                sender.sendMessage(ChatColor.RED + "Only players can use this command.");
                return true;
            }
            if (!sender.hasPermission("simpleroomkeys.command")) {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', getConfig().getString("messages.no-permission")));
                return true;
            }
            if (args.length == 0) {
                sender.sendMessage(ChatColor.YELLOW + "/roomkey set <name>" + ChatColor.WHITE + " - Locks a door that you are looking at with the specified name.");
                sender.sendMessage(ChatColor.YELLOW + "/roomkey delete <name>" + ChatColor.WHITE + " - Removes the lock from a door with the specified name.");
                sender.sendMessage(ChatColor.YELLOW + "/roomkey give <name>" + ChatColor.WHITE + " - Gives the room key with the specified name to you.");
                return true;
            }
            if (args[0].equalsIgnoreCase("give")) {
                if (args.length == 1) {
                    sender.sendMessage(ChatColor.YELLOW + "Usage: /roomkey give <name>");
                    return true;
                }
                //Exists
                if (!getConfig().getConfigurationSection("storage").getKeys(false).contains(args[1])) {
                    sender.sendMessage(ChatColor.YELLOW + "That key name does not exists.");
                    return true;
                }
                Player p = (Player) sender;
                // firstEmpty gives -1 when no slot is free, which keeps addItem from leaving part
                // of the stack behind.
                if (p.getInventory().firstEmpty() == -1) {
                    sender.sendMessage(ChatColor.YELLOW + "Your inventory needs 1+ slots available to get this item.");
                    return true;
                }
                ItemStack is = new ItemStack(Material.getMaterial(getConfig().getString("item.type")), 1);
                ItemMeta meta = is.getItemMeta();
                String name = ChatColor.translateAlternateColorCodes('&', getConfig().getString("item.name"));
                // The configured display name may hold a {ROOM} placeholder, which is replaced
                // with the key name.
                if (name.contains("{ROOM}")) name = name.replace("{ROOM}", args[1]);
                meta.setDisplayName(name);
                // The true argument lifts the level cap, letting level 6 be applied; this adds a
                // visible glint.
                if (getConfig().getBoolean("item.enchant")) meta.addEnchant(Enchantment.PROTECTION_FALL, 6, true);
                List<String> lore = new ArrayList<String>();
                // The name is stored after a colon so the listener can split it back out of this
                // lore line.
                lore.add(ChatColor.BLACK + "XLXForRoom:" + args[1]);
                meta.setLore(lore);
                is.setItemMeta(meta);
                p.getInventory().addItem(is);
                p.updateInventory();
                sender.sendMessage(ChatColor.YELLOW + "You have received the key.");
                return true;
            }
            if (args[0].equalsIgnoreCase("delete")) {
                if (args.length == 1) {
                    sender.sendMessage(ChatColor.YELLOW + "Usage: /roomkey delete <name>");
                    return true;
                }
                //Exists
                if (!getConfig().getConfigurationSection("storage").getKeys(false).contains(args[1])) {
                    sender.sendMessage(ChatColor.YELLOW + "That key name does not exists.");
                    return true;
                }
                // Setting a path to null removes it, so the door opens freely again.
                getConfig().set("storage." + args[1], null);
                saveConfig();
                sender.sendMessage(ChatColor.YELLOW + "Deleted the lock on the door for " + ChatColor.WHITE + args[1]);
                return true;
            }
            if (args[0].equalsIgnoreCase("set")) {
                if (args.length == 1) {
                    sender.sendMessage(ChatColor.YELLOW + "Usage: /roomkey set <name>");
                    return true;
                }
                // Key names become part of the config path "storage.<name>", and a dot would nest
                // them into a subsection that the storage scan would not see as a location.
                if (args[1].contains(".")) {
                    sender.sendMessage(ChatColor.YELLOW + "A key name can not have a dot.");
                    return true;
                }
                //Exists
                for (String s: getConfig().getConfigurationSection("storage").getKeys(false)) {
                    if (args[1].equals(s)) {
                        sender.sendMessage(ChatColor.YELLOW + "That key name already exists.");
                        return true;
                    }
                }
                Player player = (Player) sender;
                // Looks at most five blocks ahead; a null set means only air blocks are seen
                // through.
                if (player.getTargetBlock((Set<Material>)null, 5) == null) {
                    sender.sendMessage(ChatColor.YELLOW + "You are not looking at a door!");
                    return true;
                }
                Block b = player.getTargetBlock((Set<Material>)null, 5);
                if (b.getType().toString().contains("_DOOR") && b.getType() != Material.TRAP_DOOR && !b.getType().toString().contains("_ITEM")) {
                    // The block the player looks at is stored as-is, whichever half of the door it
                    // is; the listener's neighbour check covers the other half.
                    getConfig().set("storage." + args[1], b.getLocation());
                    saveConfig();
                    sender.sendMessage(ChatColor.YELLOW + "Locked this door as " + ChatColor.WHITE + args[1]);
                    return true;
                } else {
                    sender.sendMessage(ChatColor.YELLOW + "You are not looking at a door!");
                    return true;
                }
            }
        }
        return true;
    }

}
