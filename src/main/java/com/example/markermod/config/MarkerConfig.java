/*
 * Loads the settings once, on the first get(), from markermod.json in the Fabric config directory,
 * and hands every caller that same mutable instance. A missing file is created holding the
 * defaults. An empty, unreadable or malformed file yields defaults and is left untouched. Fields
 * changed at runtime take effect for later readers, but this class never writes them back.
 */
package com.example.markermod.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

public final class MarkerConfig {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static MarkerConfig instance;

    public boolean enabled = true;
    public List<String> friends = new ArrayList<>();
    public int myColor = 0xFF5555;
    public int heightBlocks = 3;
    public int textColor = 0xFFFFFF;
    public int renderDistance = 0;
    public boolean showBeam = true;
    public double diamondHeight = 1.0;
    public int diamondSize = 4;
    public int diamondColor = 0x55FFFF;
    public boolean showCoordinates = true;
    public boolean showOwnerHead = true;
    public int ownerHeadSize = 8;
    public int whisperCooldownTicks = 20;
    public String whisperCommand = "msg";
    public String teamChatCommand = "teamchat";
    public double volume = 1.0;
    public int maxMarkersPerPlayer = 3;
    public boolean removeOnStepOn = true;
    /**
     * Markers older than this are dropped: the tests see a 61-second-old one expire under the
     * default 60.
     */
    public int lifetimeSeconds = 60;

    private MarkerConfig() {}

    /**
     * Synchronized so that concurrent first calls load the file only once.
     */
    public static synchronized MarkerConfig get() {
        if (instance == null) {
            instance = load(FabricLoader.getInstance().getConfigDir().resolve("markermod.json"));
        }
        return instance;
    }

    private static MarkerConfig load(Path file) {
        MarkerConfig defaults = new MarkerConfig();
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                // Gson builds through the no-argument constructor, so keys missing from the file
                // keep these defaults: {"friends": ["Bob"]} changes only friends.
                MarkerConfig read = GSON.fromJson(reader, MarkerConfig.class);
                return read != null ? read : defaults;
            } catch (IOException | JsonParseException e) {
                return defaults;
            }
        }
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, GSON.toJson(defaults));
        } catch (IOException ignored) {
        }
        return defaults;
    }
}
