// Bukkit stand-in.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
    private Server server;
    private File configFile;
    private Configuration config;

    public final void init(Server server, File dataFolder) {
        this.server = server;
        this.configFile = new File(dataFolder, "config.yml");
    }

    public void onEnable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public Server getServer() {
        return server;
    }

    public void saveDefaultConfig() {
        if (configFile.exists()) return;
        configFile.getParentFile().mkdirs();
        config = new Configuration(new Yaml().load(getClass().getClassLoader().getResourceAsStream("config.yml")));
        // Bukkit copies the resource verbatim; this re-dumps it, dropping comments.
        saveConfig();
    }

    public Configuration getConfig() {
        if (config == null) {
            try (Reader in = Files.newBufferedReader(configFile.toPath())) {
                // No jar defaults are merged and a missing file throws, unlike Bukkit.
                config = new Configuration(new Yaml().load(in));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    public void saveConfig() {
        try (Writer out = Files.newBufferedWriter(configFile.toPath())) {
            new Yaml().dump(getConfig().map, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class Configuration {
        private final Map<String, Object> map;

        Configuration(Map<String, Object> map) {
            this.map = map;
        }

        public Configuration getConfigurationSection(String path) {
            return new Configuration((Map<String, Object>) get(path));
        }

        public Set<String> getKeys(boolean deep) {
            // deep is ignored; Bukkit then lists nested paths.
            return map.keySet();
        }

        public Object get(String path) {
            Object value = map;
            for (String key : path.split("\\.")) {
                value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
            }
            // A Location is kept as a map tagged "==".
            if (value instanceof Map && "Location".equals(((Map<?, ?>) value).get("=="))) {
                return new Location((String) ((Map<?, ?>) value).get("at"));
            }
            return value;
        }

        public String getString(String path) {
            return (String) get(path);
        }

        public boolean getBoolean(String path) {
            return Boolean.TRUE.equals(get(path));
        }

        public void set(String path, Object value) {
            int dot = path.lastIndexOf('.');
            // Parent sections are never created and a path without a dot fails, unlike Bukkit.
            Map<String, Object> section = getConfigurationSection(path.substring(0, dot)).map;
            String key = path.substring(dot + 1);
            if (value instanceof Location) value = new Yaml().load("{==: Location, at: '" + ((Location) value).text + "'}");
            section.remove(key);
            if (value != null) section.put(key, value);
        }
    }
}
