// Bukkit stand-in: runs one plugin jar and console lines (see README).
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final Map<String, Block> world = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Player player = new Player();
    private final Map<?, ?> commands;
    private final JavaPlugin plugin;

    public Server(File jar, File pluginsFolder) throws Exception {
        ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
        Map<?, ?> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        commands = (Map<?, ?>) description.get("commands");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args[0]), new File("plugins"));
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            server.console(in.nextLine());
        }
    }

    public PluginManager getPluginManager() {
        return new PluginManager();
    }

    public Block getBlockAt(int x, int y, int z) {
        return world.computeIfAbsent(x + "," + y + "," + z, key -> new Block(this, x, y, z));
    }

    public void console(String line) throws Exception {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "setblock":
                block(words).type = Material.valueOf(words[4]);
                break;
            case "look":
                player.target = block(words);
                break;
            case "click":
                click(block(words));
                break;
            case "op":
                player.op = true;
                break;
            case "inv":
                for (Object item : player.getInventory().items) {
                    if (item != null) System.out.println(item);
                }
                break;
            default:
                String name = words[0].replaceFirst("^/", "");
                if (!commands.containsKey(name)) {
                    System.out.println("Unknown command.");
                    return;
                }
                CommandSender sender = line.startsWith("/") ? player : new CommandSender();
                // The result of onCommand is ignored; Bukkit sends the command's usage text when
                // it is false.
                plugin.onCommand(sender, new Command(name), name, Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private Block block(String[] words) {
        return getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    private void click(Block block) throws Exception {
        PlayerInteractEvent event = new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block);
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                // Every @EventHandler method gets this click event whatever its parameter type;
                // Bukkit dispatches by the declared event type.
                if (method.isAnnotationPresent(EventHandler.class)) method.invoke(listener, event);
            }
        }
        if (event.cancelled) {
            System.out.println("[cancelled]");
        } else if (block.getState().getData() != null) {
            block.open = !block.open;
            System.out.println(block.open ? "[open]" : "[closed]");
        }
    }

    public class PluginManager {
        public void registerEvents(Listener listener, JavaPlugin plugin) {
            // The plugin argument is unused; Bukkit ties listeners to it.
            listeners.add(listener);
        }
    }
}
