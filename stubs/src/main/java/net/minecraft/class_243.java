// Stand-in for Minecraft's Vec3d.
package net.minecraft;

public class class_243 {
    public final double field_1352, field_1351, field_1350;

    public class_243(double x, double y, double z) { field_1352 = x; field_1351 = y; field_1350 = z; }

    public double method_1022(class_243 o) { return Math.hypot(Math.hypot(o.field_1352 - field_1352, o.field_1351 - field_1351), o.field_1350 - field_1350); }
    public class_243 method_1031(double dx, double dy, double dz) { return new class_243(field_1352 + dx, field_1351 + dy, field_1350 + dz); }
    public class_243 method_1019(class_243 o) { return method_1031(o.field_1352, o.field_1351, o.field_1350); }
    public class_243 method_1021(double f) { return new class_243(field_1352 * f, field_1351 * f, field_1350 * f); }
}
