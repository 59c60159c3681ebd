// Stand-in for Minecraft's AbstractClientPlayerEntity.
package net.minecraft;

import com.mojang.authlib.GameProfile;

public class class_742 extends class_1297 {
    private final GameProfile profile;

    public class_742(String name, double x, double y, double z) {
        profile = new GameProfile(name);
        method_5814(x, y, z);
    }

    public GameProfile method_7334() { return profile; }
    /**
     * Builds a name-only record each call; the game's reads the player list entry.
     */
    public class_8685 method_52814() { return new class_8685(profile.name()); }
}
