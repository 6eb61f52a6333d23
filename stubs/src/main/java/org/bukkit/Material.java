// Bukkit stand-in.
package org.bukkit;

public enum Material {
    AIR, STONE, TRIPWIRE_HOOK, TRAP_DOOR, WOODEN_DOOR, IRON_DOOR_BLOCK, SPRUCE_DOOR_ITEM;

    /**
     * Unknown names throw here; Bukkit returns null.
     */
    public static Material getMaterial(String name) {
        return valueOf(name);
    }
}
