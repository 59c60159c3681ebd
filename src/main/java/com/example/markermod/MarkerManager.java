/*
 * Holds the markers known to this client, grouped by owner name in insertion order, behind one
 * shared instance whose public methods are synchronized. add admits a marker only if
 * isMutualFriend accepts it for the local player, and it caps each owner's list at
 * maxMarkersPerPlayer by dropping the oldest. tick expires old markers and removes those whose
 * block matches the player's position. visibleMarkers filters by the same friend rule and by
 * dimension. Every marker dropped from a list also gets MarkerLabelEntity.remove called for it.
 */
package com.example.markermod;

import com.example.markermod.compat.VersionCompat;
import com.example.markermod.config.MarkerConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_310;

public final class MarkerManager {

    private static final MarkerManager INSTANCE = new MarkerManager();

    /**
     * Keys are ownerName exactly as received, so names differing only in case get separate lists,
     * even though friend checks ignore case. Empty lists are pruned after each tick step.
     */
    private final Map<String, List<Marker>> markers = new LinkedHashMap<>();

    private MarkerManager() {}

    public static MarkerManager get() {
        return INSTANCE;
    }

    public synchronized boolean add(Marker marker) {
        if (!isMutualFriend(marker, currentPlayerName())) {
            return false;
        }
        MarkerConfig cfg = MarkerConfig.get();
        List<Marker> list = markers.computeIfAbsent(marker.ownerName(), k -> new ArrayList<>());
        list.add(marker);
        MarkerLabelEntity.spawn(marker);
        // The oldest marker sits at index 0, so with a limit of 3 a fourth add drops the first. A
        // limit of 0 or less empties the list, new marker included, while true is still returned.
        while (list.size() > cfg.maxMarkersPerPlayer) {
            Marker dropped = list.remove(0);
            MarkerLabelEntity.remove(dropped);
        }
        return true;
    }

    public synchronized List<Marker> visibleMarkers(String currentDimensionId, String myName) {
        // Friendship is re-checked against the current config on every call, so editing the
        // friends list hides or shows stored markers without deleting them. A new list is
        // returned.
        List<Marker> out = new ArrayList<>();
        for (var e : markers.entrySet()) {
            for (Marker m : e.getValue()) {
                if (!isMutualFriend(m, myName)) continue;
                if (!m.dimensionId().equals(currentDimensionId)) continue;
                out.add(m);
            }
        }
        return out;
    }

    /**
     * Null when there is no player, which makes add reject every marker.
     */
    private static String currentPlayerName() {
        class_310 mc = class_310.method_1551();
        return (mc.field_1724 != null) ? VersionCompat.getProfileName(mc.field_1724.method_7334()) : null;
    }

    public synchronized void tick() {
        expireOld();
        removeSteppedOn();
    }

    private void removeSteppedOn() {
        MarkerConfig cfg = MarkerConfig.get();
        if (!cfg.removeOnStepOn) return;

        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null || mc.field_1687 == null) return;

        String dimId = mc.field_1687.method_27983().toString();
        int px = (int) Math.floor(mc.field_1724.method_23317());
        int py = (int) Math.floor(mc.field_1724.method_23318());
        int pz = (int) Math.floor(mc.field_1724.method_23321());

        for (List<Marker> list : markers.values()) {
            Iterator<Marker> it = list.iterator();
            while (it.hasNext()) {
                Marker m = it.next();
                if (!m.dimensionId().equals(dimId)) continue;
                int mx = (int) Math.floor(m.pos().field_1352);
                int my = (int) Math.floor(m.pos().field_1351);
                int mz = (int) Math.floor(m.pos().field_1350);
                // Matching is by whole block: a marker at (10, 65, -3) is removed when the
                // player's coordinates floor to the same values, e.g. (10.7, 65.0, -2.2).
                if (px == mx && pz == mz && py == my) {
                    MarkerLabelEntity.remove(m);
                    it.remove();
                }
            }
        }
        markers.entrySet().removeIf(e -> e.getValue().isEmpty());
    }

    private void expireOld() {
        long now = System.currentTimeMillis();
        // The 1000L literal makes the product a long. Markers older than lifetimeMs are removed in
        // every dimension; one aged exactly lifetimeMs stays until a later tick.
        long lifetimeMs = MarkerConfig.get().lifetimeSeconds * 1000L;
        for (List<Marker> list : markers.values()) {
            Iterator<Marker> it = list.iterator();
            while (it.hasNext()) {
                Marker m = it.next();
                if (now - m.spawnTimeMs() > lifetimeMs) {
                    MarkerLabelEntity.remove(m);
                    it.remove();
                }
            }
        }
        markers.entrySet().removeIf(e -> e.getValue().isEmpty());
    }

    /**
     * Checks in order: a null owner is never accepted and own markers always are. With no local
     * name nothing is accepted, while team-chat markers always are. Otherwise the owner must be in
     * the local friends list, ignoring case, and the recipient list must be empty or name the
     * local player. E.g. owner Alex in friends with recipients [steve] is shown to Steve.
     */
    private boolean isMutualFriend(Marker marker, String me) {
        String owner = marker.ownerName();
        if (owner == null) return false;
        if (me != null && owner.equalsIgnoreCase(me)) return true;
        if (me == null) return false;
        if (marker.isTeamChat()) return true;

        var myFriends = MarkerConfig.get().friends;
        if (myFriends == null) return false;
        boolean ownerInMyFriends = false;
        for (String f : myFriends) {
            if (f != null && f.equalsIgnoreCase(owner)) { ownerInMyFriends = true; break; }
        }
        if (!ownerInMyFriends) return false;

        // No explicit recipients means the marker is meant for every friend
        if (marker.recipients() == null || marker.recipients().isEmpty()) return true;
        for (String r : marker.recipients()) {
            if (r != null && r.equalsIgnoreCase(me)) return true;
        }
        return false;
    }
}
