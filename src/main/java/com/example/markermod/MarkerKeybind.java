/*
 * Places markers from two key bindings and sends them to other players as chat commands. On every
 * client tick, onTick first sends at most one queued command, paced by a cooldown, then passes
 * every pending key press to placeMarker. placeMarker ray-casts from the eye, stores the marker
 * locally through MarkerManager and plays a sound. It then queues an encoded payload, either as a
 * whisper to the first configured friend or through the team chat command. whisperQueue and
 * whisperCooldownRemaining are static state shared by these steps.
 */
package com.example.markermod;

import com.example.markermod.compat.VersionCompat;
import com.example.markermod.config.MarkerConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3417;
import net.minecraft.class_3675;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

public final class MarkerKeybind {

    /**
     * Length in blocks of the placement ray. When nothing is hit, the marker goes to the ray's
     * end, this far away.
     */
    private static final double MAX_REACH = 500.0;

    private static final class_304.class_11900 HISOKA_CATEGORY =
            class_304.class_11900.method_74698(
                    class_2960.method_60655("hisokamark", "main"));
    private static class_304 placeKey;
    private static class_304 placeTeamKey;

    /**
     * WHISPER_FIRST sends only to the first eligible friend. TEAMCHAT queues one team command with
     * no recipients and flags the marker as team chat.
     */
    private enum SendMode {
        WHISPER_FIRST,
        TEAMCHAT
    }

    /**
     * Commands waiting to be sent, oldest first, and the number of ticks left before the next one
     * may go.
     */
    private static final Deque<String> whisperQueue = new ArrayDeque<>();
    private static int whisperCooldownRemaining = 0;

    public static void register() {
        placeKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "hisoka.place",
                class_3675.class_307.field_1672,
                2,
                HISOKA_CATEGORY
        ));
        placeTeamKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "hisoka.place_team",
                class_3675.class_307.field_1668,
                class_3675.field_16237.method_1444(),
                HISOKA_CATEGORY
        ));
        ClientTickEvents.END_CLIENT_TICK.register(MarkerKeybind::onTick);
    }

    private static void onTick(class_310 mc) {
        // Runs before the guards below, so queued commands keep draining while a screen is open or
        // markers are disabled.
        drainWhispers(mc);

        if (mc.field_1724 == null || mc.field_1687 == null) return;
        if (mc.field_1755 != null) return;
        if (!MarkerConfig.get().enabled) return;
        if (mc.field_1724.method_68878()) return;

        // Looping while method_1436 reports true places one marker per true, so several presses
        // within one tick are all handled.
        while (placeKey.method_1436()) {
            placeMarker(mc, SendMode.WHISPER_FIRST);
        }
        while (placeTeamKey.method_1436()) {
            placeMarker(mc, SendMode.TEAMCHAT);
        }
    }

    private static void drainWhispers(class_310 mc) {
        // One command per cooldown period: with whisperCooldownTicks 20, a command sent at tick T
        // is followed by 20 ticks of countdown, and the next goes at T+21. Negative settings are
        // clamped to 0, which allows one command per tick.
        if (whisperCooldownRemaining > 0) {
            whisperCooldownRemaining--;
            return;
        }
        if (whisperQueue.isEmpty() || mc.field_1724 == null || mc.field_1724.field_3944 == null) return;
        String cmd = whisperQueue.pollFirst();
        if (cmd != null) {
            mc.field_1724.field_3944.method_45730(cmd);
            whisperCooldownRemaining = Math.max(0, MarkerConfig.get().whisperCooldownTicks);
        }
    }

    private static void placeMarker(class_310 mc, SendMode mode) {
        class_243 eye = mc.field_1724.method_33571();
        class_243 dir = mc.field_1724.method_5828(1.0f);
        class_243 end = eye.method_1019(dir.method_1021(MAX_REACH));

        class_3965 bhr = mc.field_1687.method_17742(new class_3959(
                eye, end, class_3959.class_3960.field_17558, class_3959.class_242.field_1348, mc.field_1724));

        class_243 point;
        // On a block hit, the marker takes the block's integer coordinates with y raised by 1.
        // Otherwise it takes the ray end floored to whole coordinates, 500 blocks away.
        if (bhr.method_17783() == class_239.class_240.field_1332) {
            point = new class_243(
                    bhr.method_17777().method_10263(),
                    bhr.method_17777().method_10264() + 1.0,
                    bhr.method_17777().method_10260());
        } else {
            point = new class_243(Math.floor(end.field_1352), Math.floor(end.field_1351), Math.floor(end.field_1350));
        }

        MarkerConfig cfg = MarkerConfig.get();
        String dimId = mc.field_1687.method_27983().toString();
        String owner = VersionCompat.getProfileName(mc.field_1724.method_7334());

        String firstTarget = null;
        // A copy of the config list is iterated, and a null list acts as empty.
        List<String> friends = cfg.friends != null ? new ArrayList<>(cfg.friends) : new ArrayList<>();
        // The first non-blank name that differs from the owner, ignoring case, becomes the only
        // whisper target.
        for (String f : friends) {
            if (f != null && !f.isBlank() && !f.equalsIgnoreCase(owner)) {
                firstTarget = f;
                break;
            }
        }

        List<String> recipients;
        if (mode == SendMode.TEAMCHAT) {
            recipients = Collections.emptyList();
        } else if (firstTarget != null) {
            recipients = List.of(firstTarget);
        } else {
            recipients = Collections.emptyList();
        }

        Marker marker = new Marker(
                owner,
                point,
                dimId,
                cfg.myColor,
                cfg.heightBlocks,
                System.currentTimeMillis(),
                recipients,
                mode == SendMode.TEAMCHAT
        );
        // Stored locally before anything is sent. The owner is the current player here, so the
        // manager's friend check accepts it.
        MarkerManager.get().add(marker);

        playPling(mc, point);

        // Without field_3944 the marker stays local and nothing is queued.
        if (mc.field_1724.field_3944 == null) return;
        String payload = ChatPayloadCodec.encode(marker);

        if (mode == SendMode.TEAMCHAT) {
            String teamCmd = (cfg.teamChatCommand == null || cfg.teamChatCommand.isBlank())
                    ? "teamchat" : cfg.teamChatCommand.trim();
            whisperQueue.addLast(teamCmd + " " + payload);
        } else {
            // With no eligible friend, the marker is kept only on this client.
            if (recipients.isEmpty()) {
                return;
            }
            // A blank or missing setting falls back to the default command; e.g. with friend Alex
            // this queues msg Alex [[MRKR:...]].
            String whisperCmd = (cfg.whisperCommand == null || cfg.whisperCommand.isBlank())
                    ? "msg" : cfg.whisperCommand.trim();
            String target = recipients.get(0);
            whisperQueue.addLast(whisperCmd + " " + target + " " + payload);
        }
    }

    public static void playPling(class_310 mc, class_243 at) {
        // Volume is clamped to 0..1. At 0, or without a world or player, no sound is played.
        float vol = (float) Math.max(0.0, Math.min(1.0, MarkerConfig.get().volume));
        if (vol <= 0f || mc.field_1687 == null || mc.field_1724 == null) return;
        mc.field_1687.method_8486(at.field_1352, at.field_1351, at.field_1350, class_3417.field_14622.comp_349(),
                mc.field_1724.method_5634(), vol, 1.0f, false);
    }
}
