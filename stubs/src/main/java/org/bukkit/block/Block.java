// Bukkit stand-in.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.material.Door;

public class Block {
    public Material type = Material.AIR;
    public boolean open;
    private final Server server;
    private final int x, y, z;

    public Block(Server server, int x, int y, int z) {
        this.server = server;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return type;
    }

    public State getState() {
        return () -> type == Material.WOODEN_DOOR || type == Material.IRON_DOOR_BLOCK ? new Door(open) : null;
    }

    public Location getLocation() {
        return new Location("world," + x + "," + y + "," + z);
    }

    public Block getRelative(BlockFace face) {
        // Any face other than UP gives the block below; Bukkit offsets by the face.
        return server.getBlockAt(x, face == BlockFace.UP ? y + 1 : y - 1, z);
    }

    public interface State {
        Object getData();
    }
}
