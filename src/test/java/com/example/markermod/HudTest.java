/*
 * Checks the HUD label drawn for a friend's marker and how config switches change it.
 */
package com.example.markermod;

import static org.junit.jupiter.api.Assertions.*;

import com.example.markermod.config.MarkerConfig;

import java.util.List;

import org.junit.jupiter.api.Test;

class HudTest {

    @Test
    void drawsLabelsWhereTheProjectionPutsMarkersInFront() throws Exception {
        Game.start("hud", "{\"friends\": [\"Bob\"]}");
        long now = System.currentTimeMillis();
        // Yaw 0 looks toward +z, so the marker at z 10 is ahead and is drawn, while the one at z
        // -10 is behind and draws nothing.
        Game.run("join Alice 0.5 64 0.5 0 0", "player Bob 5 64 5",
                "chat Bob " + Game.payload("Bob", 0, 10, now, false),
                "chat Bob " + Game.payload("Bob", 0, -10, now, false));
        // 9.7m is the distance from the eye at 0.5,65.62,0.5 to 0,64,10, about 9.65 blocks.
        assertEquals(List.of("text \"9.7m\" at 214,106 color ffffffff", "text \"0 64 10\" at 214,116 color ffffffff",
                "text \"Bob\" at 209,96 color ffffffff", "head of Bob at 220,96 size 8"), Game.run("render"));

        // Edits the live config; the next render uses it without reloading.
        MarkerConfig cfg = MarkerConfig.get();
        cfg.showBeam = false;
        cfg.showCoordinates = false;
        cfg.showOwnerHead = false;
        assertEquals(List.of("texture markermod:textures/gui/diamond.png at 210,127 size 8x8 color ff55ffff",
                "text \"9.7m\" at 214,118 color ffffffff", "text \"Bob\" at 214,108 color ffffffff"), Game.run("render"));
    }
}
