/*
 * Turns a Marker into a text token that can travel in chat, and turns it back. encode packs the
 * fields into a fixed-order, big-endian byte layout, Base64url-encodes it without padding and
 * wraps it in PREFIX and SUFFIX. tryDecode finds the first such token anywhere in a message and
 * reverses those steps, returning null instead of throwing when input is malformed, truncated or
 * oversized. looksLikePayload is a cheaper test on the text alone.
 */
package com.example.markermod;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import net.minecraft.class_243;

public final class ChatPayloadCodec {

    private static final String PREFIX = "[[MRKR:";
    private static final String SUFFIX = "]]";
    /**
     * Written as the first byte, and tryDecode rejects any payload whose first byte differs, so
     * both sides must agree on this value for a layout.
     */
    private static final byte VERSION = 3;

    private ChatPayloadCodec() {}

    public static String encode(Marker m) {
        byte[] nameBytes = m.ownerName().getBytes(StandardCharsets.UTF_8);
        byte[] dim       = m.dimensionId().getBytes(StandardCharsets.UTF_8);

        // Recipients that are null, empty or longer than 128 UTF-8 bytes are silently dropped, so
        // the encoded count can be smaller than m.recipients(). The 128 limit matches the
        // per-recipient limit tryDecode enforces.
        List<byte[]> recipBytes = new ArrayList<>();
        int recipTotal = 0;
        for (String r : m.recipients()) {
            if (r == null || r.isEmpty()) continue;
            byte[] b = r.getBytes(StandardCharsets.UTF_8);
            if (b.length > 128) continue;
            recipBytes.add(b);
            recipTotal += 2 + b.length;
        }

        // Exact size of the layout written below, so buf.array() holds no unused bytes. Example: a
        // 3-byte name, a 19-byte dimension id and no recipients give 1+2+3+24+4+19+17+2 = 72
        // bytes, which Base64 turns into 96 characters.
        ByteBuffer buf = ByteBuffer.allocate(
            1 + 2 + nameBytes.length
            + 8 + 8 + 8
            + 4 + dim.length
            + 4 + 4 + 8 + 1
            + 2 + recipTotal
        );
        buf.put(VERSION);
        buf.putShort((short) nameBytes.length);
        buf.put(nameBytes);
        // The three position components are written in the order tryDecode reads them back as x, y
        // and z.
        buf.putDouble(m.pos().field_1352);
        buf.putDouble(m.pos().field_1351);
        buf.putDouble(m.pos().field_1350);
        buf.putInt(dim.length);
        buf.put(dim);
        buf.putInt(m.color());
        buf.putInt(m.height());
        buf.putLong(m.spawnTimeMs());
        buf.put((byte) (m.isTeamChat() ? 1 : 0));
        buf.putShort((short) recipBytes.size());
        for (byte[] b : recipBytes) {
            buf.putShort((short) b.length);
            buf.put(b);
        }

        // The URL-safe alphabet without padding keeps '+', '/' and '=' out of the chat text.
        String b64 = Base64.getUrlEncoder().withoutPadding().encodeToString(buf.array());
        return PREFIX + b64 + SUFFIX;
    }

    public static Marker tryDecode(String message) {
        if (message == null) return null;
        int start = message.indexOf(PREFIX);
        if (start < 0) return null;
        // The suffix is searched for only after the prefix, so an earlier ']]' in the message does
        // not end the token. Only the first token in a message is decoded.
        int end = message.indexOf(SUFFIX, start + PREFIX.length());
        if (end < 0) return null;

        String b64 = message.substring(start + PREFIX.length(), end);
        byte[] raw;
        try {
            raw = Base64.getUrlDecoder().decode(b64);
        } catch (IllegalArgumentException e) {
            return null;
        }

        // Reading past the end throws BufferUnderflowException, which the catch below turns into
        // null, so the fixed-size fields need no explicit length checks.
        try {
            ByteBuffer buf = ByteBuffer.wrap(raw);
            byte version = buf.get();
            if (version != VERSION) return null;

            // Masking with 0xFFFF reads the length as unsigned, from 0 to 65535. Names over 128
            // bytes, or longer than the data left, are refused.
            int nameLen = buf.getShort() & 0xFFFF;
            if (nameLen < 0 || nameLen > 128 || nameLen > buf.remaining()) return null;
            byte[] nameBytes = new byte[nameLen];
            buf.get(nameBytes);
            String owner = new String(nameBytes, StandardCharsets.UTF_8);

            double x = buf.getDouble();
            double y = buf.getDouble();
            double z = buf.getDouble();

            int dimLen = buf.getInt();
            if (dimLen < 0 || dimLen > 256 || dimLen > buf.remaining()) return null;
            byte[] dimBytes = new byte[dimLen];
            buf.get(dimBytes);
            String dim = new String(dimBytes, StandardCharsets.UTF_8);

            int color       = buf.getInt();
            int height      = buf.getInt();
            long spawnMs    = buf.getLong();
            boolean isTeam  = buf.get() != 0;
            // At most 256 recipients are accepted. Each length is checked against the remaining
            // bytes before anything is allocated or read.
            int recipCount  = buf.getShort() & 0xFFFF;
            if (recipCount > 256) return null;
            List<String> recipients = new ArrayList<>(recipCount);
            for (int i = 0; i < recipCount; i++) {
                if (buf.remaining() < 2) return null;
                int rl = buf.getShort() & 0xFFFF;
                if (rl < 0 || rl > 128 || rl > buf.remaining()) return null;
                byte[] rb = new byte[rl];
                buf.get(rb);
                recipients.add(new String(rb, StandardCharsets.UTF_8));
            }

            // Any bytes after the last recipient are ignored.
            return new Marker(owner, new class_243(x, y, z), dim, color, height, spawnMs, recipients, isTeam);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Only checks for PREFIX, so a true result does not mean tryDecode will succeed.
     */
    public static boolean looksLikePayload(String message) {
        return message != null && message.contains(PREFIX);
    }
}
