/*
 * Draws floating labels for markers on the HUD every frame. render asks MarkerManager for the
 * markers the local player may see in the current dimension. It projects a point above each marker
 * into GUI pixels using the camera position, the inverse camera rotation and the field of view. At
 * that point it writes the distance, optional coordinates and the owner name, adding a head icon,
 * and a diamond when the beam is off. Heads come from SKIN_CACHE, a lookup keyed by lower-cased
 * name that refreshSkinCache rebuilds at most once per second.
 */
package com.example.markermod;

import com.example.markermod.compat.VersionCompat;
import com.example.markermod.config.MarkerConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_10799;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_4184;
import net.minecraft.class_742;
import net.minecraft.class_7532;

import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class MarkerHud {

    /**
     * Height above the marker position at which the label anchor sits; the value is higher when
     * cfg.showBeam is on.
     */
    private static final float LABEL_HEIGHT_BEAM  = 1.62f;
    private static final float LABEL_HEIGHT_NO_BEAM = 0.90f;
    private static final class_2960 DIAMOND_TEX =
        VersionCompat.identifier("markermod", "textures/gui/diamond.png");

    /**
     * Pixels by which the whole label block is lifted above the projected anchor.
     */
    private static final int LABEL_Y_OFFSET = 14;
    private static final long SKIN_CACHE_TTL_MS = 1000L;
    /**
     * Keys are lower-cased profile names so lookups ignore case. Only refreshSkinCache writes the
     * map and only render reads it.
     */
    private static final Map<String, class_742> SKIN_CACHE = new HashMap<>();
    private static long skinCacheStamp = 0L;

    public static void register() {
        HudRenderCallback.EVENT.register((gfx, delta) -> render(gfx));
    }

    private static void render(class_332 gfx) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1687 == null || mc.field_1724 == null) return;
        MarkerConfig cfg = MarkerConfig.get();
        if (!cfg.enabled) return;
        if (mc.field_1724.method_68878()) return;

        String myName = VersionCompat.getProfileName(mc.field_1724.method_7334());
        String dimId = mc.field_1687.method_27983().toString();
        List<Marker> visible = MarkerManager.get().visibleMarkers(dimId, myName);
        if (visible.isEmpty()) return;
        // Refreshed only when there is something to draw, so entries can be up to
        // SKIN_CACHE_TTL_MS old.
        refreshSkinCache(mc);

        class_4184 camera = mc.field_1773.method_19418();
        class_243 camPos   = camera.method_71156();
        // The conjugate undoes the camera rotation, turning world offsets into camera space, where
        // the view points down negative z.
        Quaternionf camRotInv = new Quaternionf(camera.method_23767()).conjugate();

        // Example: with screenH 240 and fov 70, focal = 120 / tan(35°) ≈ 171.4, so a point 1 block
        // right and 10 ahead lands about 17 px right of centre.
        double fov = mc.field_1690.method_41808().method_41753();
        int screenW = gfx.method_51421();
        int screenH = gfx.method_51443();
        // Focal length in GUI pixels for a simple pinhole projection
        double focal = (screenH / 2.0) / Math.tan(Math.toRadians(fov) / 2.0);

        class_327 font = mc.field_1772;
        int color = 0xFF000000 | (cfg.textColor & 0xFFFFFF);
        // A render distance of 0 or less means no limit.
        double renderDist = cfg.renderDistance > 0 ? cfg.renderDistance : Double.MAX_VALUE;
        boolean noBeam = !cfg.showBeam;
        float labelHeight = noBeam ? LABEL_HEIGHT_NO_BEAM : LABEL_HEIGHT_BEAM;

        for (Marker m : visible) {
            // Distance is measured from the marker position itself, not from the raised label
            // anchor.
            double dist = m.pos().method_1022(camPos);
            if (dist > renderDist) continue;

            // Adding 0.5 on x and z centres the anchor on the block whose corner is pos.
            class_243 top = m.pos().method_1031(0.5, labelHeight, 0.5);
            Vector3f d = new Vector3f(
                (float) (top.field_1352 - camPos.field_1352),
                (float) (top.field_1351 - camPos.field_1351),
                (float) (top.field_1350 - camPos.field_1350));
            d.rotate(camRotInv);
            // Behind or too close to the camera plane
            if (d.z >= -0.05f) continue;

            // Perspective divide by -d.z. Screen y grows downward, hence the subtraction for sy.
            int sx = (int) Math.round((screenW / 2.0) + (d.x * focal / -d.z));
            int sy = (int) Math.round((screenH / 2.0) - (d.y * focal / -d.z))
                     - LABEL_Y_OFFSET;

            // Anchors more than 120 px past the sides, or 40 px past the top or bottom, are
            // skipped. Within those margins part of the text can still show.
            if (sx < -120 || sx > screenW + 120) continue;
            if (sy < -40  || sy > screenH + 40) continue;

            if (noBeam) {
                // The diamond has its own projection at cfg.diamondHeight and its own near-plane
                // test, so it can be skipped while the label is still drawn.
                class_243 diamondAnchor = m.pos().method_1031(0.5, cfg.diamondHeight, 0.5);
                Vector3f diamondDir = new Vector3f(
                    (float) (diamondAnchor.field_1352 - camPos.field_1352),
                    (float) (diamondAnchor.field_1351 - camPos.field_1351),
                    (float) (diamondAnchor.field_1350 - camPos.field_1350));
                diamondDir.rotate(camRotInv);
                if (diamondDir.z < -0.05f) {
                    int diamondX = (int) Math.round((screenW / 2.0) + (diamondDir.x * focal / -diamondDir.z));
                    int diamondY = (int) Math.round((screenH / 2.0) - (diamondDir.y * focal / -diamondDir.z));
                    // radius is at least 1, and the texture is stretched to a diameter-sized
                    // square centred on the projected point.
                    int radius = Math.max(1, cfg.diamondSize);
                    int diameter = radius * 2;
                    int argb = 0xFF000000 | (cfg.diamondColor & 0xFFFFFF);
                    gfx.method_25291(class_10799.field_56883,
                        DIAMOND_TEX, diamondX - radius, diamondY - radius,
                        0.0f, 0.0f, diameter, diameter, diameter, diameter, argb);
                }
            }

            // Under 100 blocks the distance gets one decimal, using Locale.ROOT so the separator
            // is always a dot, e.g. 12.34 becomes 12.3m. Beyond that it is rounded, e.g. 250.6
            // becomes 251m.
            String distText = dist < 100
                ? String.format(Locale.ROOT, "%.1fm", dist)
                : Math.round(dist) + "m";
            gfx.method_25300(font, distText, sx, sy, color);

            if (cfg.showCoordinates) {
                // Floored per axis, so -0.5 shows as -1.
                String coordText = (int) Math.floor(m.pos().field_1352) + " "
                                 + (int) Math.floor(m.pos().field_1351) + " "
                                 + (int) Math.floor(m.pos().field_1350);
                gfx.method_25300(font, coordText, sx, sy + 10, color);
            }

            // The name sits 10 px above the distance line, and the coordinates 10 px below it.
            int nameY = sy - 10;
            String name = m.ownerName();
            int nameWidth = font.method_1727(name);
            int headSize = Math.max(6, cfg.ownerHeadSize);
            int gap = 2;
            class_742 playerSkin = cfg.showOwnerHead
                ? SKIN_CACHE.get(name.toLowerCase(Locale.ROOT)) : null;

            // Name and head are centred together on sx. With nameWidth 30, headSize 8 and gap 2,
            // totalWidth is 40, leftEdge is sx-20, the name centre is sx-5 and the head starts at
            // sx+12.
            if (playerSkin != null) {
                int totalWidth = nameWidth + gap + headSize;
                int leftEdge = sx - totalWidth / 2;
                int nameCenter = leftEdge + nameWidth / 2;
                int headX = leftEdge + nameWidth + gap;
                // Integer division centres the head vertically against font.field_2000.
                int headY = nameY + (font.field_2000 - headSize) / 2;
                gfx.method_25300(font, name, nameCenter, nameY, color);
                class_7532.method_52722(gfx, playerSkin.method_52814(), headX, headY, headSize);
            } else {
                gfx.method_25300(font, name, sx, nameY, color);
            }
        }
    }

    /**
     * Runs at most once per SKIN_CACHE_TTL_MS. The map is cleared before the world check, so with
     * no world it stays empty until the next refresh.
     */
    private static void refreshSkinCache(class_310 mc) {
        long now = System.currentTimeMillis();
        if (now - skinCacheStamp < SKIN_CACHE_TTL_MS) return;
        skinCacheStamp = now;
        SKIN_CACHE.clear();
        if (mc.field_1687 == null) return;
        for (class_742 p : mc.field_1687.method_18456()) {
            SKIN_CACHE.put(VersionCompat.getProfileName(p.method_7334()).toLowerCase(Locale.ROOT), p);
        }
    }

}
