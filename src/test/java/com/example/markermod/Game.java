/*
 * Test harness around a scripted client. start() gives each test class its own game directory
 * under target, optionally writes the config JSON and starts the client. run() sends text commands
 * and returns the event lines they produce, in order. payload() encodes another player's marker at
 * y 64 in the overworld, and markersOf() counts one owner's stored markers that Alice can see.
 */
package com.example.markermod;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_243;
import net.minecraft.client.main.Main;

// The mod on the stand-in client; each test class runs in a fresh JVM.
final class Game {

    static final String OVERWORLD = "ResourceKey[minecraft:dimension / minecraft:overworld]";

    private Game() {}

    static void start(String gameDir, String configJson) throws Exception {
        Path dir = Path.of("target", gameDir);
        // The config loader reads its directory from this property, so MarkerConfig uses
        // target/<gameDir>/config.
        System.setProperty("standin.gameDir", dir.toString());
        Files.createDirectories(dir.resolve("config"));
        Files.deleteIfExists(dir.resolve("config/markermod.json"));
        if (configJson != null) Files.writeString(dir.resolve("config/markermod.json"), configJson);
        Main.start();
    }

    static List<String> run(String... commands) throws Exception {
        List<String> events = new ArrayList<>();
        for (String c : commands) events.addAll(Main.run(c));
        return events;
    }

    static String payload(String owner, double x, double z, long spawnTimeMs, boolean team, String... recipients) {
        return ChatPayloadCodec.encode(new Marker(owner, new class_243(x, 64, z), OVERWORLD, 0x55FF55, 3,
                spawnTimeMs, List.of(recipients), team));
    }

    static int markersOf(String owner) {
        return (int) MarkerManager.get().visibleMarkers(OVERWORLD, "Alice").stream()
                .filter(m -> m.ownerName().equals(owner)).count();
    }
}
