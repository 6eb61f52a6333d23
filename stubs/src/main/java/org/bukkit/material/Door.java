// Bukkit stand-in.
package org.bukkit.material;

/**
 * Open state fixed at construction, unlike Bukkit's data-derived Door.
 */
public class Door {
    private final boolean open;

    public Door(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
