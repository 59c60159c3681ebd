// Stand-in for Minecraft's DrawContext.
package net.minecraft;

import com.mojang.blaze3d.pipeline.RenderPipeline;

public class class_332 {
    private final int width, height;

    public class_332(int width, int height) { this.width = width; this.height = height; }

    public int method_51421() { return width; }
    public int method_51443() { return height; }

    /**
     * Only records the call; nothing is drawn.
     */
    public void method_25300(class_327 font, String text, int centerX, int y, int color) {
        class_310.EVENTS.add("text \"" + text + "\" at " + centerX + "," + y + " color " + Integer.toHexString(color));
    }

    /**
     * Ignores pipeline, u, v and texture size.
     */
    public void method_25291(RenderPipeline pipeline, class_2960 texture, int x, int y, float u, float v,
            int width, int height, int textureWidth, int textureHeight, int color) {
        class_310.EVENTS.add("texture " + texture + " at " + x + "," + y + " size " + width + "x" + height + " color " + Integer.toHexString(color));
    }
}
