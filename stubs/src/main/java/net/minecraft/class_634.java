// Stand-in for Minecraft's ClientPlayNetworkHandler.
package net.minecraft;

public class class_634 {
    public void method_45730(String command) { class_310.EVENTS.add("command /" + command); }
}
