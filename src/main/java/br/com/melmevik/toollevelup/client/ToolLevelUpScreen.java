/*
 * Draws and drives the client screen of the tool level-up menu: a scrollable list of the tool's
 * enchantments on the left, the tool slot in the middle, and on the right the next level and its
 * item cost with +1 and Max buttons. Each frame re-reads the sorted enchantment list from the menu
 * and clamps the stored selection and scroll offset against it. Rows, cost slots and buttons are
 * laid out from the same constants that the click, scroll and tooltip handlers use for hit
 * testing. Upgrades are not applied here: a click sends a numbered button id, a base constant plus
 * the selected index, to the server through the game mode. The Max button first plans the highest
 * affordable level on the client and opens a confirmation modal, which blocks input to the rest of
 * the screen while it is set.
 */
package br.com.melmevik.toollevelup.client;

import br.com.melmevik.toollevelup.EnchantmentLimits;
import br.com.melmevik.toollevelup.EnchantmentUtils;
import br.com.melmevik.toollevelup.InventoryCostHelper;
import br.com.melmevik.toollevelup.ToolLevelUpScreenHandler;
import br.com.melmevik.toollevelup.UpgradeCost;
import br.com.melmevik.toollevelup.UpgradeCosts;
import br.com.melmevik.toollevelup.UpgradePlanner;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.lwjgl.glfw.GLFW;

public class ToolLevelUpScreen extends AbstractContainerScreen<ToolLevelUpScreenHandler> {
    /**
     * Layout constants are pixel offsets from the GUI's top-left corner (leftPos, topPos), except
     * the CONFIRM_* values, which size a modal centered on the whole window. Drawing and hit
     * testing both read these constants, so a change here moves the drawn element and its
     * clickable area together.
     */
    private static final int GUI_W = 326;
    private static final int GUI_H = 240;
    private static final int LEFT_X = 8;
    private static final int LEFT_Y = 22;
    private static final int LEFT_W = 120;
    private static final int PANEL_H = 116;
    /**
     * Derived as 8 + 120 + 6 = 134, leaving a 6px gap after the left panel.
     */
    private static final int CENTER_X = LEFT_X + LEFT_W + 6;
    private static final int CENTER_W = 56;
    private static final int RIGHT_X = 196;
    private static final int RIGHT_Y = 22;
    private static final int RIGHT_W = 122;
    private static final int ENCHANT_LIST_X = LEFT_X + 7;
    private static final int ENCHANT_LIST_Y = LEFT_Y + 27;
    private static final int ENCHANT_LIST_W = 106;
    private static final int ENCHANT_ROW_H = 16;
    private static final int MAX_VISIBLE_ENCHANTMENTS = 5;
    /**
     * Evaluates to 92. The cost slots fall between the "cost" label at RIGHT_Y + 63 and the
     * upgrade button at 116.
     */
    private static final int COST_SLOT_Y = RIGHT_Y + 70;
    private static final int COST_SLOT_SIZE = 22;
    private static final int COST_SLOT_GAP = 7;
    private static final int UPGRADE_X = RIGHT_X + 8;
    private static final int UPGRADE_Y = RIGHT_Y + 94;
    private static final int UPGRADE_W = 106;
    private static final int UPGRADE_H = 18;
    private static final int ACTION_GAP = 4;
    /**
     * (106 - 4) / 2 = 51, so the +1 and Max buttons are each 51px wide with a 4px gap, together
     * filling 106px, the width of the single disabled button.
     */
    private static final int ACTION_HALF_W = (UPGRADE_W - ACTION_GAP) / 2;
    private static final int CONFIRM_W = 238;
    private static final int CONFIRM_H = 144;
    private static final int CONFIRM_PADDING = 14;
    private static final int CONFIRM_BUTTON_GAP = 6;
    /**
     * (238 - 2 * 14 - 6) / 2 = 102px per modal button, so Cancel and Confirm plus their gap fill
     * the modal width between its paddings.
     */
    private static final int CONFIRM_BUTTON_W = (CONFIRM_W - CONFIRM_PADDING * 2 - CONFIRM_BUTTON_GAP) / 2;
    private static final int CONFIRM_BUTTON_H = 18;

    private static final int COLOR_FRAME = 0xFF0B0D10;
    private static final int COLOR_BG = 0xFF171A1F;
    private static final int COLOR_PANEL = 0xFF23272E;
    private static final int COLOR_PANEL_INNER = 0xFF1B1E24;
    private static final int COLOR_SLOT = 0xFF313740;
    private static final int COLOR_SLOT_INNER = 0xFF1C2026;
    private static final int COLOR_ACCENT = 0xFFB77CFF;
    private static final int COLOR_ACCENT_DARK = 0xFF5A347A;
    private static final int COLOR_TEXT = 0xFFF2F2F2;
    private static final int COLOR_MUTED = 0xFFA7ADB7;
    private static final int COLOR_SUCCESS = 0xFF69C67A;
    private static final int COLOR_ERROR = 0xFFE16C6C;
    private static final int COLOR_DISABLED = 0xFF4A4F57;

    /**
     * Index into the sorted enchantment list rather than a visible row. It is clamped by
     * normalizeSelection before each use, because the list can shrink when the tool changes.
     */
    private int selectedIndex = 0;
    /**
     * Index of the first visible list entry, kept between 0 and the entry count minus
     * MAX_VISIBLE_ENCHANTMENTS.
     */
    private int scrollOffset = 0;
    /**
     * A non-null value means the Max confirmation modal is open, and it holds what that modal
     * displays and sends. Render, click, key and scroll handling all branch on it.
     */
    private MaxConfirmation maxConfirmation;

    public ToolLevelUpScreen(ToolLevelUpScreenHandler handler, Inventory inventory, Component title) {
        super(handler, inventory, title, GUI_W, GUI_H);
        // 147 puts the inventory caption just inside the bottom panel, which extractBackground
        // starts at y + 143.
        this.inventoryLabelY = 147;
    }

