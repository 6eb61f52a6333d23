// Bukkit stand-in.
package org.bukkit.command;

public class CommandSender {
    public boolean op;

    public void sendMessage(String message) {
        System.out.println(message);
    }

    /**
     * Only op counts; Bukkit checks permission nodes.
     */
    public boolean hasPermission(String permission) {
        return op;
    }
}
