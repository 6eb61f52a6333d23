// Bukkit stand-in: slot 0 is the main hand.
package org.bukkit.entity;

import java.util.Arrays;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;

public class Player extends CommandSender {
    public Block target;
    private final Inventory inventory = new Inventory();

    public Inventory getInventory() {
        return inventory;
    }

    /**
     * Arguments ignored; returns the block from the last look.
     */
    public Block getTargetBlock(Set<Material> transparent, int distance) {
        return target;
    }

    public void updateInventory() {
    }

    public static class Inventory {
        public final ItemStack[] items = new ItemStack[36];

        public ItemStack getItemInMainHand() {
            return items[0] == null ? new ItemStack(Material.AIR, 1) : items[0];
        }

        public int firstEmpty() {
            return Arrays.asList(items).indexOf(null);
        }

        public void addItem(ItemStack item) {
            // No stacking or leftover result, unlike Bukkit.
            items[firstEmpty()] = item;
        }
    }
}
