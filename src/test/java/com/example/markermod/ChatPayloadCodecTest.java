/*
 * Tests the marker chat payload. Encoding, decoding out of the surrounding chat text and encoding
 * again must give the same string. tryDecode must return null for a wrong version byte, invalid
 * Base64, a cut-short payload, and an over-long owner, dimension or recipient list.
 */
package com.example.markermod;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Base64;
import java.util.Collections;

import net.minecraft.class_243;

import org.junit.jupiter.api.Test;

class ChatPayloadCodecTest {

    private static String encode(String owner, String dimension, int recipients) {
        return ChatPayloadCodec.encode(new Marker(owner, new class_243(1.5, -2, 3e6), dimension, 0x123456, 7, 42L,
                Collections.nCopies(recipients, "Alice"), true));
    }

    @Test
    void everyFieldSurvivesARoundTripInsideText() {
        String p = encode("Bob", "the_end", 2);
        // Every field is encoded: the same payload again means every field came back
        assertEquals(p, ChatPayloadCodec.encode(ChatPayloadCodec.tryDecode("<Bob> look " + p + " there")));
    }

    @Test
    void rejectsWrongVersionBadBase64TruncationAndOversizedLengths() {
        String p = encode("Bob", "d", 1);
        // Drops the 7-character "[[MRKR:" prefix and the closing "]]" to reach the URL-safe Base64
        // bytes.
        byte[] raw = Base64.getUrlDecoder().decode(p.substring(7, p.length() - 2));
        // The first byte is the format version, and 2 must be refused.
        raw[0] = 2;
        assertNull(ChatPayloadCodec.tryDecode("[[MRKR:" + Base64.getUrlEncoder().withoutPadding().encodeToString(raw) + "]]"));
        assertNull(ChatPayloadCodec.tryDecode("[[MRKR:not*base64]]"));
        assertNull(ChatPayloadCodec.tryDecode(p.substring(0, p.length() - 12) + "]]"));
        // Encoding still produces these sizes, but decoding must refuse them.
        assertNull(ChatPayloadCodec.tryDecode(encode("B".repeat(129), "d", 0)));
        assertNull(ChatPayloadCodec.tryDecode(encode("Bob", "d".repeat(257), 0)));
        assertNull(ChatPayloadCodec.tryDecode(encode("Bob", "d", 257)));
    }
}
