/*
 * Shows markers as coloured beams. spawn() adds a client-side text display whose one-line
 * background is stretched up to the marker's height, and records it under that Marker instance.
 * remove() discards the recorded entity, so it must get the very instance that spawn() received.
 * Nothing is spawned or recorded when beams are off or no world is loaded.
 */
package com.example.markermod;

import com.example.markermod.config.MarkerConfig;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_310;
import net.minecraft.class_4590;
import net.minecraft.class_638;
import net.minecraft.class_8113;

import org.joml.Vector3f;

public final class MarkerLabelEntity {

    // An empty text display's background is one text line tall, a quarter of a block
    private static final float LINE_HEIGHT_BLOCKS = 0.25f;

    /**
     * Identity keys, not record equality: equal but distinct markers keep separate beams.
     */
    private static final Map<Marker, class_8113.class_8123> BEAMS = new IdentityHashMap<>();
    private static int nextClientId = -1;

    private MarkerLabelEntity() {}

    public static void spawn(Marker marker) {
        class_638 world = class_310.method_1551().field_1687;
        if (!MarkerConfig.get().showBeam || world == null) return;

        class_8113.class_8123 beam = new class_8113.class_8123(class_1299.field_42457, world);
        // Negative ids never clash with the server's entities
        beam.method_5838(nextClientId--);
        // Centres the beam on the block: x 10, z 20 give 10.5 and 20.5; y is kept.
        beam.method_5814(marker.pos().field_1352 + 0.5, marker.pos().field_1351, marker.pos().field_1350 + 0.5);
        beam.method_48847(class_8113.class_8114.field_42407);
        beam.method_48910(0xFF000000 | marker.color());
        // Stretches the quarter-block background: a height of 3 over 0.25 gives a y scale of 12.
        beam.method_48849(new class_4590(null, null,
                new Vector3f(1.0f, marker.height() / LINE_HEIGHT_BLOCKS, 1.0f), null));
        world.method_53875(beam);
        BEAMS.put(marker, beam);
    }

    public static void remove(Marker marker) {
        class_8113.class_8123 beam = BEAMS.remove(marker);
        if (beam != null) beam.method_31472();
    }
}
