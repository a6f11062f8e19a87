// Stand-in for Minecraft's net.minecraft.client.gui.Font: a fixed 6 px per character, line height 9.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public static final int CHAR_WIDTH = 6;

    public final int lineHeight = 9;

    public int width(String text) {
        return text.length() * CHAR_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    public int width(FormattedCharSequence text) {
        return width(text.text());
    }

    public String plainSubstrByWidth(String text, int maxWidth) {
        return text.substring(0, Math.min(text.length(), Math.max(0, maxWidth / CHAR_WIDTH)));
    }

    /** Wraps at spaces so each line fits maxWidth; a word longer than a line is cut. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        StringBuilder line = new StringBuilder();
        // Only single spaces split words, so a newline is not a line break here, unlike the game's
        // splitter, which also breaks at newlines.
        for (String word : text.getString().split(" ")) {
            String candidate = line.isEmpty() ? word : line + " " + word;
            if (width(candidate) <= maxWidth || line.isEmpty()) {
                line = new StringBuilder(candidate);
            } else {
                lines.add(new FormattedCharSequence(line.toString()));
                line = new StringBuilder(word);
            }
            while (width(line.toString()) > maxWidth && line.length() > 1) {
                String cut = line.substring(0, Math.max(1, maxWidth / CHAR_WIDTH));
                lines.add(new FormattedCharSequence(cut));
                line = new StringBuilder(line.substring(cut.length()));
            }
        }
        lines.add(new FormattedCharSequence(line.toString()));
        return lines;
    }
}
