// Stand-in for Minecraft's SoundEvents.
package net.minecraft;

public class class_3417 {
    /**
     * Wraps the sound directly; the game's entry comes from the sound registry.
     */
    public static final class_6880<class_3414> field_14622 = new class_6880<>(new class_3414(class_2960.method_60655("minecraft", "block.note_block.pling")));
}
