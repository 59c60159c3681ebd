// Stand-in for Minecraft's RegistryKey.
package net.minecraft;

public record class_5321(String registry, String value) {
    public String toString() { return "ResourceKey[" + registry + " / " + value + "]"; }
}
