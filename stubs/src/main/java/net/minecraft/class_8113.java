// Stand-in for Minecraft's DisplayEntity and its TextDisplayEntity.
package net.minecraft;

public abstract class class_8113 extends class_1297 {
    protected class_4590 transformation;

    public void method_48847(class_8114 mode) {}
    public void method_48849(class_4590 transformation) { this.transformation = transformation; }

    public enum class_8114 { field_42407 }

    public static class class_8123 extends class_8113 {
        private int background;

        /**
         * Ignores the type and the world, unlike the game's entity constructor, which stores both.
         */
        public class_8123(class_1299 type, class_1937 world) {}

        public void method_48910(int background) { this.background = background; }

        public String toString() {
            return "text_display " + super.toString() + " background " + Integer.toHexString(background)
                    + " scale " + transformation.scale().x + "x" + transformation.scale().y;
        }
    }
}
