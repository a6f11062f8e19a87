/*
 * Draws a two-page book screen that lists enchantments by category and shows, for each one, how
 * far the mod raises its maximum level and what each extra level costs. Four views share the
 * screen: a home spread, a how-to spread, a category list and a per-enchantment detail spread. The
 * fields howToOpen, category and detailOpen choose which view extractBackground draws, and
 * mouseClicked changes them. mouseClicked recomputes its hit boxes from the same offsets the draw
 * methods use, so a layout change must be made in both places. Hovering a cost or compatibility
 * item stores its stack in hoveredStack, and extractRenderState turns that stack into a tooltip.
 */
package br.com.melmevik.toollevelup.client;

import br.com.melmevik.toollevelup.EnchantmentLimits;
import br.com.melmevik.toollevelup.EnchantmentUtils;
import br.com.melmevik.toollevelup.ToolLevelUp;
import br.com.melmevik.toollevelup.ToolLevelUpGuideScreenHandler;
import br.com.melmevik.toollevelup.UpgradeCost;
import br.com.melmevik.toollevelup.UpgradeCosts;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;

import org.lwjgl.glfw.GLFW;

public class ToolLevelUpGuideScreen extends AbstractContainerScreen<ToolLevelUpGuideScreenHandler> {
    /**
     * W and H are the screen size passed to the base class. Each page is 198 wide, so the left
     * page spans x 12 to 210 and the right page x 220 to 418 inside the book, leaving the gap
     * where the spine is drawn.
     */
    private static final int W = 430, H = 244, PAGE_W = 198, PAGE_H = 216, LEFT_X = 12, RIGHT_X = 220, PAGE_Y = 14;
    /**
     * Colours are packed ARGB ints written in decimal; a negative value is one whose alpha byte
     * has its top bit set.
     */
    private static final int PAPER = -990539, PAPER_DARK = -2900345, BOOK_COVER = -14150078;
    private static final int BOOK_COVER_DARK = -15726309, BOOK_COVER_HIGHLIGHT = -11457146, INK = -12963803;
    private static final int MUTED = -8951729, PURPLE = -7450938, PURPLE_DARK = -10275701;
    /**
     * The back and navigation hover fills use SELECT masked with 0x12FFFFFF, which keeps its RGB
     * and leaves at most the 0x12 bits of its alpha byte, so those fills are never more opaque
     * than SELECT.
     */
    private static final int SELECT = 864964294, DIVIDER = 864053833;
    private static final int TOTAL_BG = 411979462;
    /**
     * Gap below PAGE_Y where the back button and the first content of the how-to, summary and
     * detail views start. mouseClicked adds the same sum to place the back hit box.
     */
    private static final int CONTENT_TOP_OFFSET = 11;
    /**
     * Scale of the "×count" labels in cost rows. The labels are also measured with it, so the pair
     * widths in drawCostPairs match what is drawn.
     */
    private static final float COST_AMOUNT_SCALE = 0.82F;
    private static final int COST_INK = -14410988;
    private static final float LEVEL_SCALE = 0.80F;

