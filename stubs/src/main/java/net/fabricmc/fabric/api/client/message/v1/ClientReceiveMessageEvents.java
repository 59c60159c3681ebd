// Stand-in for Fabric API's ClientReceiveMessageEvents: a message is shown when every listener allows it.
package net.fabricmc.fabric.api.client.message.v1;

import com.mojang.authlib.GameProfile;

import java.time.Instant;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_7471;

public final class ClientReceiveMessageEvents {
    public static final Event<AllowChat> ALLOW_CHAT = new Event<>(ls -> (m, s, p, params, t) ->
            ls.stream().allMatch(l -> l.allowReceiveChatMessage(m, s, p, params, t)));
    public static final Event<AllowGame> ALLOW_GAME = new Event<>(ls -> (m, overlay) ->
            ls.stream().allMatch(l -> l.allowReceiveGameMessage(m, overlay)));

    private ClientReceiveMessageEvents() {}

    public interface AllowChat {
        boolean allowReceiveChatMessage(class_2561 message, class_7471 signedMessage, GameProfile sender,
                class_2556.class_7602 params, Instant receptionTimestamp);
    }

    public interface AllowGame {
        boolean allowReceiveGameMessage(class_2561 message, boolean overlay);
    }
}
