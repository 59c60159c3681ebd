/*
 * Runs one client for both tests. The first test checks the registered key bindings, that ordinary
 * chat is shown, and that a default config file is written when none exists. The second feeds
 * marker payloads through chat and game messages and checks which ones are stored, while every
 * payload stays hidden.
 */
package com.example.markermod;

import static org.junit.jupiter.api.Assertions.*;

import com.example.markermod.config.MarkerConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class StartAndReceiveTest {

    @BeforeAll
    static void start() throws Exception {
        // A null config JSON deletes any old file, so the defaults get written.
        Game.start("start", null);
        Game.run("join Alice 0.5 64 0.5 0 0", "tick");
    }

    @Test
    void registersKeysShowsPlainChatAndWritesDefaultConfig() throws Exception {
        assertEquals(List.of("hisoka.place", "hisoka.place_team"),
                KeyBindingHelper.KEYS.stream().map(k -> k.translationKey).toList());
        assertEquals(List.of("shown: hello"), Game.run("chat Bob hello"));
        String json = Files.readString(Path.of("target/start/config/markermod.json"));
        assertTrue(json.contains("\"whisperCommand\": \"msg\"") && json.contains("\"lifetimeSeconds\": 60"), json);
    }

    @Test
    void keepsOnlyMarkersMeantForTheLocalPlayerAndHidesEveryPayload() throws Exception {
        // Set on the shared config at runtime; the file is not read again.
        MarkerConfig.get().friends = List.of("Bob");
        long now = System.currentTimeMillis();

        String forMe = Game.payload("Bob", 10, 20, now, false, "Alice");
        // Beam #-1 is centred on the block, while the pling plays at the exact marker position.
        assertEquals(List.of("entity added text_display entity #-1 at 10.5,64.0,20.5 background ff55ff55 scale 1.0x12.0",
                "sound minecraft:block.note_block.pling at 10.0,64.0,20.0 volume 1.0", "hidden: " + forMe),
                Game.run("chat Bob " + forMe));
        assertEquals(1, Game.markersOf("Bob"));

        // From a stranger, for someone else, the echo of one's own, garbled
        for (String p : List.of(Game.payload("Carol", 1, 1, now, false, "Alice"), Game.payload("Bob", 2, 2, now, false, "Dave"),
                Game.payload("Alice", 3, 3, now, false, "Bob"), "[[MRKR:AwADQm9i]]")) {
            assertEquals(List.of("hidden: " + p), Game.run("chat Bob " + p));
        }
        assertEquals(1, Game.markersOf("Bob"));
        assertEquals(0, Game.markersOf("Carol") + Game.markersOf("Alice"));

        // A team marker needs no friendship; a friend's marker with no recipients is for every friend
        Game.run("game " + Game.payload("Carol", 4, 4, now, true), "chat Bob " + Game.payload("Bob", 5, 5, now, false));
        assertEquals(1, Game.markersOf("Carol"));
        assertEquals(2, Game.markersOf("Bob"));
    }
}
