// Stand-in for Minecraft's Camera: at the local player's eye, looking their way.
package net.minecraft;

import org.joml.Quaternionf;

public class class_4184 {
    public class_243 method_71156() { return class_310.method_1551().field_1724.method_33571(); }

    public Quaternionf method_23767() {
        class_746 p = class_310.method_1551().field_1724;
        return new Quaternionf().rotationYXZ((float) (Math.PI - Math.toRadians(p.yaw)), (float) -Math.toRadians(p.pitch), 0);
    }
}
