// Stand-in for Minecraft's ClientWorld: the overworld, flat ground with every block below y = 64 solid.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_638 extends class_1937 {
    private final List<class_742> players = new ArrayList<>();

    public class_5321 method_27983() { return new class_5321("minecraft:dimension", "minecraft:overworld"); }
    public List<class_742> method_18456() { return players; }
    /**
     * Only records; nothing is stored.
     */
    public void method_53875(class_1297 entity) { class_310.EVENTS.add("entity added " + entity); }

    /**
     * The ray meets only the plane y 64, unlike Minecraft's block tracing.
     */
    public class_3965 method_17742(class_3959 ctx) {
        class_243 s = ctx.start, e = ctx.end;
        if (s.field_1351 >= 64 && e.field_1351 >= 64) return new class_3965(class_239.class_240.field_1333, null);
        double t = s.field_1351 < 64 ? 0 : (s.field_1351 - 64) / (s.field_1351 - e.field_1351);
        class_243 hit = s.method_1019(e.method_1019(s.method_1021(-1)).method_1021(t));
        return new class_3965(class_239.class_240.field_1332, new class_2338((int) Math.floor(hit.field_1352),
                Math.min(63, (int) Math.floor(hit.field_1351)), (int) Math.floor(hit.field_1350)));
    }
}
