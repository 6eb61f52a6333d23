// Bukkit stand-in.
package org.bukkit;

/**
 * One text replaces Bukkit's world and coordinates.
 */
public class Location {
    public final String text;

    public Location(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Location && text.equals(((Location) other).text);
    }
}
