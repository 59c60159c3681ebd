// Stand-in for Minecraft's PlayerSkinDrawer.
package net.minecraft;

public class class_7532 {
    /**
     * Logs instead of drawing.
     */
    public static void method_52722(class_332 context, class_8685 skin, int x, int y, int size) {
        class_310.EVENTS.add("head of " + skin.owner() + " at " + x + "," + y + " size " + size);
    }
}
