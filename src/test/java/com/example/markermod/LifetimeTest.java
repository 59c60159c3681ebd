/*
 * Checks expiry, stepping on a marker, and the per-player cap, with and without beams.
 */
package com.example.markermod;

import static org.junit.jupiter.api.Assertions.*;

import com.example.markermod.config.MarkerConfig;

import java.util.List;

import org.junit.jupiter.api.Test;

class LifetimeTest {

    @Test
    void markersExpireAreSteppedOnAndOverflowDropsTheOldestWithTheirBeams() throws Exception {
        Game.start("lifetime", "{\"friends\": [\"Bob\"]}");
        long now = System.currentTimeMillis();
        // The first marker is 61 seconds old, past the 60-second default lifetime.
        Game.run("join Alice 0.5 64 0.5 0 0",
                "chat Bob " + Game.payload("Bob", 1, 1, now - 61_000, false),
                "chat Bob " + Game.payload("Bob", 2, 3, now, false));
        assertEquals(List.of("entity discarded text_display entity #-1 at 1.5,64.0,1.5 background ff55ff55 scale 1.0x12.0"), Game.run("tick"));
        assertEquals(1, Game.markersOf("Bob"));

        MarkerConfig.get().removeOnStepOn = false;
        // Standing at 2.5,64,3.5 puts Alice on block 2,3 of the remaining marker.
        assertEquals(List.of(), Game.run("join Alice 2.5 64 3.5 0 0", "tick"));
        MarkerConfig.get().removeOnStepOn = true;
        assertTrue(Game.run("tick").toString().startsWith("[entity discarded text_display entity #-2 "));
        assertEquals(0, Game.markersOf("Bob"));

        // With beams off, no entity is spawned or discarded.
        MarkerConfig.get().showBeam = false;
        // Four markers at x 10 to 13 meet the cap of 3: the x 10 one goes, so the first left is at
        // x 11.
        for (int x = 10; x < 14; x++) {
            assertFalse(Game.run("chat Bob " + Game.payload("Bob", x, 0, now, false)).toString().contains("entity"));
        }
        assertEquals(11.0, MarkerManager.get().visibleMarkers(Game.OVERWORLD, "Alice").get(0).pos().field_1352);
        assertEquals(3, Game.markersOf("Bob"));
    }
}