    /**
     * Each category holds a translation key for its title, an icon item, and enchantment paths in
     * the minecraft namespace in display order. That order sets the row order in the summary and
     * the page numbering in the detail view.
     */
    private enum Category {
        TOOLS("screen.toollevelup.guide.category.tools", Items.DIAMOND_PICKAXE, "efficiency", "unbreaking", "fortune"),
        WEAPONS("screen.toollevelup.guide.category.weapons", Items.DIAMOND_SWORD, "sharpness", "smite", "bane_of_arthropods", "knockback", "fire_aspect", "looting", "sweeping_edge"),
        ARMOR("screen.toollevelup.guide.category.armor", Items.DIAMOND_CHESTPLATE, "protection", "fire_protection", "feather_falling", "blast_protection", "projectile_protection", "respiration", "thorns", "soul_speed", "swift_sneak"),
        RANGED("screen.toollevelup.guide.category.ranged", Items.CROSSBOW, "power", "punch", "quick_charge", "piercing"),
        TRIDENT("screen.toollevelup.guide.category.trident", Items.TRIDENT, "loyalty", "impaling", "riptide"),
        FISHING("screen.toollevelup.guide.category.fishing", Items.FISHING_ROD, "luck_of_the_sea", "lure");
        final String key; final Item icon; final String[] ids;
        Category(String key, Item icon, String... ids) { this.key = key; this.icon = icon; this.ids = ids; }
        // Resolves the ids against the client level's enchantment registry; unknown ids are skipped.
        List<Holder<Enchantment>> enchantments() { List<Holder<Enchantment>> result = new ArrayList<>(); for (String id : ids) { Identifier identifier = Identifier.fromNamespaceAndPath("minecraft", id); Minecraft minecraft = Minecraft.getInstance(); if (minecraft.level != null) minecraft.level.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).get(identifier).ifPresent(result::add); } return result; }
    }

    /**
     * Null means the home spread is shown, unless howToOpen takes precedence.
     */
    private Category category; 
    /**
     * Index into the current category's resolved enchantment list. init and choosing a category
     * set it to -1, meaning none. It keeps its value when leaving the detail view, so the summary
     * can highlight the row last viewed.
     */
    private int selectedEnchant = 0; 
    /**
     * With a category set, true shows the detail spread and false shows the category summary.
     */
    private boolean detailOpen = false;
    /**
     * Checked before everything else in both extractBackground and mouseClicked, so the how-to
     * view wins over any category state.
     */
    private boolean howToOpen = false;
    /**
     * Item under the mouse in the latest background pass. It is cleared at the start of each
     * extractBackground, so the tooltip goes away once the mouse leaves an item.
     */
    private ItemStack hoveredStack = ItemStack.EMPTY;

    public ToolLevelUpGuideScreen(ToolLevelUpGuideScreenHandler handler, Inventory inventory, Component title) { super(handler, inventory, title, W, H); }
    /**
     * Every init returns the screen to the home view with no category or remembered row.
     */
    @Override protected void init() { super.init(); category = null; selectedEnchant = -1; detailOpen = false; howToOpen = false; }
    /**
     * The tooltip is queued after the base render, using whatever stack drawing left in
     * hoveredStack; nothing is queued when that stack is empty.
     */
    @Override public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) { super.extractRenderState(context, mouseX, mouseY, delta); if(!hoveredStack.isEmpty()) context.setTooltipForNextFrame(font, hoveredStack, mouseX, mouseY); }

    @Override public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // hoveredStack must be reset before any draw method runs, because only drawCostPairs and
        // drawCompatibilityItems set it.
        hoveredStack = ItemStack.EMPTY; super.extractBackground(context, mouseX, mouseY, delta);
        int bx = leftPos, by = topPos; 
        // Drop shadow offset 4 pixels right and down, drawn first so the cover overlaps it.
        context.fill(bx + 4, by + 8, bx + W - 4, by + H - 4, 0xAA000000);
        context.fill(bx, by + 4, bx + W, by + H - 8, BOOK_COVER);
        context.fill(bx + 4, by + 7, bx + W - 4, by + H - 11, BOOK_COVER_DARK);
        drawPage(context, bx + LEFT_X, by + PAGE_Y, PAGE_W, PAGE_H, false);
        drawPage(context, bx + RIGHT_X, by + PAGE_Y, PAGE_W, PAGE_H, true);
        // Spine between the pages: fills x 211 to 219, between the left page's edge at 210 and the
        // right page at 220, with a 2-pixel highlight at 214 to 216.
        context.fill(bx + 211, by + 18, bx + 219, by + 226, BOOK_COVER_DARK);
        context.fill(bx + 214, by + 18, bx + 216, by + 226, BOOK_COVER_HIGHLIGHT);
        // The view is chosen in this order: how-to first, then home when no category is set, then
        // the detail or summary view according to detailOpen.
        if(howToOpen) drawHowTo(context, bx, by, mouseX, mouseY);
        else if(category == null) drawHome(context, bx, by, mouseX, mouseY);
        else if(detailOpen) drawEnchantmentSpread(context, bx, by, mouseX, mouseY);
        else drawCategorySummary(context, bx, by, mouseX, mouseY);
    }

    /**
     * Paper with a 2-pixel dark border, a faint rule 9 pixels inside the top and bottom, and one
     * vertical line on the page's outer side: at x+4 on a left page and at x+w-5 when right is
     * true.
     */
    private void drawPage(GuiGraphicsExtractor context, int x, int y, int w, int h, boolean right) {
        context.fill(x, y, x + w, y + h, PAPER_DARK);
        context.fill(x + 2, y + 2, x + w - 2, y + h - 2, PAPER);
        context.fill(x + 7, y + 9, x + w - 7, y + 10, 866684504);
        context.fill(x + 7, y + h - 10, x + w - 7, y + h - 9, 866684504);
        if(right) context.fill(x + w - 5, y + 12, x + w - 4, y + h - 12, 580156235);
        else context.fill(x + 4, y + 12, x + 5, y + h - 12, 580156235);
    }

    private void drawHome(GuiGraphicsExtractor context, int bx, int by, int mouseX, int mouseY) {
        // lx is a text margin 16 pixels inside the left page; center is the page's horizontal
        // middle, used for the two centred heading lines.
        int lx = bx + LEFT_X + 16, ly = by + PAGE_Y + 14; int center = bx + LEFT_X + PAGE_W / 2;
        drawCenteredScaledText(context, Component.translatable("screen.toollevelup.guide.guide_word"), center, ly, MUTED, .86F);
        drawCenteredPlain(context, Component.translatable("screen.toollevelup.guide.brand"), center, ly + 13, PURPLE_DARK);
        context.fill(lx, ly + 28, bx + LEFT_X + PAGE_W - 16, ly + 29, PURPLE);
        // The intro wraps to PAGE_W - 32 = 166 pixels at .90 scale and is cut to 5 lines.
        drawScaledWrapped(context, Component.translatable("screen.toollevelup.guide.intro"), lx, ly + 39, PAGE_W - 32, INK, .90F, 5);

        int homeIconX = lx + 7; int tableY = ly + 88;
        ItemStack table = new ItemStack(ToolLevelUp.TOOL_LEVEL_UP_TABLE_ITEM);
        drawScaledItem(context, table, homeIconX, tableY, .88F);
        drawFittedText(context, Component.translatable("screen.toollevelup.guide.table_hint"), lx + 25, tableY + 4, PAGE_W - 58, INK);

        int howY = ly + 116; drawScaledItem(context, new ItemStack(ToolLevelUp.TOOL_LEVEL_UP_GUIDE), homeIconX, howY + 1, .82F);
        drawFittedScaledText(context, Component.translatable("screen.toollevelup.guide.how_to"), lx + 24, howY + 1, PAGE_W - 55, INK, .91F, .74F);
        drawFittedScaledText(context, Component.translatable("screen.toollevelup.guide.how_to_hint"), lx + 24, howY + 14, PAGE_W - 55, MUTED, .70F, .62F);
        int howButtonX = lx + 24, howButtonY = howY + 25;
        Component howButtonComponent = Component.translatable("screen.toollevelup.guide.how_to_button");
        // The button width follows its scaled label: text width times .78 plus 10 pixels of
        // padding, capped at PAGE_W - 55 = 143. For example, a 100-pixel label gives 78 + 10 = 88.
        // mouseClicked repeats this computation for the hit box.
        int howButtonTextW = Math.max(1, (int)(font.width(howButtonComponent) * .78F)); int howButtonW = Math.min(PAGE_W - 55, howButtonTextW + 10); int howButtonH = 13;
        // The box starts 4 pixels left of and 2 pixels above the label so the padding surrounds
        // the text.
        boolean howHover = inside(mouseX, mouseY, howButtonX - 4, howButtonY - 2, howButtonW, howButtonH);
        if(howHover) context.fill(howButtonX - 4, howButtonY - 2, howButtonX - 4 + howButtonW, howButtonY - 2 + howButtonH, SELECT);
        // The label is fitted into the button width minus 7, shrinking from .78 to no less than
        // .68 scale.
        drawFittedScaledText(context, howButtonComponent, howButtonX, howButtonY + 1, howButtonW - 7, PURPLE_DARK, .78F, .68F);

        int rx = bx + RIGHT_X + 16, ry = by + PAGE_Y + 16; context.text(font, Component.translatable("screen.toollevelup.guide.categories"), rx, ry, INK, false); context.fill(rx, ry + 13, bx + RIGHT_X + PAGE_W - 16, ry + 14, PURPLE); Category[] values = Category.values();
        // Rows are 23 pixels tall on a 27-pixel pitch, starting 23 below the heading. Six
        // categories end 23 + 5×27 + 23 = 181 below ry, inside the page. mouseClicked tests the
        // same ry + 23 + i×27 boxes.
        for(int i = 0; i < values.length; i++) { Category c = values[i]; int rowY = ry + 23 + i * 27; boolean hover = inside(mouseX, mouseY, rx, rowY, PAGE_W - 32, 23); if(hover) context.fill(rx, rowY, bx + RIGHT_X + PAGE_W - 16, rowY + 23, SELECT); context.item(new ItemStack(c.icon), rx + 4, rowY + 3); context.text(font, Component.translatable(c.key), rx + 27, rowY + 8, hover ? PURPLE_DARK : INK, false); }
    }

    private void drawHowTo(GuiGraphicsExtractor context, int bx, int by, int mouseX, int mouseY) {
        // The left page holds the back button, a title and three numbered steps placed 44 pixels
        // apart (at 47, 91 and 135 below top), each 39 pixels tall.
        int lx = bx + LEFT_X + 14, top = by + PAGE_Y + CONTENT_TOP_OFFSET; drawBackButton(context, lx, top, mouseX, mouseY);
        context.text(font, Component.translatable("screen.toollevelup.guide.how_to_title"), lx, top + 21, PURPLE_DARK, false);
        context.fill(lx, top + 34, bx + LEFT_X + PAGE_W - 14, top + 35, PURPLE);
        drawHowToStep(context, 1, "screen.toollevelup.guide.how_to.step1", lx, top + 47, Items.ENCHANTED_BOOK, 39);
        drawHowToStep(context, 2, "screen.toollevelup.guide.how_to.step2", lx, top + 91, ToolLevelUp.TOOL_LEVEL_UP_TABLE_ITEM, 39);
        drawHowToStep(context, 3, "screen.toollevelup.guide.how_to.step3", lx, top + 135, Items.LAPIS_LAZULI, 39);
        // The right page has a fourth step and two info boxes 42 pixels tall, at 94 and 142 below
        // top.
        int rx = bx + RIGHT_X + 14; context.text(font, Component.translatable("screen.toollevelup.guide.how_to.upgrades"), rx, top + 21, PURPLE_DARK, false); context.fill(rx, top + 34, bx + RIGHT_X + PAGE_W - 14, top + 35, PURPLE);
        drawHowToStep(context, 4, "screen.toollevelup.guide.how_to.step4", rx, top + 47, Items.DIAMOND, 40);
        int plusY = top + 94; drawUpgradeInfoBox(context, rx, plusY, Component.translatable("screen.toollevelup.guide.how_to.plus_one"), Component.translatable("screen.toollevelup.guide.how_to.plus_one_desc"), 42);
        int maxY = top + 142; drawUpgradeInfoBox(context, rx, maxY, Component.translatable("screen.toollevelup.guide.how_to.max"), Component.translatable("screen.toollevelup.guide.how_to.max_desc"), 42);
    }

    private void drawUpgradeInfoBox(GuiGraphicsExtractor context, int x, int y, Component title, Component description, int height) {
        // Tinted box PAGE_W - 28 = 170 wide with a 3-pixel accent bar on its left. The description
        // wraps to 150 pixels at .74 scale and is cut to 3 lines.
        context.fill(x, y, x + PAGE_W - 28, y + height, 294538950); context.fill(x, y, x + 3, y + height, PURPLE); drawScaledText(context, title, x + 9, y + 6, PURPLE_DARK, .86F); drawScaledWrapped(context, description, x + 9, y + 18, PAGE_W - 48, INK, .74F, 3);
    }

    private void drawHowToStep(GuiGraphicsExtractor context, int number, String key, int x, int y, Item icon, int height) {
        // A 20×20 number badge, the icon at .72 scale, and text starting 43 pixels in that wraps
        // to PAGE_W - 72 = 126 pixels, with at most 4 lines. The divider sits 2 pixels above the
        // bottom of the given height, so consecutive steps spaced by that height are separated by
        // it.
        context.fill(x, y, x + 20, y + 20, 579751622); context.text(font, Component.literal(String.valueOf(number)), x + 7, y + 6, PURPLE_DARK, false); drawScaledItem(context, new ItemStack(icon), x + 25, y + 2, .72F); drawScaledWrapped(context, Component.translatable(key), x + 43, y + 1, PAGE_W - 72, INK, .76F, 4); context.fill(x + 43, y + height - 2, x + PAGE_W - 28, y + height - 1, DIVIDER);
    }
    private void drawCategorySummary(GuiGraphicsExtractor context, int bx, int by, int mouseX, int mouseY) {
        // The enchantment list is resolved again on every frame. mouseClicked resolves it again as
        // well, so row indices agree between drawing and clicking as long as the registry lookup
        // gives the same result.
        int lx = bx + LEFT_X + 14, ly = by + PAGE_Y + CONTENT_TOP_OFFSET; drawBackButton(context, lx, ly, mouseX, mouseY); drawScaledItem(context, new ItemStack(category.icon), lx, ly + 15, .78F); context.text(font, Component.translatable(category.key), lx + 18, ly + 19, INK, false); context.fill(lx, ly + 31, bx + LEFT_X + PAGE_W - 14, ly + 32, PURPLE); List<Holder<Enchantment>> enchantments = category.enchantments();
        // Rows are 15 tall on a 16-pixel pitch. The hovered row gets SELECT, and the remembered
        // selectedEnchant row gets a fainter fill; when both apply, hover wins. Long names are cut
        // with "..." to PAGE_W - 38 pixels.
        for(int i = 0; i < enchantments.size(); i++) { Holder<Enchantment> e = enchantments.get(i); int rowY = ly + 35 + (i * 16); boolean hover = inside(mouseX, mouseY, lx, rowY, PAGE_W - 28, 15); boolean remembered = selectedEnchant >= 0 && i == selectedEnchant; if(hover || remembered) context.fill(lx, rowY, bx + LEFT_X + PAGE_W - 14, rowY + 15, hover ? SELECT : 344870598); drawFittedText(context, EnchantmentUtils.name(e), lx + 5, rowY + 3, PAGE_W - 38, hover ? PURPLE_DARK : INK); }
        int rx = bx + RIGHT_X + 20; int center = bx + RIGHT_X + PAGE_W / 2; int top = by + PAGE_Y + 26;
        // The right page is a fixed prompt: book icon, centred title, wrapped instructions, a
        // divider, and a hint.
        context.item(new ItemStack(Items.ENCHANTED_BOOK), center - 8, top); drawCenteredPlain(context, Component.translatable("screen.toollevelup.guide.choose_title"), center, top + 25, PURPLE_DARK); drawCenteredWrapped(context, Component.translatable("screen.toollevelup.guide.choose_enchantment"), center, top + 43, PAGE_W - 42, MUTED); context.fill(rx, top + 84, bx + RIGHT_X + PAGE_W - 20, top + 85, DIVIDER); drawCenteredWrapped(context, Component.translatable("screen.toollevelup.guide.choose_hint"), center, top + 96, PAGE_W - 46, INK);
    }

    private void drawEnchantmentSpread(GuiGraphicsExtractor context, int bx, int by, int mouseX, int mouseY) {
        // Nothing is drawn when no id in the category resolves, for example with no client level.
        // Otherwise selectedEnchant is clamped into 0..size-1 and written back, so -1 becomes 0;
        // mouseClicked then relies on that stored value for the navigation tests.
        List<Holder<Enchantment>> enchantments = category.enchantments(); if(enchantments.isEmpty()) return; selectedEnchant = Math.max(0, Math.min(selectedEnchant, enchantments.size() - 1)); Holder<Enchantment> enchantment = enchantments.get(selectedEnchant);
        drawInfoPage(context, bx, by, enchantment, mouseX, mouseY); drawCostPage(context, bx, by, enchantment, mouseX, mouseY); drawNavigation(context, bx, by, enchantments.size(), mouseX, mouseY);
    }

    private void drawInfoPage(GuiGraphicsExtractor context, int bx, int by, Holder<Enchantment> enchantment, int mouseX, int mouseY) {
        // vanilla is the enchantment's own maximum level, raised to at least 1. max is the mod's
        // limit from EnchantmentLimits. The compatibility list is chosen by the id's path alone.
        int lx = bx + LEFT_X + 14; int top = by + PAGE_Y + CONTENT_TOP_OFFSET; int vanilla = Math.max(1, enchantment.value().getMaxLevel()); int max = EnchantmentLimits.getMaxLevel(enchantment); Identifier id = EnchantmentUtils.id(enchantment); List<Item> compatible = compatibilityItems(id.getPath());
        // With compatible items, the first one is drawn as an icon and the name moves 15 pixels
        // right with its width reduced to match.
        drawBackButton(context, lx, top, mouseX, mouseY); if(!compatible.isEmpty()) { drawScaledItem(context, new ItemStack(compatible.get(0)), lx, top + 18, .72F); drawFittedText(context, EnchantmentUtils.name(enchantment), lx + 15, top + 20, PAGE_W - 43, PURPLE_DARK); } else drawFittedText(context, EnchantmentUtils.name(enchantment), lx, top + 20, PAGE_W - 28, PURPLE_DARK);
        // The description key is built from the id's path, so each enchantment needs its own
        // translation entry.
        context.fill(lx, top + 34, bx + LEFT_X + PAGE_W - 14, top + 35, PURPLE); Component description = Component.translatable("screen.toollevelup.guide.description." + id.getPath()); drawScaledWrapped(context, description, lx, top + 43, PAGE_W - 28, INK, .84F, 6);
        // Both maxima are shown as roman numerals, one 12-pixel line apart, under a divider.
        int metaY = top + 101; context.fill(lx, metaY - 5, bx + LEFT_X + PAGE_W - 14, metaY - 4, DIVIDER); drawScaledText(context, Component.translatable("screen.toollevelup.guide.vanilla_max", roman(vanilla)), lx, metaY, INK, .88F); drawScaledText(context, Component.translatable("screen.toollevelup.guide.mod_max", roman(max)), lx, metaY + 12, INK, .88F);
        int appY = metaY + 31; context.fill(lx, appY - 5, bx + LEFT_X + PAGE_W - 14, appY - 4, DIVIDER); drawScaledText(context, Component.translatable("screen.toollevelup.guide.applicable"), lx, appY, INK, .88F); drawCompatibilityItems(context, compatible, lx, appY + 13, mouseX, mouseY);
        // Page counter "n/total" is right-aligned to the page's inner margin using its width at
        // .78 scale, and drawn on the navigation row; the third of seven reads "3/7".
        String page = (selectedEnchant + 1) + "/" + category.enchantments().size(); int navY = navigationY(by); drawScaledText(context, plainLiteral(page), bx + LEFT_X + PAGE_W - 14 - (int)(font.width(page) * .78F), navY + 4, MUTED, .78F);
    }

    private void drawCostPage(GuiGraphicsExtractor context, int bx, int by, Holder<Enchantment> enchantment, int mouseX, int mouseY) {
        // This page's content starts one pixel lower than the other views.
        int rx = bx + RIGHT_X + 14; int top = by + PAGE_Y + CONTENT_TOP_OFFSET + 1; int vanilla = Math.max(1, enchantment.value().getMaxLevel()); int max = EnchantmentLimits.getMaxLevel(enchantment);
        drawScaledText(context, Component.translatable("screen.toollevelup.guide.costs_title"), rx, top, PURPLE_DARK, .92F); context.fill(rx, top + 13, bx + RIGHT_X + PAGE_W - 14, top + 14, PURPLE);
        // When the mod raises nothing above vanilla, only a message is shown and no costs are
        // looked up.
        if(max <= vanilla) { drawScaledWrapped(context, Component.translatable("screen.toollevelup.guide.no_extra"), rx, top + 28, PAGE_W - 28, MUTED, .88F, 6); return; }
        // Sum of every upgrade step from the vanilla maximum up to the mod maximum.
        UpgradeCost total = UpgradeCost.empty(); for(int level = vanilla; level < max; level++) total = total.plus(UpgradeCosts.getCost(enchantment, level));
        // The total box is 31 pixels tall. Its pairs are limited to PAGE_W - 38 = 160 pixels at
        // .72 item scale, so entries past that width are not shown.
        int totalY = top + 22; context.fill(rx, totalY, bx + RIGHT_X + PAGE_W - 14, totalY + 31, TOTAL_BG); drawScaledText(context, Component.translatable("screen.toollevelup.guide.total_cost"), rx + 5, totalY + 4, PURPLE_DARK, .83F); drawCostPairs(context, total, rx + 5, totalY + 14, mouseX, mouseY, PAGE_W - 38, .72F);
        int progTitleY = totalY + 40; context.fill(rx, progTitleY - 5, bx + RIGHT_X + PAGE_W - 14, progTitleY - 4, DIVIDER); drawScaledText(context, Component.translatable("screen.toollevelup.guide.progression"), rx, progTitleY, INK, .86F);
        int y = progTitleY + 13; int rowGap = (max - vanilla) >= 7 ? 15 : 18;
        // Each row is one step, level to level + 1, costed at the starting level, the same as the
        // total above. With vanilla III and max V the rows are "III → IV" using getCost at 3 and
        // "IV → V" using getCost at 4.
        for(int level = vanilla; level < max; level++) { UpgradeCost cost = UpgradeCosts.getCost(enchantment, level); drawScaledText(context, plainLiteral(roman(level) + " → " + roman(level+1)), rx, y + 4, INK, .80F); drawCostPairs(context, cost, rx + 40, y + 1, mouseX, mouseY, PAGE_W - 68, .69F); int lineY = y + rowGap - 1; context.fill(rx, lineY, bx + RIGHT_X + PAGE_W - 14, lineY + 1, DIVIDER); y += rowGap; }
    }

    private void drawCostPairs(GuiGraphicsExtractor context, UpgradeCost cost, int x, int y, int mouseX, int mouseY, int maxWidth, float itemScale) {
        // itemSize is the scaled item size rounded and at least 10: scale .72 gives round(11.52) =
        // 12, and .69 gives round(11.04) = 11.
        int cursor = x, end = x + maxWidth; int itemSize = Math.max(10, Math.round(16 * itemScale));
        // Entries whose item id is not in the item registry are skipped. Each pair takes itemSize
        // + 1 + scaled amount width + 6 pixels. The loop stops at the first pair that would pass
        // end, so later entries are dropped even if they are narrower. Hovering an item's square
        // records its stack for the tooltip.
        for(UpgradeCost.CostEntry entry : cost.entries()) { if(!BuiltInRegistries.ITEM.containsKey(entry.itemId())) continue; ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getValue(entry.itemId())); String amount = "×" + entry.count(); int amountWidth = (int)(font.width(amount) * COST_AMOUNT_SCALE); int pairWidth = itemSize + 1 + amountWidth + 6; if(cursor + pairWidth > end) break; drawScaledItem(context, stack, cursor, y + 1, itemScale); drawScaledText(context, plainLiteral(amount), cursor + itemSize + 1, y + 4, COST_INK, COST_AMOUNT_SCALE); if(inside(mouseX, mouseY, cursor, y + 1, itemSize, itemSize)) hoveredStack = stack; cursor += pairWidth; }
    }

    private void drawCompatibilityItems(GuiGraphicsExtractor context, List<Item> items, int x, int y, int mouseX, int mouseY) {
        // Cells are 12 pixels on a 15-pixel pitch, and a row wraps when the next cell would pass x
        // + 168. That fits 11 cells per row, so the 21 unbreaking items take two rows.
        int cursorX = x, cursorY = y, itemSize = 12, gap = 3, maxX = x + PAGE_W - 30;
        for(Item item : items) { if(cursorX + itemSize > maxX) { cursorX = x; cursorY += itemSize + gap; } ItemStack stack = new ItemStack(item); drawScaledItem(context, stack, cursorX, cursorY, .75F); if(inside(mouseX, mouseY, cursorX, cursorY, itemSize, itemSize)) hoveredStack = stack; cursorX += itemSize + gap; }
    }

    /**
     * Fixed mapping from an enchantment path to representative items. Any path not listed falls
     * back to the enchanted book, so the returned list is never empty.
     */
    private List<Item> compatibilityItems(String id) { return switch(id) { case "efficiency" -> List.of(Items.DIAMOND_PICKAXE, Items.DIAMOND_AXE, Items.DIAMOND_SHOVEL, Items.DIAMOND_HOE, Items.SHEARS); case "fortune" -> List.of(Items.DIAMOND_PICKAXE, Items.DIAMOND_AXE, Items.DIAMOND_SHOVEL, Items.DIAMOND_HOE); case "unbreaking" -> List.of(Items.DIAMOND_PICKAXE, Items.DIAMOND_AXE, Items.DIAMOND_SHOVEL, Items.DIAMOND_HOE, Items.DIAMOND_SWORD, Items.DIAMOND_HELMET, Items.DIAMOND_CHESTPLATE, Items.DIAMOND_LEGGINGS, Items.DIAMOND_BOOTS, Items.TURTLE_HELMET, Items.BOW, Items.CROSSBOW, Items.TRIDENT, Items.FISHING_ROD, Items.ELYTRA, Items.SHIELD, Items.SHEARS, Items.FLINT_AND_STEEL, Items.CARROT_ON_A_STICK, Items.WARPED_FUNGUS_ON_A_STICK, Items.BRUSH); case "sharpness", "smite", "bane_of_arthropods" -> List.of(Items.DIAMOND_SWORD, Items.DIAMOND_AXE); case "knockback", "fire_aspect", "looting", "sweeping_edge" -> List.of(Items.DIAMOND_SWORD); case "protection", "fire_protection", "blast_protection", "projectile_protection", "thorns" -> List.of(Items.DIAMOND_HELMET, Items.DIAMOND_CHESTPLATE, Items.DIAMOND_LEGGINGS, Items.DIAMOND_BOOTS, Items.TURTLE_HELMET); case "feather_falling", "soul_speed" -> List.of(Items.DIAMOND_BOOTS); case "respiration" -> List.of(Items.DIAMOND_HELMET, Items.TURTLE_HELMET); case "swift_sneak" -> List.of(Items.DIAMOND_LEGGINGS); case "power", "punch" -> List.of(Items.BOW); case "quick_charge", "piercing" -> List.of(Items.CROSSBOW); case "loyalty", "impaling", "riptide" -> List.of(Items.TRIDENT); case "luck_of_the_sea", "lure" -> List.of(Items.FISHING_ROD); default -> List.of(Items.ENCHANTED_BOOK); }; }

    /**
     * Previous is drawn only when selectedEnchant > 0, and next only before the last index. Next
     * is right-aligned to the right page's inner margin. Each hover box is 12 tall starting one
     * pixel below the navigation y and extends 3 to 4 pixels past the text, matching the boxes
     * tested in mouseClicked.
     */
    private void drawNavigation(GuiGraphicsExtractor context, int bx, int by, int count, int mouseX, int mouseY) { int y = navigationY(by); int hoverY = y + 1, hoverH = 12; if(selectedEnchant > 0) { int x = bx + LEFT_X + 14; Component previous = Component.literal("‹ ").append(Component.translatable("screen.toollevelup.guide.previous")); int width = font.width(previous); boolean hover = inside(mouseX, mouseY, x - 3, hoverY, width + 8, hoverH); if(hover) context.fill(x - 3, hoverY, x + width + 5, hoverY + hoverH, SELECT & 0x12FFFFFF); context.text(font, previous, x, y + 3, hover ? PURPLE_DARK : MUTED, false); } if(selectedEnchant < count - 1) { Component next = Component.translatable("screen.toollevelup.guide.next").copy().append(" ›"); int width = font.width(next); int x = bx + RIGHT_X + PAGE_W - 14 - width; boolean hover = inside(mouseX, mouseY, x - 4, hoverY, width + 8, hoverH); if(hover) context.fill(x - 4, hoverY, x + width + 4, hoverY + hoverH, SELECT & 0x12FFFFFF); context.text(font, next, x, y + 3, hover ? PURPLE_DARK : MUTED, false); } }
    /**
     * The navigation row sits 23 pixels above the page bottom, which is PAGE_Y + PAGE_H - 23 = 207
     * below the book's top.
     */
    private int navigationY(int by) { return by + PAGE_Y + PAGE_H - 23; }
    /**
     * The hover fill follows the label's width plus 8 pixels, and the text turns lighter while
     * hovered.
     */
    private void drawBackButton(GuiGraphicsExtractor context, int x, int y, int mouseX, int mouseY) { Component back = Component.literal("← ").append(Component.translatable("screen.toollevelup.guide.back")); int width = font.width(back); boolean hover = inside(mouseX, mouseY, x - 3, y - 1, width + 8, 15); if(hover) context.fill(x - 3, y - 1, x + width + 5, y + 14, SELECT & 0x12FFFFFF); context.text(font, back, x, y + 2, hover ? PURPLE : PURPLE_DARK, false); }
    private void drawWrapped(GuiGraphicsExtractor context, Component text, int x, int y, int width, int color) { var lines = font.split(text, width); int yy = y; for(var line : lines) { context.text(font, line, x, yy, color, false); yy += 10; } }
    /**
     * Each wrapped line is centred on cx by its own width, with an 11-pixel pitch and no line
     * limit.
     */
    private void drawCenteredWrapped(GuiGraphicsExtractor context, Component text, int cx, int y, int width, int color) { var lines = font.split(text, width); int yy = y; for(var line : lines) { context.text(font, line, cx - font.width(line) / 2, yy, color, false); yy += 11; } }
    /**
     * Wraps at width divided by scale so that, after scaling, lines fit the given pixel width: 170
     * pixels at .84 wraps at 202 font units. Lines past maxLines are dropped without an ellipsis.
     * The pose is pushed and popped so the scale does not leak into later drawing.
     */
    private void drawScaledWrapped(GuiGraphicsExtractor ctx, Component text, int x, int y, int width, int color, float scale, int maxLines) { int logicalWidth = Math.max(1, (int)(width / scale)); var lines = font.split(text, logicalWidth); ctx.pose().pushMatrix(); ctx.pose().translate(x, y); ctx.pose().scale(scale, scale); int yy = 0; for(int i = 0; i < Math.min(maxLines, lines.size()); i++) { ctx.text(font, lines.get(i), 0, yy, color, false); yy += 10; } ctx.pose().popMatrix(); }
    /**
     * The scale is width / raw width, limited to between minScale and preferredScale. Text 200
     * wide in 143 pixels with .91 and .74 gives .715, raised to .74, so text can still overflow at
     * the minimum scale.
     */
    private void drawFittedScaledText(GuiGraphicsExtractor ctx, Component text, int x, int y, int width, int color, float preferredScale, float minScale) { int rawWidth = Math.max(1, font.width(text)); float scale = Math.min(preferredScale, (float) width / rawWidth); scale = Math.max(minScale, scale); drawScaledText(ctx, text, x, y, color, scale); }
    /**
     * Literal text with bold explicitly turned off, so it stays plain whatever style it inherits.
     */
    private Component plainLiteral(String value) { return Component.literal(value).withStyle(style -> style.withBold(false)); }
    /**
     * Text that fits is drawn unchanged. Otherwise the plain string is cut to the width minus the
     * width of "...", but to no less than 8, and then "..." is appended; the shortened text is a
     * new literal, so the component's own styling is not kept.
     */
    private void drawFittedText(GuiGraphicsExtractor ctx, Component text, int x, int y, int width, int color) { String s = text.getString(); if(font.width(s) <= width) { ctx.text(font, text, x, y, color, false); return; } String trimmed = font.plainSubstrByWidth(s, Math.max(8, width - font.width("..."))); ctx.text(font, Component.literal(trimmed + "..."), x, y, color, false); }
    private void drawCenteredPlain(GuiGraphicsExtractor context, Component text, int cx, int y, int color) { context.text(font, text, cx - font.width(text) / 2, y, color, false); }
    /**
     * Translation comes before scaling, so x and y stay in unscaled pixels and only the text
     * shrinks from that corner.
     */
    private void drawScaledText(GuiGraphicsExtractor ctx, Component text, int x, int y, int color, float scale) { ctx.pose().pushMatrix(); ctx.pose().translate(x, y); ctx.pose().scale(scale, scale); ctx.text(font, text, 0, 0, color, false); ctx.pose().popMatrix(); }
    /**
     * Centres using the scaled width so the shrunken text stays centred on cx.
     */
    private void drawCenteredScaledText(GuiGraphicsExtractor ctx, Component text, int cx, int y, int color, float scale) { int width = (int)(font.width(text) * scale); drawScaledText(ctx, text, cx - width / 2, y, color, scale); }
    /**
     * Items render at 16 units, so scale .72 makes an item about 11.5 pixels wide, drawn from the
     * translated corner.
     */
    private void drawScaledItem(GuiGraphicsExtractor ctx, ItemStack stack, int x, int y, float scale) { ctx.pose().pushMatrix(); ctx.pose().translate(x, y); ctx.pose().scale(scale, scale); ctx.item(stack, 0, 0); ctx.pose().popMatrix(); }
    /**
     * Empty, so this method draws no title or inventory labels over the book.
     */
    protected void extractLabels(GuiGraphicsExtractor context, int mouseX, int mouseY) {}

    @Override public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        // On a handled click: choosing a category resets selectedEnchant to -1 and closes the
        // detail view. Back from the summary clears the category. Back from the detail view keeps
        // selectedEnchant, so the summary highlights that row. Previous and next move the index by
        // one.
        double mouseX = click.x(), mouseY = click.y(); int button = click.button();
        // Only the left button is handled here. The view checks follow extractBackground's order,
        // and each hit box repeats the offsets of its draw method; the previous box starts at
        // LEFT_X + 11, 3 pixels left of its label. A click that hits a box changes state, plays
        // the page sound and returns true.
        int bx = leftPos, by = topPos; if(button != GLFW.GLFW_MOUSE_BUTTON_LEFT) return super.mouseClicked(click, doubled);
        // PAGE_Y + CONTENT_TOP_OFFSET is where drawBackButton is drawn. The back hit box is a
        // fixed 70 by 14 from that corner rather than the drawn text width.
        if(howToOpen) { int lx = bx + LEFT_X + 14, top = by + PAGE_Y + CONTENT_TOP_OFFSET; if(inside(mouseX, mouseY, lx, top, 70, 14)) { howToOpen = false; pageTurn(); return true; } }
        else if(category == null) { int lx = bx + LEFT_X + 16, ly = by + PAGE_Y + 14; int howY = ly + 116, howButtonX = lx + 24, howButtonY = howY + 25; Component howButtonComponent = Component.translatable("screen.toollevelup.guide.how_to_button"); int howButtonTextW = Math.max(1, (int)(font.width(howButtonComponent) * .78F)); int howButtonW = Math.min(PAGE_W - 55, howButtonTextW + 10); if(inside(mouseX, mouseY, howButtonX - 4, howButtonY - 2, howButtonW, 13)) { howToOpen = true; pageTurn(); return true; } int rx = bx + RIGHT_X + 16, ry = by + PAGE_Y + 16 + 23; Category[] values = Category.values(); for(int i = 0; i < values.length; i++) if(inside(mouseX, mouseY, rx, ry + (i * 27), PAGE_W - 32, 23)) { category = values[i]; selectedEnchant = -1; detailOpen = false; pageTurn(); return true; } }
        else if(!detailOpen) { int lx = bx + LEFT_X + 14, ly = by + PAGE_Y + CONTENT_TOP_OFFSET; if(inside(mouseX, mouseY, lx, ly, 70, 14)) { category = null; detailOpen = false; pageTurn(); return true; } List<Holder<Enchantment>> list = category.enchantments(); for(int i = 0; i < list.size(); i++) { int rowY = ly + 35 + (i * 16); if(inside(mouseX, mouseY, lx, rowY, PAGE_W - 28, 15)) { selectedEnchant = i; detailOpen = true; pageTurn(); return true; } } }
        else { int lx = bx + LEFT_X + 14, top = by + PAGE_Y + CONTENT_TOP_OFFSET; if(inside(mouseX, mouseY, lx, top, 70, 14)) { detailOpen = false; pageTurn(); return true; } int navY = navigationY(by); if(selectedEnchant > 0) { Component previous = Component.literal("‹ ").append(Component.translatable("screen.toollevelup.guide.previous")); int width = font.width(previous); if(inside(mouseX, mouseY, bx + LEFT_X + 11, navY + 1, width + 8, 12)) { selectedEnchant--; pageTurn(); return true; } } if(selectedEnchant < category.enchantments().size() - 1) { Component next = Component.translatable("screen.toollevelup.guide.next").copy().append(" ›"); int width = font.width(next); int nx = bx + RIGHT_X + PAGE_W - 14 - width; if(inside(mouseX, mouseY, nx - 4, navY + 1, width + 8, 12)) { selectedEnchant++; pageTurn(); return true; } } }
        // Left clicks that hit no box, in any view, go on to the base handler.
        return super.mouseClicked(click, doubled);
    }

    /**
     * Plays the page-turn sound on the local player at volume .45 and normal pitch. Nothing plays
     * when no client or player is present.
     */
    private void pageTurn() { if(minecraft != null && minecraft.player != null) minecraft.player.playSound(SoundEvents.BOOK_PAGE_TURN, .45F, 1.0F); }
    /**
     * Half-open test: the right and bottom edges are excluded, so a box of width w covers x
     * through x + w - 1.
     */
    private boolean inside(double mx, double my, int x, int y, int w, int h) { return mx >= x && mx < x + w && my >= y && my < y + h; }
    /**
     * Greedy subtraction using symbols up to X: 9 gives IX, and 14 gives X then IV, for XIV.
     * Values of 40 and above repeat X, and 0 or less give an empty string.
     */
    private String roman(int n) { int[] values = {10, 9, 5, 4, 1}; String[] symbols = {"X", "IX", "V", "IV", "I"}; StringBuilder b = new StringBuilder(); int r = n; for(int i = 0; i < values.length; i++) while(r >= values[i]) { b.append(symbols[i]); r -= values[i]; } return b.toString(); }
}