    @Override
    protected void init() {
        // Every time init runs, the list selection and scroll go back to the top and any open
        // confirmation is dropped.
        super.init();
        this.selectedIndex = 0;
        this.scrollOffset = 0;
        this.maxConfirmation = null;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // While the modal is open, the vanilla pass gets a mouse position far off screen. Rows and
        // buttons below then draw unhovered, and the hover tooltips under the modal are not shown.
        boolean modalOpen = this.maxConfirmation != null;
        int baseMouseX = modalOpen ? -10000 : mouseX;
        int baseMouseY = modalOpen ? -10000 : mouseY;

        super.extractRenderState(context, baseMouseX, baseMouseY, delta);

        if (modalOpen) {
            // The modal takes the real mouse position for its own hover states, and the early
            // return skips the list and cost tooltips.
            this.drawMaxConfirmation(context, mouseX, mouseY);
            return;
        }

        this.drawCustomTooltips(context, mouseX, mouseY);
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        super.extractBackground(context, mouseX, mouseY, delta);

        int x = this.leftPos;
        int y = this.topPos;

        // The 1px frame is drawn as a larger rectangle under the background, not as four edges.
        context.fill(x - 1, y - 1, x + this.imageWidth + 1, y + this.imageHeight + 1, COLOR_FRAME);
        context.fill(x, y, x + this.imageWidth, y + this.imageHeight, COLOR_BG);
        context.fill(x + 8, y + 20, x + this.imageWidth - 8, y + 21, COLOR_ACCENT_DARK);

        this.drawPanel(context, x + LEFT_X, y + LEFT_Y, LEFT_W, PANEL_H);
        this.drawPanel(context, x + CENTER_X, y + LEFT_Y, CENTER_W, PANEL_H);
        this.drawPanel(context, x + RIGHT_X, y + RIGHT_Y, RIGHT_W, PANEL_H);

        // The two fills form the framed inventory area, from y + 143 down to 7px above the GUI
        // bottom.
        context.fill(x + 8, y + 143, x + this.imageWidth - 8, y + this.imageHeight - 7, COLOR_PANEL);
        context.fill(x + 9, y + 144, x + this.imageWidth - 9, y + this.imageHeight - 8, COLOR_PANEL_INNER);

        this.drawToolSlot(context, x, y);
        this.drawPlayerSlots(context, x, y);
        this.drawEnchantmentList(context, x, y, mouseX, mouseY);
        this.drawCostPanel(context, x, y);
        this.drawUpgradeControls(context, x, y, mouseX, mouseY);
    }

    private void drawPanel(GuiGraphicsExtractor context, int x, int y, int width, int height) {
        // Layers a dark outer rectangle, a 1px-inset panel, a darker body starting 20px down, and
        // a 1px accent rule under the 20px header band where the labels sit.
        context.fill(x, y, x + width, y + height, COLOR_FRAME);
        context.fill(x + 1, y + 1, x + width - 1, y + height - 1, COLOR_PANEL);
        context.fill(x + 2, y + 20, x + width - 2, y + height - 2, COLOR_PANEL_INNER);
        context.fill(x + 7, y + 20, x + width - 7, y + 21, COLOR_ACCENT_DARK);
    }

    /**
     * Frame around the 16px tool item area at the menu's tool slot position, (154, 56) relative
     * to the GUI.
     */
    private void drawToolSlot(GuiGraphicsExtractor context, int x, int y) {
        int slotX = x + ToolLevelUpScreenHandler.TOOL_SLOT_X;
        int slotY = y + ToolLevelUpScreenHandler.TOOL_SLOT_Y;

        // The frames stack outward from the 16px item square: a 1px inner border at -1, a slot
        // ring at -2, an accent ring at -4 and a 1px frame at -5. A short accent line sits 23px
        // below the slot's top edge.
        context.fill(slotX - 5, slotY - 5, slotX + 21, slotY + 21, COLOR_FRAME);
        context.fill(slotX - 4, slotY - 4, slotX + 20, slotY + 20, COLOR_ACCENT_DARK);
        context.fill(slotX - 2, slotY - 2, slotX + 18, slotY + 18, COLOR_SLOT);
        context.fill(slotX - 1, slotY - 1, slotX + 17, slotY + 17, COLOR_SLOT_INNER);
        context.fill(slotX + 3, slotY + 23, slotX + 13, slotY + 24, COLOR_ACCENT);
    }

