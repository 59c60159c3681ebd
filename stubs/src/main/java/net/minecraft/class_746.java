// Stand-in for Minecraft's ClientPlayerEntity: the local player.
package net.minecraft;

public class class_746 extends class_742 {
    public final class_634 field_3944 = new class_634();
    public boolean creative;

    public class_746(String name, double x, double y, double z) { super(name, x, y, z); }

    public boolean method_68878() { return creative; }
}
