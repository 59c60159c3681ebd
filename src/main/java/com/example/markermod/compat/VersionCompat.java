/*
 * Small static helpers that build an identifier from a namespace and path and read a game
 * profile's name.
 */
package com.example.markermod.compat;

import com.mojang.authlib.GameProfile;

import net.minecraft.class_2960;

public final class VersionCompat {

    private VersionCompat() {}

    public static class_2960 identifier(String namespace, String path) {
        return class_2960.method_60655(namespace, path);
    }

    public static String getProfileName(GameProfile profile) {
        return profile.name();
    }
}
