/*
 * Checks placing markers by key press. The press waits while a screen is open, in creative mode or
 * with the mod disabled. It then places the marker with a sound and whispers the payload to a
 * friend a tick later. Team placement sends the payload to team chat instead.
 */
package com.example.markermod;

import static org.junit.jupiter.api.Assertions.*;

import com.example.markermod.config.MarkerConfig;

import java.util.List;

import org.junit.jupiter.api.Test;

class PlaceTest {

    @Test
    void placesMarkersAndSendsThemToTheFirstFriendOrTheTeam() throws Exception {
        Game.start("place", "{\"friends\": [\"Alice\", \"Bob\"]}");
        // No placement under a screen, in creative or disabled: the press waits
        assertEquals(List.of(), Game.run("join Alice 0.5 64 0.5 0 30", "press hisoka.place", "screen open", "tick"));
        assertEquals(List.of(), Game.run("screen close", "creative on", "tick"));
        MarkerConfig.get().enabled = false;
        assertEquals(List.of(), Game.run("creative off", "tick"));
        MarkerConfig.get().enabled = true;

        List<String> placed = Game.run("tick");
        // Pitch 30 from the eye at 0.5,65.62,0.5 drops to y 64 after 3.24 blocks, at z 3.3. That
        // is block 0,63,3, so the marker sits at 0,64,3.
        assertTrue(placed.contains("sound minecraft:block.note_block.pling at 0.0,64.0,3.0 volume 1.0"));
        assertFalse(placed.toString().contains("command"));
        List<String> sent = Game.run("tick");
        assertTrue(sent.get(0).startsWith("command /msg Bob [[MRKR:"));
        // Alice is listed first, yet the whisper goes only to Bob.
        assertEquals(List.of("Bob"), ChatPayloadCodec.tryDecode(sent.get(0)).recipients());

        // Looking up, the ray misses: the marker goes to the end of the 500-block ray
        List<String> waiting = Game.run("join Alice 0.5 64 0.5 0 -90", "press hisoka.place", "tick 20");
        // The eye's y of 65.62 plus 500 gives 565.62, which is floored to 565.
        assertTrue(waiting.contains("sound minecraft:block.note_block.pling at 0.0,565.0,0.0 volume 1.0"));
        assertFalse(waiting.toString().contains("command"));
        assertTrue(Game.run("tick").get(0).startsWith("command /msg Bob "));

        // entity, sound, then the one command
        List<String> team = Game.run("press hisoka.place_team", "tick 30");
        assertTrue(team.size() == 3 && team.get(2).startsWith("command /teamchat [[MRKR:"), team.toString());
        assertTrue(ChatPayloadCodec.tryDecode(team.get(2)).isTeamChat());
    }
}
