/*
 * Wires the mod into the client: it registers key bindings and HUD drawing, ticks the marker
 * manager at the end of each client tick, and routes both chat and game messages through
 * allowMessage. That filter hides every marker payload and lets other text through. It adds
 * decoded markers from other players to the manager.
 */
package com.example.markermod;

import com.example.markermod.compat.VersionCompat;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_310;

public final class MarkerModClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        MarkerKeybind.register();
        MarkerHud.register();
        ClientTickEvents.END_CLIENT_TICK.register(mc -> MarkerManager.get().tick());
        ClientReceiveMessageEvents.ALLOW_CHAT.register(
                (message, signedMessage, sender, params, receptionTimestamp) -> allowMessage(message.getString()));
        ClientReceiveMessageEvents.ALLOW_GAME.register((message, overlay) -> allowMessage(message.getString()));
    }

    private static boolean allowMessage(String text) {
        if (!ChatPayloadCodec.looksLikePayload(text)) return true;
        Marker marker = ChatPayloadCodec.tryDecode(text);
        class_310 mc = class_310.method_1551();
        // A garbled payload or a missing local player still hides the message, but nothing is
        // added.
        if (marker == null || mc.field_1724 == null) return false;
        // The local player's own markers were added when placed: this is the echo
        if (marker.ownerName().equalsIgnoreCase(VersionCompat.getProfileName(mc.field_1724.method_7334()))) return false;
        // The pling plays only when the manager accepts the marker.
        if (MarkerManager.get().add(marker)) {
            MarkerKeybind.playPling(mc, marker.pos());
        }
        return false;
    }
}