    /**
     * Draws 20px boxes behind the 3x9 main inventory and the 9 hotbar slots. The -2 offset centers
     * each box on its 16px item area.
     */
    private void drawPlayerSlots(GuiGraphicsExtractor context, int x, int y) {
        int startX = x + ToolLevelUpScreenHandler.PLAYER_INVENTORY_X - 2;
        int startY = y + ToolLevelUpScreenHandler.PLAYER_INVENTORY_Y - 2;

        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                this.drawSlotBox(context, startX + column * ToolLevelUpScreenHandler.PLAYER_SLOT_SPACING, startY + row * ToolLevelUpScreenHandler.PLAYER_SLOT_SPACING);
            }
        }

        // A 1px divider at y + 216, between the main grid and the hotbar.
        context.fill(x + ToolLevelUpScreenHandler.PLAYER_INVENTORY_X - 2, y + 216, x + ToolLevelUpScreenHandler.PLAYER_INVENTORY_X + 178, y + 217, 0xFF30353D);

        for (int column = 0; column < 9; column++) {
            this.drawSlotBox(context, startX + column * ToolLevelUpScreenHandler.PLAYER_SLOT_SPACING, y + ToolLevelUpScreenHandler.HOTBAR_Y - 2);
        }
    }

    private void drawSlotBox(GuiGraphicsExtractor context, int x, int y) {
        // Frame, slot colour and inner area, then a lighter 1px line on the top and left inner
        // edges to give each box an inset look.
        context.fill(x, y, x + 20, y + 20, COLOR_FRAME);
        context.fill(x + 1, y + 1, x + 19, y + 19, COLOR_SLOT);
        context.fill(x + 2, y + 2, x + 18, y + 18, COLOR_SLOT_INNER);
        context.fill(x + 2, y + 2, x + 18, y + 3, 0xFF3B424C);
        context.fill(x + 2, y + 2, x + 3, y + 18, 0xFF3B424C);
    }

    private void drawEnchantmentList(GuiGraphicsExtractor context, int x, int y, int mouseX, int mouseY) {
        // Draws the visible window of the enchantment list, or a hint message when the tool has no
        // enchantments.
        List<ToolLevelUpScreenHandler.EnchantmentEntry> enchantments = this.menu.getEnchantmentsSorted();

        if (enchantments.isEmpty()) {
            // An empty list means no tool or no enchantments. The stored indices are zeroed so a
            // later tool starts at the top.
            this.selectedIndex = 0;
            this.scrollOffset = 0;
            context.textWithWordWrap(
                    this.font,
                    Component.translatable("screen.toollevelup.insert_enchanted_item"),
                    x + ENCHANT_LIST_X,
                    y + ENCHANT_LIST_Y + 7,
                    ENCHANT_LIST_W - 4,
                    COLOR_MUTED,
                    false
            );
            return;
        }

        this.normalizeSelection(enchantments.size());
        // With 7 entries and scrollOffset 2, visible = min(7 - 2, 5) = 5. With 3 entries, visible
        // = 3 and the rest of the list area stays empty.
        int visible = Math.min(enchantments.size() - this.scrollOffset, MAX_VISIBLE_ENCHANTMENTS);

        for (int row = 0; row < visible; row++) {
            int index = this.scrollOffset + row;
            int rowX = x + ENCHANT_LIST_X;
            int rowY = y + ENCHANT_LIST_Y + row * ENCHANT_ROW_H;
            boolean selected = index == this.selectedIndex;
            // Hit height is ENCHANT_ROW_H - 1 (15px), matching the painted row and leaving a 1px
            // gap between rows.
            boolean hovered = isMouseOver(mouseX, mouseY, rowX, rowY, ENCHANT_LIST_W, ENCHANT_ROW_H - 1);
            // The selected style takes precedence over the hover style.
            int background = selected ? 0xFF352742 : hovered ? 0xFF2D2835 : 0xFF20242A;

            context.fill(rowX, rowY, rowX + ENCHANT_LIST_W, rowY + ENCHANT_ROW_H - 1, background);

            if (selected) {
                context.fill(rowX, rowY, rowX + 2, rowY + ENCHANT_ROW_H - 1, COLOR_ACCENT);
            }

            ToolLevelUpScreenHandler.EnchantmentEntry entry = enchantments.get(index);
            Component enchantName = EnchantmentUtils.name(entry.enchantment());
            // 12px less than the row width, which keeps the name clear of the 6px left inset and
            // of the scrollbar on the right edge.
            int nameWidth = ENCHANT_LIST_W - 12;
            int textColor = selected ? COLOR_ACCENT : COLOR_TEXT;
            this.drawFittedText(context, enchantName, rowX + 6, rowY + 4, nameWidth, textColor);
        }

        this.drawEnchantScrollbar(context, x, y, enchantments.size());
    }

    /**
     * Draws one line within maxWidth. A name that is too wide is shrunk down to at most 68% of its
     * size and then cut with an ellipsis if it still does not fit.
     */
    private void drawFittedText(GuiGraphicsExtractor context, Component text, int x, int y, int maxWidth, int color) {
        String value = text.getString();
        int width = this.font.width(value);

        if (width <= maxWidth) {
            context.text(this.font, value, x, y, color, false);
            return;
        }

        // For a 200px name and a 94px limit, 94 / 200 = 0.47 is raised to the 0.68 floor, so the
        // text can use floor(94 / 0.68) = 138 unscaled pixels.
        float scale = Math.max(0.68F, (float) maxWidth / width);
        int availableAtScale = Math.max(1, (int) Math.floor(maxWidth / scale));
        String rendered = value;

        // Continuing that example, 200 > 138, so the text is cut to fit 138 minus the ellipsis
        // width and "…" is appended. A name only slightly too wide is scaled to fit exactly and is
        // not cut.
        if (this.font.width(rendered) > availableAtScale) {
            String ellipsis = "…";
            int ellipsisWidth = this.font.width(ellipsis);
            rendered = this.font.plainSubstrByWidth(rendered, Math.max(1, availableAtScale - ellipsisWidth)) + ellipsis;
        }

        context.pose().pushMatrix();
        // Moves down by half the height lost in scaling, so the smaller text stays vertically
        // centered on the row's baseline position.
        context.pose().translate(x, y + this.font.lineHeight * (1.0F - scale) / 2.0F);
        context.pose().scale(scale, scale);
        context.text(this.font, rendered, 0, 0, color, false);
        context.pose().popMatrix();
    }

    /**
     * Draws a 2px scrollbar on the list's right edge, only when there are more entries than
     * visible rows.
     */
    private void drawEnchantScrollbar(GuiGraphicsExtractor context, int x, int y, int enchantCount) {
        if (enchantCount <= MAX_VISIBLE_ENCHANTMENTS) {
            return;
        }

        int trackX = x + ENCHANT_LIST_X + ENCHANT_LIST_W - 2;
        int trackY = y + ENCHANT_LIST_Y;
        int trackH = MAX_VISIBLE_ENCHANTMENTS * ENCHANT_ROW_H - 1;
        int maxOffset = enchantCount - MAX_VISIBLE_ENCHANTMENTS;
        // With 8 entries, trackH = 5 * 16 - 1 = 79 and thumbH = max(12, 79 * 5 / 8) = 49. The 12px
        // floor keeps the thumb grabbable-sized on long lists.
        int thumbH = Math.max(12, trackH * MAX_VISIBLE_ENCHANTMENTS / enchantCount);
        int travel = trackH - thumbH;
        // Continuing that example, travel = 30 and maxOffset = 3, so offset 3 puts the thumb 30px
        // down, flush with the track bottom.
        int thumbY = trackY + (maxOffset == 0 ? 0 : travel * this.scrollOffset / maxOffset);

        context.fill(trackX, trackY, trackX + 2, trackY + trackH, 0xFF343942);
        context.fill(trackX, thumbY, trackX + 2, thumbY + thumbH, COLOR_ACCENT_DARK);
    }

    /**
     * Fills the right panel for the selected enchantment: its name, the current-to-next level, and
     * one slot per cost item coloured by whether the player has enough.
     */
    private void drawCostPanel(GuiGraphicsExtractor context, int x, int y) {
        ToolLevelUpScreenHandler.EnchantmentEntry selected = this.getSelectedEntry();

        if (selected == null) {
            context.textWithWordWrap(
                    this.font,
                    Component.translatable("screen.toollevelup.no_selection"),
                    x + RIGHT_X + 8,
                    y + RIGHT_Y + 28,
                    RIGHT_W - 16,
                    COLOR_MUTED,
                    false
            );
            return;
        }

        int max = EnchantmentLimits.getMaxLevel(selected.enchantment());
        Component name = EnchantmentUtils.name(selected.enchantment());
        context.textWithWordWrap(this.font, name, x + RIGHT_X + 8, y + RIGHT_Y + 25, RIGHT_W - 16, COLOR_ACCENT, false);

        int levelBoxX = x + RIGHT_X + 8;
        int levelBoxY = y + RIGHT_Y + 44;
        int levelBoxW = RIGHT_W - 16;
        context.fill(levelBoxX, levelBoxY, levelBoxX + levelBoxW, levelBoxY + 16, 0xFF15181D);

        final Component levelText;
        final int levelColor;
        // At or above the limit from EnchantmentLimits, only the current level is shown as the
        // maximum. Otherwise the level and level + 1 are shown as Roman numerals.
        if (selected.level() >= max) {
            levelText = Component.translatable("screen.toollevelup.level_max", toRoman(selected.level()));
            levelColor = COLOR_ACCENT;
        } else {
            levelText = Component.translatable(
                    "screen.toollevelup.level_progress",
                    toRoman(selected.level()),
                    toRoman(selected.level() + 1)
            );
            levelColor = COLOR_TEXT;
        }
        context.centeredText(this.font, levelText, levelBoxX + levelBoxW / 2, levelBoxY + 4, levelColor);

        if (selected.level() >= max) {
            context.textWithWordWrap(
                    this.font,
                    Component.translatable("screen.toollevelup.max_reached"),
                    x + RIGHT_X + 8,
                    y + RIGHT_Y + 65,
                    RIGHT_W - 16,
                    COLOR_MUTED,
                    false
            );
            return;
        }

        context.text(this.font, Component.translatable("screen.toollevelup.cost"), x + RIGHT_X + 8, y + RIGHT_Y + 63, COLOR_MUTED, false);

        // The cost is looked up by the current level, i.e. the price of the next single step.
        UpgradeCost cost = UpgradeCosts.getCost(selected.enchantment(), selected.level());
        List<UpgradeCost.CostEntry> validEntries = this.getValidCostEntries(cost);
        // Three items give 3 * 22 + 2 * 7 = 80px, so startX = RIGHT_X + (122 - 80) / 2 = RIGHT_X +
        // 21, centering the row. drawCustomTooltips repeats this layout for hover tests, so both
        // must change together.
        int totalWidth = validEntries.size() * COST_SLOT_SIZE + Math.max(0, validEntries.size() - 1) * COST_SLOT_GAP;
        int startX = x + RIGHT_X + (RIGHT_W - totalWidth) / 2;

        for (int i = 0; i < validEntries.size(); i++) {
            UpgradeCost.CostEntry entry = validEntries.get(i);
            Item item = BuiltInRegistries.ITEM.getValue(entry.itemId());
            int available = this.getAvailable(item);
            // Counts only the player inventory as returned by getAvailable. The green or red slot
            // is a display hint, while getUpgradeState decides the button through
            // InventoryCostHelper.hasAll.
            boolean enough = available >= entry.count();
            int slotX = startX + i * (COST_SLOT_SIZE + COST_SLOT_GAP);
            int slotY = y + COST_SLOT_Y;

            this.drawCostSlot(context, slotX, slotY, enough);

            // Building the stack with the required count makes itemDecorations draw that count on
            // the icon.
            ItemStack stack = new ItemStack(item, entry.count());
            context.item(stack, slotX + 3, slotY + 3);
            context.itemDecorations(this.font, stack, slotX + 3, slotY + 3);
        }
    }

    /**
     * A frame, a green or red border, the inner slot, and a 1px bottom bar in the success or error
     * colour.
     */
    private void drawCostSlot(GuiGraphicsExtractor context, int x, int y, boolean enough) {
        context.fill(x, y, x + COST_SLOT_SIZE, y + COST_SLOT_SIZE, COLOR_FRAME);
        context.fill(x + 1, y + 1, x + COST_SLOT_SIZE - 1, y + COST_SLOT_SIZE - 1, enough ? 0xFF35523A : 0xFF573434);
        context.fill(x + 2, y + 2, x + COST_SLOT_SIZE - 2, y + COST_SLOT_SIZE - 2, COLOR_SLOT_INNER);
        context.fill(x + 2, y + COST_SLOT_SIZE - 2, x + COST_SLOT_SIZE - 2, y + COST_SLOT_SIZE - 1, enough ? COLOR_SUCCESS : COLOR_ERROR);
    }

    private void drawUpgradeControls(GuiGraphicsExtractor context, int x, int y, int mouseX, int mouseY) {
        // In any state other than READY, one full-width, non-split button shows why no upgrade is
        // possible. Only the missing-materials look reacts to hover.
        UpgradeState state = this.getUpgradeState();
        int bx = x + UPGRADE_X;
        int by = y + UPGRADE_Y;

        if (state != UpgradeState.READY) {
            boolean hovered = isMouseOver(mouseX, mouseY, bx, by, UPGRADE_W, UPGRADE_H);
            int fill;

            if (state == UpgradeState.MISSING_MATERIALS) {
                fill = hovered ? 0xFF663A3A : 0xFF553232;
            } else {
                fill = COLOR_DISABLED;
            }

            context.fill(bx, by, bx + UPGRADE_W, by + UPGRADE_H, COLOR_FRAME);
            context.fill(bx + 1, by + 1, bx + UPGRADE_W - 1, by + UPGRADE_H - 1, fill);

            Component label = switch (state) {
                case MISSING_MATERIALS -> Component.translatable("screen.toollevelup.missing_button");
                case MAXIMUM -> Component.translatable("screen.toollevelup.maximum_button");
                // NO_SELECTION falls to the default case and shows the plain upgrade label on a
                // disabled fill.
                default -> Component.translatable("screen.toollevelup.upgrade_button");
            };

            context.centeredText(this.font, label, bx + UPGRADE_W / 2, by + 5, COLOR_TEXT);
            return;
        }

        int plusX = bx;
        // The Max button starts 51 + 4 = 55px right of the +1 button.
        int maxX = bx + ACTION_HALF_W + ACTION_GAP;
        boolean plusHovered = isMouseOver(mouseX, mouseY, plusX, by, ACTION_HALF_W, UPGRADE_H);
        boolean maxHovered = isMouseOver(mouseX, mouseY, maxX, by, ACTION_HALF_W, UPGRADE_H);

        this.drawActionButton(context, plusX, by, ACTION_HALF_W, Component.translatable("screen.toollevelup.plus_one_button"), plusHovered);
        this.drawActionButton(context, maxX, by, ACTION_HALF_W, Component.translatable("screen.toollevelup.max_button"), maxHovered);
    }

    private void drawActionButton(GuiGraphicsExtractor context, int x, int y, int width, Component label, boolean hovered) {
        // These are the same fills as the accent modal button, so +1, Max and Confirm look alike.
        int fill = hovered ? 0xFF73488E : 0xFF5F3A75;

        context.fill(x, y, x + width, y + UPGRADE_H, COLOR_FRAME);
        context.fill(x + 1, y + 1, x + width - 1, y + UPGRADE_H - 1, fill);
        context.centeredText(this.font, label, x + width / 2, y + 5, 0xFFE9D5FF);
    }

    /**
     * Shows at most one tooltip per frame. Cost slots are tested first, then list rows, and each
     * match returns at once.
     */
    private void drawCustomTooltips(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        ToolLevelUpScreenHandler.EnchantmentEntry selected = this.getSelectedEntry();

        // The check mirrors drawCostPanel, which draws cost slots only below the maximum level, so
        // no tooltip appears for slots that are not drawn.
        if (selected != null && selected.level() < EnchantmentLimits.getMaxLevel(selected.enchantment())) {
            UpgradeCost cost = UpgradeCosts.getCost(selected.enchantment(), selected.level());
            List<UpgradeCost.CostEntry> validEntries = this.getValidCostEntries(cost);
            int totalWidth = validEntries.size() * COST_SLOT_SIZE + Math.max(0, validEntries.size() - 1) * COST_SLOT_GAP;
            int startX = this.leftPos + RIGHT_X + (RIGHT_W - totalWidth) / 2;

            for (int i = 0; i < validEntries.size(); i++) {
                UpgradeCost.CostEntry entry = validEntries.get(i);
                int slotX = startX + i * (COST_SLOT_SIZE + COST_SLOT_GAP);
                int slotY = this.topPos + COST_SLOT_Y;

                if (isMouseOver(mouseX, mouseY, slotX, slotY, COST_SLOT_SIZE, COST_SLOT_SIZE)) {
                    Item item = BuiltInRegistries.ITEM.getValue(entry.itemId());
                    int available = this.getAvailable(item);
                    List<Component> tooltip = new ArrayList<>();
                    tooltip.add(new ItemStack(item).getHoverName());
                    // The tooltip gets the amount held and the amount required as arguments, in
                    // that order.
                    tooltip.add(Component.translatable("screen.toollevelup.cost_tooltip", available, entry.count()));
                    context.setComponentTooltipForNextFrame(this.font, tooltip, mouseX, mouseY);
                    return;
                }
            }
        }

        List<ToolLevelUpScreenHandler.EnchantmentEntry> enchantments = this.menu.getEnchantmentsSorted();
        if (!enchantments.isEmpty()) {
            // Clamps again because this can run before any other clamp in the frame, and
            // scrollOffset must be valid before it is used to index the list.
            this.normalizeSelection(enchantments.size());
            int visible = Math.min(enchantments.size() - this.scrollOffset, MAX_VISIBLE_ENCHANTMENTS);

            for (int row = 0; row < visible; row++) {
                int rowX = this.leftPos + ENCHANT_LIST_X;
                int rowY = this.topPos + ENCHANT_LIST_Y + row * ENCHANT_ROW_H;

                if (isMouseOver(mouseX, mouseY, rowX, rowY, ENCHANT_LIST_W, ENCHANT_ROW_H - 1)) {
                    ToolLevelUpScreenHandler.EnchantmentEntry entry = enchantments.get(this.scrollOffset + row);
                    int max = EnchantmentLimits.getMaxLevel(entry.enchantment());
                    context.setComponentTooltipForNextFrame(
                            this.font,
                            List.of(
                                    EnchantmentUtils.name(entry.enchantment()),
                                    Component.translatable("screen.toollevelup.enchant_tooltip", toRoman(entry.level()), toRoman(max))
                            ),
                            mouseX,
                            mouseY
                    );
                    return;
                }
            }
        }
    }

    /**
     * Keeps only cost entries whose item id exists in the item registry, so unknown ids are
     * neither drawn nor hit-tested. Empty input gives an empty list and no slots.
     */
    private List<UpgradeCost.CostEntry> getValidCostEntries(UpgradeCost cost) {
        List<UpgradeCost.CostEntry> result = new ArrayList<>();

        for (UpgradeCost.CostEntry entry : cost.entries()) {
            if (BuiltInRegistries.ITEM.containsKey(entry.itemId())) {
                result.add(entry);
            }
        }

        return result;
    }

    private int getAvailable(Item item) {
        // Gives 0 when the client or player is not set, so every cost slot then draws red.
        return this.minecraft != null && this.minecraft.player != null ? this.minecraft.player.getInventory().countItem(item) : 0;
    }

    /**
     * The checks run in order: no selection, then maximum level, then a missing player, which
     * counts as missing materials, then the full inventory check. The first match wins.
     */
    private UpgradeState getUpgradeState() {
        ToolLevelUpScreenHandler.EnchantmentEntry selected = this.getSelectedEntry();

        if (selected == null) {
            return UpgradeState.NO_SELECTION;
        }

        if (selected.level() >= EnchantmentLimits.getMaxLevel(selected.enchantment())) {
            return UpgradeState.MAXIMUM;
        }

        if (this.minecraft == null || this.minecraft.player == null) {
            return UpgradeState.MISSING_MATERIALS;
        }

        UpgradeCost cost = UpgradeCosts.getCost(selected.enchantment(), selected.level());
        return InventoryCostHelper.hasAll(this.minecraft.player, cost) ? UpgradeState.READY : UpgradeState.MISSING_MATERIALS;
    }

    /**
     * Returns null only for an empty list. Otherwise it clamps the index first, so a shrunk list
     * never causes an out-of-range get.
     */
    private ToolLevelUpScreenHandler.EnchantmentEntry getSelectedEntry() {
        List<ToolLevelUpScreenHandler.EnchantmentEntry> enchantments = this.menu.getEnchantmentsSorted();

        if (enchantments.isEmpty()) {
            return null;
        }

        this.normalizeSelection(enchantments.size());
        return enchantments.get(this.selectedIndex);
    }

    /**
     * With size 3, selectedIndex 4 and scrollOffset 2, the result is selectedIndex 2 and
     * scrollOffset 0, since maxOffset = max(0, 3 - 5) = 0.
     */
    private void normalizeSelection(int size) {
        if (size <= 0) {
            this.selectedIndex = 0;
            this.scrollOffset = 0;
            return;
        }

        this.selectedIndex = Math.max(0, Math.min(this.selectedIndex, size - 1));
        int maxOffset = Math.max(0, size - MAX_VISIBLE_ENCHANTMENTS);
        this.scrollOffset = Math.max(0, Math.min(this.scrollOffset, maxOffset));
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        double mouseX = click.x();
        double mouseY = click.y();
        int button = click.button();

        // While the modal is open, every click is consumed, so nothing under it can be clicked.
        // Only a left click on one of its two buttons does anything.
        if (this.maxConfirmation != null) {
            if (button != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
                return true;
            }

            // These coordinates must match drawMaxConfirmation, which computes the same button
            // rectangles. buttonY = modalY + 144 - 28 = modalY + 116.
            int modalX = (this.width - CONFIRM_W) / 2;
            int modalY = (this.height - CONFIRM_H) / 2;
            int cancelX = modalX + CONFIRM_PADDING;
            int buttonY = modalY + CONFIRM_H - CONFIRM_PADDING * 2;
            int confirmX = cancelX + CONFIRM_BUTTON_W + CONFIRM_BUTTON_GAP;

            if (isMouseOver(mouseX, mouseY, cancelX, buttonY, CONFIRM_BUTTON_W, CONFIRM_BUTTON_H)) {
                this.playUiClick(0.95F);
                this.maxConfirmation = null;
                return true;
            }

            // Confirm also needs gameMode, which does the sending. Without it the click is still
            // swallowed and the modal stays open.
            if (isMouseOver(mouseX, mouseY, confirmX, buttonY, CONFIRM_BUTTON_W, CONFIRM_BUTTON_H) && this.minecraft != null && this.minecraft.gameMode != null) {
                // The index comes from the snapshot taken when Max was pressed, not from the
                // current selection. The modal is cleared before the request is sent.
                int index = this.maxConfirmation.selectedIndex();
                this.playUiClick(1.05F);
                this.maxConfirmation = null;
                this.minecraft.gameMode.handleInventoryButtonClick(this.menu.containerId, ToolLevelUpScreenHandler.MAX_UPGRADE_BUTTON_BASE + index);
                return true;
            }

            return true;
        }

        // Left clicks test list rows first, then the action buttons. Anything else goes to the
        // vanilla slot handling.
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            List<ToolLevelUpScreenHandler.EnchantmentEntry> enchantments = this.menu.getEnchantmentsSorted();

            if (!enchantments.isEmpty()) {
                this.normalizeSelection(enchantments.size());
                int visible = Math.min(enchantments.size() - this.scrollOffset, MAX_VISIBLE_ENCHANTMENTS);

                for (int row = 0; row < visible; row++) {
                    int rowX = this.leftPos + ENCHANT_LIST_X;
                    int rowY = this.topPos + ENCHANT_LIST_Y + row * ENCHANT_ROW_H;

                    if (isMouseOver(mouseX, mouseY, rowX, rowY, ENCHANT_LIST_W, ENCHANT_ROW_H - 1)) {
                        int newIndex = this.scrollOffset + row;

                        // Clicking the row that is already selected plays no sound but still
                        // consumes the click.
                        if (newIndex != this.selectedIndex) {
                            this.playUiClick(1.1F);
                            this.selectedIndex = newIndex;
                        }

                        return true;
                    }
                }
            }

            // In any state other than READY, clicks on the button area fall through to the
            // superclass, so the disabled button has no effect.
            if (this.getUpgradeState() == UpgradeState.READY && this.minecraft != null && this.minecraft.gameMode != null) {
                int bx = this.leftPos + UPGRADE_X;
                int by = this.topPos + UPGRADE_Y;
                int maxX = bx + ACTION_HALF_W + ACTION_GAP;

                // The +1 button sends UPGRADE_BUTTON_BASE plus the selected index, leaving the
                // server to apply and pay for one level.
                if (isMouseOver(mouseX, mouseY, bx, by, ACTION_HALF_W, UPGRADE_H)) {
                    this.playUiClick(1.0F);
                    this.minecraft.gameMode.handleInventoryButtonClick(
                            this.menu.containerId,
                            ToolLevelUpScreenHandler.UPGRADE_BUTTON_BASE + this.selectedIndex
                    );
                    return true;
                }

                if (isMouseOver(mouseX, mouseY, maxX, by, ACTION_HALF_W, UPGRADE_H)) {
                    ToolLevelUpScreenHandler.EnchantmentEntry selected = this.getSelectedEntry();

                    if (selected != null && this.minecraft.player != null) {
                        // The Max plan is computed on the client from the player's current
                        // inventory, only to fill the confirmation. The actual upgrade is
                        // requested separately on confirm.
                        UpgradePlanner.UpgradePlan plan = UpgradePlanner.getMaxAffordable(
                                this.minecraft.player,
                                selected.enchantment(),
                                selected.level()
                        );

                        if (plan.canUpgrade()) {
                            this.playUiClick(1.0F);
                            this.maxConfirmation = new MaxConfirmation(
                                    this.selectedIndex,
                                    EnchantmentUtils.name(selected.enchantment()),
                                    plan.currentLevel(),
                                    plan.targetLevel(),
                                    plan.cost()
                            );
                        }
                    }

                    // The click on Max is consumed even when the plan allows no upgrade, in which
                    // case nothing happens.
                    return true;
                }
            }
        }

        return super.mouseClicked(click, doubled);
    }

    @Override
    public boolean keyPressed(KeyEvent input) {
        // While the modal is open, all keys are consumed. Escape closes just the modal instead of
        // the whole screen, and other keys, including the inventory key, do nothing.
        if (this.maxConfirmation != null) {
            if (input.key() == GLFW.GLFW_KEY_ESCAPE) {
                this.playUiClick(0.9F);
                this.maxConfirmation = null;
            }

            return true;
        }

        return super.keyPressed(input);
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (this.maxConfirmation != null) {
            return true;
        }

        int listX = this.leftPos + ENCHANT_LIST_X;
        int listY = this.topPos + ENCHANT_LIST_Y;
        // Covers all five rows, including the last row's 1px gap (80px).
        int listH = MAX_VISIBLE_ENCHANTMENTS * ENCHANT_ROW_H;

        if (isMouseOver(mouseX, mouseY, listX, listY, ENCHANT_LIST_W, listH)) {
            List<ToolLevelUpScreenHandler.EnchantmentEntry> enchantments = this.menu.getEnchantmentsSorted();
            int maxOffset = Math.max(0, enchantments.size() - MAX_VISIBLE_ENCHANTMENTS);

            // Returns true only when the list overflows. A list that fits lets the event go on to
            // the superclass.
            if (maxOffset > 0) {
                // A negative vertical amount (wheel toward the user) moves the list down by one
                // entry, and the result is clamped to the range 0..maxOffset.
                this.scrollOffset += verticalAmount < 0.0D ? 1 : -1;
                this.scrollOffset = Math.max(0, Math.min(this.scrollOffset, maxOffset));
                return true;
            }
        }

        return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    private void drawMaxConfirmation(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        MaxConfirmation confirmation = this.maxConfirmation;

        if (confirmation == null) {
            return;
        }

        // Moves to a new drawing layer, so the dimming overlay and the modal draw above everything
        // extracted before, including item icons.
        context.nextStratum();
        context.fill(0, 0, this.width, this.height, 0x88000000);

        // Centered on the whole window, not on the GUI. mouseClicked recomputes the same origin
        // for its hit tests.
        int modalX = (this.width - CONFIRM_W) / 2;
        int modalY = (this.height - CONFIRM_H) / 2;

        context.fill(modalX - 1, modalY - 1, modalX + CONFIRM_W + 1, modalY + CONFIRM_H + 1, COLOR_FRAME);
        context.fill(modalX, modalY, modalX + CONFIRM_W, modalY + CONFIRM_H, COLOR_BG);
        context.fill(modalX + 1, modalY + 1, modalX + CONFIRM_W - 1, modalY + CONFIRM_H - 1, COLOR_PANEL_INNER);
        context.fill(modalX + CONFIRM_PADDING, modalY + 24, modalX + CONFIRM_W - CONFIRM_PADDING, modalY + 25, COLOR_ACCENT_DARK);

        context.centeredText(this.font, Component.translatable("screen.toollevelup.max_confirm_title"), modalX + CONFIRM_W / 2, modalY + 9, COLOR_ACCENT);
        context.centeredText(this.font, confirmation.enchantmentName(), modalX + CONFIRM_W / 2, modalY + 32, COLOR_TEXT);

        int progressX = modalX + CONFIRM_PADDING + 10;
        int progressY = modalY + 47;
        // 238 - 48 = 190px wide starting 24px in, which leaves equal 24px margins and centers the
        // bar.
        int progressW = CONFIRM_W - 48;
        context.fill(progressX, progressY, progressX + progressW, progressY + 18, 0xFF15181D);
        Component progress = Component.translatable(
                "screen.toollevelup.level_progress",
                toRoman(confirmation.currentLevel()),
                toRoman(confirmation.targetLevel())
        );
        context.centeredText(this.font, progress, modalX + CONFIRM_W / 2, progressY + 5, COLOR_ACCENT);

        context.text(this.font, Component.translatable("screen.toollevelup.total_cost"), modalX + CONFIRM_PADDING, modalY + 70, COLOR_MUTED, false);

        // Shows the total cost stored in the snapshot, filtered like the panel's cost row and
        // centered over the modal width by the same formula.
        List<UpgradeCost.CostEntry> entries = this.getValidCostEntries(confirmation.cost());
        int totalWidth = entries.size() * COST_SLOT_SIZE + Math.max(0, entries.size() - 1) * COST_SLOT_GAP;
        int costStartX = modalX + (CONFIRM_W - totalWidth) / 2;
        int costY = modalY + 82;

        for (int i = 0; i < entries.size(); i++) {
            UpgradeCost.CostEntry entry = entries.get(i);
            Item item = BuiltInRegistries.ITEM.getValue(entry.itemId());
            int slotX = costStartX + i * (COST_SLOT_SIZE + COST_SLOT_GAP);

            // Slots here are always drawn in the "enough" style, because the plan was built only
            // from what the player could afford.
            this.drawCostSlot(context, slotX, costY, true);

            ItemStack iconStack = new ItemStack(item);
            context.item(iconStack, slotX + 3, costY + 3);

            // The amount is drawn by hand, right-aligned 3px from the slot's right edge. The icon
            // stack has a count of one, so it adds no count of its own.
            String amount = Integer.toString(entry.count());
            int amountX = slotX + COST_SLOT_SIZE - 3 - this.font.width(amount);
            // A new layer for each count keeps the number above the icon just drawn.
            context.nextStratum();
            context.text(this.font, amount, amountX, costY + 12, COLOR_TEXT);
        }

        int cancelX = modalX + CONFIRM_PADDING;
        int buttonY = modalY + CONFIRM_H - CONFIRM_PADDING * 2;
        int confirmX = cancelX + CONFIRM_BUTTON_W + CONFIRM_BUTTON_GAP;
        boolean cancelHovered = isMouseOver(mouseX, mouseY, cancelX, buttonY, CONFIRM_BUTTON_W, CONFIRM_BUTTON_H);
        boolean confirmHovered = isMouseOver(mouseX, mouseY, confirmX, buttonY, CONFIRM_BUTTON_W, CONFIRM_BUTTON_H);

        this.drawModalButton(context, cancelX, buttonY, CONFIRM_BUTTON_W, Component.translatable("screen.toollevelup.cancel_button"), cancelHovered, false);
        this.drawModalButton(
                context,
                confirmX,
                buttonY,
                CONFIRM_BUTTON_W,
                Component.translatable("screen.toollevelup.confirm_max_button", toRoman(confirmation.targetLevel())),
                confirmHovered,
                true
        );

        // Tooltips are set after the buttons are drawn. At most one cost slot can match, and the
        // loop stops at the first.
        for (int i = 0; i < entries.size(); i++) {
            UpgradeCost.CostEntry entry = entries.get(i);
            int slotX = costStartX + i * (COST_SLOT_SIZE + COST_SLOT_GAP);

            if (isMouseOver(mouseX, mouseY, slotX, costY, COST_SLOT_SIZE, COST_SLOT_SIZE)) {
                Item item = BuiltInRegistries.ITEM.getValue(entry.itemId());
                context.setComponentTooltipForNextFrame(
                        this.font,
                        List.of(
                                new ItemStack(item).getHoverName(),
                                Component.translatable("screen.toollevelup.total_required_tooltip", entry.count())
                        ),
                        mouseX,
                        mouseY
                );
                break;
            }
        }
    }

    /**
     * accent picks the purple confirm fills. Otherwise gray fills are used, as for Cancel, and
     * each set is lighter when hovered.
     */
    private void drawModalButton(GuiGraphicsExtractor context, int x, int y, int width, Component text, boolean hovered, boolean accent) {
        int fill;

        if (accent) {
            fill = hovered ? 0xFF73488E : 0xFF5F3A75;
        } else {
            fill = hovered ? 0xFF545A63 : 0xFF444951;
        }

        context.fill(x, y, x + width, y + CONFIRM_BUTTON_H, COLOR_FRAME);
        context.fill(x + 1, y + 1, x + width - 1, y + CONFIRM_BUTTON_H - 1, fill);
        context.centeredText(this.font, text, x + width / 2, y + 5, COLOR_TEXT);
    }

    @Override
    protected void extractLabels(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        context.centeredText(this.font, Component.literal("Tool Level Up Table"), this.imageWidth / 2, 7, COLOR_ACCENT);
        context.text(this.font, Component.translatable("screen.toollevelup.enchantments"), LEFT_X + 7, LEFT_Y + 7, COLOR_TEXT, false);
        context.centeredText(this.font, Component.translatable("screen.toollevelup.tool_short"), CENTER_X + CENTER_W / 2, LEFT_Y + 7, COLOR_MUTED);
        context.text(this.font, Component.translatable("screen.toollevelup.next_upgrade"), RIGHT_X + 8, RIGHT_Y + 7, COLOR_TEXT, false);
        context.centeredText(this.font, this.playerInventoryTitle, ToolLevelUpScreenHandler.PLAYER_INVENTORY_X + 88, this.inventoryLabelY, COLOR_MUTED);
    }

    /**
     * Plays the button click sound at 0.45 volume. Each action uses its own pitch, and without a
     * player it does nothing.
     */
    private void playUiClick(float pitch) {
        if (this.minecraft != null && this.minecraft.player != null) {
            this.minecraft.player.playSound(SoundEvents.UI_BUTTON_CLICK.value(), 0.45F, pitch);
        }
    }

    /**
     * Half-open test: the right and bottom edges are outside. With x = 10 and width = 5, mouseX 10
     * through just below 15 matches.
     */
    private static boolean isMouseOver(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    private static String toRoman(int value) {
        // Zero and negative values are returned as plain decimal digits, since Roman numerals have
        // no such values.
        if (value <= 0) {
            return Integer.toString(value);
        }

        int[] values = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
        String[] symbols = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
        StringBuilder result = new StringBuilder();
        int remaining = value;

        // Greedy from the largest value down: 14 appends X (remaining 4), skips 9 and 5, then
        // appends IV for "XIV". The two-letter pairs such as IV and CM avoid forms like "IIII".
        for (int i = 0; i < values.length; i++) {
            while (remaining >= values[i]) {
                result.append(symbols[i]);
                remaining -= values[i];
            }
        }

        return result.toString();
    }

    /**
     * Outcome of getUpgradeState. It decides how the upgrade area is drawn and whether its clicks
     * are acted on.
     */
    private enum UpgradeState {
        NO_SELECTION,
        READY,
        MISSING_MATERIALS,
        MAXIMUM
    }

    /**
     * Snapshot taken when Max is pressed: the list index to send on confirm, the name and levels
     * to show, and the total cost. A later change to the inventory or selection does not update
     * it.
     */
    private record MaxConfirmation(
            int selectedIndex,
            Component enchantmentName,
            int currentLevel,
            int targetLevel,
            UpgradeCost cost
    ) {
    }
}
