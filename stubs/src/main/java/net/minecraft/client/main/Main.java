// Stand-in for the game's main class: starts the mod as Fabric Loader does, then runs commands from standard input.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_638;
import net.minecraft.class_742;
import net.minecraft.class_746;

public final class Main {
    private Main() {}

    /**
     * The game's own main class launches the client from its arguments, while this stub ignores
     * the arguments and runs text commands read from standard input until it ends.
     */
    public static void main(String[] args) throws Exception {
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank()) continue;
            System.out.println("> " + line);
            run(line).forEach(event -> System.out.println("  " + event));
        }
    }

    public static void start() throws Exception {
        var json = JsonParser.parseReader(new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"))).getAsJsonObject();
        // Only entries that name a class with a public no-argument constructor work here, unlike
        // Fabric Loader, which also accepts method or field references and language adapters.
        for (JsonElement e : json.getAsJsonObject("entrypoints").getAsJsonArray("client")) {
            ((ClientModInitializer) Class.forName(e.getAsString()).getConstructor().newInstance()).onInitializeClient();
        }
    }

    // Runs one command and answers the events it added.
    public static List<String> run(String line) throws InterruptedException {
        class_310 mc = class_310.method_1551();
        List<String> events = class_310.EVENTS;
        int from = events.size();
        String[] a = line.trim().split(" +");
        switch (a[0]) {
            case "join" -> {
                mc.field_1687 = new class_638();
                mc.field_1724 = new class_746(a[1], d(a[2]), d(a[3]), d(a[4]));
                mc.field_1724.yaw = (float) d(a[5]);
                mc.field_1724.pitch = (float) d(a[6]);
                mc.field_1687.method_18456().add(mc.field_1724);
            }
            case "player" -> mc.field_1687.method_18456().add(new class_742(a[1], d(a[2]), d(a[3]), d(a[4])));
            case "press" -> KeyBindingHelper.KEYS.stream().filter(k -> k.translationKey.equals(a[1])).forEach(k -> k.timesPressed++);
            case "tick" -> {
                for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(mc);
            }
            case "chat" -> {
                String text = line.trim().split(" +", 3)[2];
                events.add((ClientReceiveMessageEvents.ALLOW_CHAT.invoker().allowReceiveChatMessage(
                        () -> text, null, new GameProfile(a[1]), null, Instant.now()) ? "shown: " : "hidden: ") + text);
            }
            case "game" -> {
                String text = line.trim().split(" +", 2)[1];
                events.add((ClientReceiveMessageEvents.ALLOW_GAME.invoker().allowReceiveGameMessage(() -> text, false) ? "shown: " : "hidden: ") + text);
            }
            case "render" -> HudRenderCallback.EVENT.invoker().onHudRender(new class_332(427, 240), null);
            case "screen" -> mc.field_1755 = a[1].equals("open") ? new class_437() : null;
            case "creative" -> mc.field_1724.creative = a[1].equals("on");
            case "sleep" -> Thread.sleep(Long.parseLong(a[1]));
            default -> events.add("unknown command: " + line);
        }
        return new ArrayList<>(events.subList(from, events.size()));
    }

    private static double d(String number) { return Double.parseDouble(number); }
}
