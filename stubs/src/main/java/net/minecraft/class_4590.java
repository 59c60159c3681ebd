// Stand-in for Minecraft's AffineTransformation.
package net.minecraft;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/**
 * Nulls kept, unlike Minecraft.
 */
public record class_4590(Vector3f translation, Quaternionf leftRotation, Vector3f scale, Quaternionf rightRotation) {}
