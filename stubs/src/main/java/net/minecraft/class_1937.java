// Stand-in for Minecraft's World.
package net.minecraft;

public class class_1937 {
    /**
     * Records only; ignores pitch and category.
     */
    public void method_8486(double x, double y, double z, class_3414 sound, class_3419 category, float volume, float pitch, boolean useDistance) {
        class_310.EVENTS.add("sound " + sound.id() + " at " + x + "," + y + "," + z + " volume " + volume);
    }
}
