/*
 * Holds one marker's data, which the chat payload codec, the marker manager and beam spawning all
 * read.
 */
package com.example.markermod;

import java.util.List;

import net.minecraft.class_243;

public record Marker(
        String ownerName,
        class_243 pos,
        String dimensionId,
        int color,
        int height,
        long spawnTimeMs,
        List<String> recipients,
        boolean isTeamChat
) {}
