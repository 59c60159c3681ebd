// Stand-in for Minecraft's Entity.
package net.minecraft;

public class class_1297 {
    public double x, y, z;
    public float yaw, pitch;
    public int id;

    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public class_243 method_33571() { return new class_243(x, y + 1.62, z); }
    public class_3419 method_5634() { return class_3419.field_15248; }
    public void method_5838(int id) { this.id = id; }
    public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    /**
     * Only records the discard; Minecraft removes the entity.
     */
    public void method_31472() { class_310.EVENTS.add("entity discarded " + this); }

    /**
     * Ignores tickDelta; Minecraft interpolates the rotation.
     */
    public class_243 method_5828(float tickDelta) {
        double yawRad = Math.toRadians(yaw), pitchRad = Math.toRadians(pitch);
        return new class_243(-Math.sin(yawRad) * Math.cos(pitchRad), -Math.sin(pitchRad), Math.cos(yawRad) * Math.cos(pitchRad));
    }

    public String toString() { return "entity #" + id + " at " + x + "," + y + "," + z; }
}
