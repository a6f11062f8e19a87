// Stand-in for Minecraft's net.minecraft.util.FormattedCharSequence: one laid-out line of text.
package net.minecraft.util;

public record FormattedCharSequence(String text) {
}
