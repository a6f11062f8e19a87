// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphicsExtractor: draws the GUI into an image with Java2D.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

/**
 * Draws into a Java2D image instead of building render state for the GPU, and keeps every drawn
 * string and the frame's tooltip lines so callers can read them back.
 */
public class GuiGraphicsExtractor {
    private final BufferedImage image;
    private final Graphics2D graphics;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    private final List<String> texts = new ArrayList<>();
    private List<String> tooltip;
    private int tooltipX;
    private int tooltipY;

    public GuiGraphicsExtractor(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        graphics = image.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    /** Every text drawn so far, in order. */
    public List<String> texts() {
        return texts;
    }

    /** The lines of the tooltip asked for this frame, or null. */
    public List<String> tooltip() {
        return tooltip;
    }

    public BufferedImage image() {
        return image;
    }

    public void save(Path file) throws IOException {
        Files.createDirectories(file.toAbsolutePath().getParent());
        ImageIO.write(image, "png", file.toFile());
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Vector2f from = pose.transformPosition(new Vector2f(Math.min(x1, x2), Math.min(y1, y2)));
        Vector2f to = pose.transformPosition(new Vector2f(Math.max(x1, x2), Math.max(y1, y2)));
        graphics.setColor(new Color(color, true));
        graphics.fillRect(Math.round(from.x), Math.round(from.y), Math.round(to.x) - Math.round(from.x), Math.round(to.y) - Math.round(from.y));
    }

    public void text(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        Vector2f at = pose.transformPosition(new Vector2f(x, y));
        // Only the pose's x scale sizes the text, so rotation or uneven scaling is not applied to
        // text as the game applies the full pose; the font argument is ignored and an AWT
        // monospaced face is drawn instead.
        float scale = pose.m00();
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 10).deriveFont(10.0F * scale));
        int baseline = Math.round(at.y + 8 * scale);
        if (shadow) {
            graphics.setColor(new Color((color & 0xFCFCFC) >> 2 | color & 0xFF000000, true));
            graphics.drawString(text, at.x + scale, baseline + scale);
        }
        graphics.setColor(new Color(color, true));
        graphics.drawString(text, at.x, baseline);
    }

    public void text(Font font, String text, int x, int y, int color) {
        text(font, text, x, y, color, true);
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getString(), x, y, color, shadow);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        text(font, text.text(), x, y, color, shadow);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color, true);
    }

    public void textWithWordWrap(Font font, Component text, int x, int y, int width, int color, boolean shadow) {
        for (FormattedCharSequence line : font.split(text, width)) {
            text(font, line, x, y, color, shadow);
            y += font.lineHeight;
        }
    }

    /** An item is a 16 px box with the initials of its id's path. */
    public void item(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) {
            return;
        }
        fill(x, y, x + 16, y + 16, 0xFF8B8B8B);
        fill(x + 1, y + 1, x + 15, y + 15, 0xFF5A5F6A);
        StringBuilder initials = new StringBuilder();
        for (String word : BuiltInRegistries.ITEM.getKey(stack.getItem()).getPath().split("_")) {
            initials.append(Character.toUpperCase(word.charAt(0)));
        }
        Vector2f at = pose.transformPosition(new Vector2f(x + 2, y + 11));
        graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.BOLD, 8).deriveFont(8.0F * pose.m00()));
        graphics.setColor(Color.WHITE);
        graphics.drawString(initials.substring(0, Math.min(2, initials.length())), at.x, at.y);
    }

    public void itemDecorations(Font font, ItemStack stack, int x, int y) {
        // Only the stack count is drawn; the game also draws the durability bar and cooldown
        // overlay here.
        if (!stack.isEmpty() && stack.getCount() != 1) {
            String count = String.valueOf(stack.getCount());
            text(font, count, x + 17 - font.width(count), y + 9, 0xFFFFFFFF, true);
        }
    }

    public void setTooltipForNextFrame(Font font, ItemStack stack, int x, int y) {
        setComponentTooltipForNextFrame(font, List.of(stack.getHoverName()), x, y);
    }

    /** The first tooltip asked for in a frame is the one shown. */
    public void setComponentTooltipForNextFrame(Font font, List<Component> lines, int x, int y) {
        if (tooltip == null) {
            tooltip = lines.stream().map(Component::getString).toList();
            tooltipX = x;
            tooltipY = y;
        }
    }

    /** Each call draws over what came before, so a new stratum needs nothing more. */
    public void nextStratum() {
    }

    public void drawDeferredTooltip(Font font) {
        if (tooltip == null) {
            return;
        }
        int width = tooltip.stream().mapToInt(font::width).max().orElse(0);
        // The tooltip is not moved to stay inside the screen, as the game's tooltip positioner
        // does.
        int x = tooltipX + 12;
        int y = tooltipY - 12;
        fill(x - 3, y - 3, x + width + 3, y + tooltip.size() * 10 + 1, 0xF0100010);
        for (String line : tooltip) {
            text(font, line, x, y, 0xFFFFFFFF, true);
            y += 10;
        }
    }
}
