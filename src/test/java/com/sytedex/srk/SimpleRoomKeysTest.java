/*
 * Loads the plugin compiled into target/classes in a stub server, sends it console lines and
 * compares the color-stripped output with the expected text. Each test starts a new server over a
 * new temporary plugins folder, so no lock carries over between tests.
 */
package com.sytedex.srk;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Server;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimpleRoomKeysTest {
    /**
     * Ops the player, places a wooden door, aims at it and locks it as hall.
     */
    private static final String[] LOCK_HALL = {"op", "setblock 0 64 0 WOODEN_DOOR", "look 0 64 0", "/roomkey set hall"};

    @Rule
    public TemporaryFolder plugins = new TemporaryFolder();
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @Before
    public void start() throws Exception {
        System.setOut(new PrintStream(out, true, "UTF-8"));
        server = new Server(new File("target/classes"), plugins.getRoot());
    }

    private String run(String... lines) throws Exception {
        out.reset();
        for (String line : lines) {
            server.console(line);
        }
        return ChatColor.stripColor(out.toString("UTF-8"));
    }

    @Test
    public void guardsThenHelp() throws Exception {
        // The bare line comes from the console sender, and the slashed one from a player who is
        // not op yet.
        assertEquals("Only players can use this command.\nNo permission.\n", run("roomkey", "/roomkey"));
        assertEquals(3, run("op", "/roomkey").split("\n").length);
    }

    @Test
    public void setLocksOnlyADoorUnderAFreeName() throws Exception {
        // Trace: usage, no target, trap door refused, free door opens, dot refused, hall locked
        // then taken, and a last click closes it.
        assertEquals("Usage: /roomkey set <name>\nYou are not looking at a door!\nYou are not looking at a door!\n[open]\n"
                + "A key name can not have a dot.\nLocked this door as hall\nThat key name already exists.\n[closed]\n", run("op",
                "/roomkey set", "/roomkey set hall", "setblock 0 64 0 TRAP_DOOR", "look 0 64 0", "/roomkey set hall",
                "setblock 0 64 0 WOODEN_DOOR", "click 0 64 0", "/roomkey set a.b", "/roomkey set hall", "/roomkey set hall", "click 0 64 0"));
    }

    @Test
    public void giveAddsTheConfiguredKeyWhileASlotIsFree() throws Exception {
        run(LOCK_HALL);
        assertEquals("That key name does not exists.\nYou have received the key.\n"
                + "TRIPWIRE_HOOK Key to hall [XLXForRoom:hall] {PROTECTION_FALL=6}\n", run("/roomkey give den", "/roomkey give hall", "inv"));
        // Slot 0 already holds a key, so this fills the other 35 of the 36 slots.
        for (int slot = 1; slot < 36; slot++) {
            run("/roomkey give hall");
        }
        assertEquals("Your inventory needs 1+ slots available to get this item.\n", run("/roomkey give hall"));
    }

    @Test
    public void lockedDoorOpensOnlyWithItsOwnKey() throws Exception {
        run(LOCK_HALL);
        run("setblock 2 64 0 IRON_DOOR_BLOCK", "look 2 64 0", "/roomkey set hall:x");
        // The hall:x key lands in slot 0, the main hand, so it fails at hall's door and opens its
        // own.
        assertEquals("Locked.\n[cancelled]\nYou have received the key.\nWrong key.\n[cancelled]\nUnlocked.\n[open]\n",
                run("click 0 64 0", "/roomkey give hall:x", "click 0 64 0", "click 2 64 0"));
    }

    @Test
    public void locksHoldAfterRestartUntilDeleted() throws Exception {
        run(LOCK_HALL);
        // A new server over the same folder must read the lock back from config.yml, and its new
        // player is not op, so op comes first.
        start();
        assertEquals("Locked.\n[cancelled]\nThat key name does not exists.\nDeleted the lock on the door for hall\n[open]\n",
                run("op", "setblock 0 65 0 WOODEN_DOOR", "click 0 65 0", "/roomkey delete den", "/roomkey delete hall", "click 0 65 0"));
    }
}
