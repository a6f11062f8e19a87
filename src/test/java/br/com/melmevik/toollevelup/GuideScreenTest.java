/*
 * Opens the guide by using the item on the server, then steers the client screen with clicks at
 * fixed coordinates. It inspects the texts and tooltips of rendered frames, and every frame fails
 * if any drawn text looks like an untranslated key. Helpers check that text is present, shown in
 * full across wraps, and listed in order. The two tests walk from home into a category, through
 * enchantment pages and the how-to spread, and back.
 */
package br.com.melmevik.toollevelup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Pattern;

import br.com.melmevik.toollevelup.client.ToolLevelUpGuideScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class GuideScreenTest {
    // The 430x244 book is centred in the 640x360 window. The geometry repeats the screen's, and
    // each click lands where its label is drawn.
    private static final int BX = (640 - 430) / 2, BY = (360 - 244) / 2;
    /**
     * With the book at BX 105 and BY 58, TOP is 58 + 14 + 11 = 83.
     */
    private static final int LEFT_X = 12, RIGHT_X = 220, PAGE_W = 198, PAGE_Y = 14, TOP = BY + PAGE_Y + 11;
    /**
     * LX is 105 + 12 + 14 = 131, the left page's text column. NAV_Y is 58 + 14 + 216 − 23 + 3 =
     * 268, the row of the previous and next links.
     */
    private static final int LX = BX + LEFT_X + 14, NAV_Y = BY + PAGE_Y + 216 - 23 + 3;
    /**
     * The next label ends 14 inside the right page and its six characters are taken at 6 each, so
     * NEXT_X is 105 + 220 + 198 − 14 − 36 = 473.
     */
    private static final int NEXT_X = BX + RIGHT_X + PAGE_W - 14 - "Next ›".length() * 6;
    /**
     * Matches text with at least three dot-separated lowercase segments, such as
     * screen.toollevelup.guide.intro, which is the shape of a key left untranslated.
     */
    private static final Pattern RAW_KEY = Pattern.compile("[a-z0-9_]+\\.[a-z0-9_]+\\.[a-z0-9_.]+");

    private final TestHost host = new TestHost();
    private final Minecraft client = Minecraft.getInstance();

    /**
     * Joins an operator, who receives a guide on joining, and swaps the guide into slot 0 so it
     * sits in the main hand. Using it must then leave the guide screen open on the client.
     */
    private void openGuideFromItem() {
        ServerPlayer player = host.join("Reader", true);
        Inventory inventory = player.getInventory();
        int slot = 0;
        while (!inventory.getItem(slot).is(ToolLevelUp.TOOL_LEVEL_UP_GUIDE)) {
            slot++;
        }
        ItemStack guide = inventory.getItem(slot);
        inventory.setItem(slot, inventory.getItem(0));
        inventory.setItem(0, guide);
        host.server.useItem(player, InteractionHand.MAIN_HAND);
        assertInstanceOf(ToolLevelUpGuideScreen.class, client.screen);
    }

    private void click(int x, int y) {
        // mouseClicked returns false when nothing on the screen took the click, and the failure
        // reports the coordinates.
        assertTrue(client.screen.mouseClicked(new MouseButtonEvent(x, y, 0), false), "nothing at " + x + "," + y);
    }

    /** One frame with the mouse at the given point; fails if any drawn text is an untranslated key. */
    private GuiGraphicsExtractor frame(int mouseX, int mouseY) {
        GuiGraphicsExtractor frame = client.renderScreen(mouseX, mouseY);
        for (String text : frame.texts()) {
            assertFalse(RAW_KEY.matcher(text).find(), "raw translation key drawn: " + text);
        }
        return frame;
    }

    private List<String> page() {
        return frame(0, 0).texts();
    }

    private static void shows(List<String> texts, String... expected) {
        for (String text : expected) {
            assertTrue(texts.contains(text), () -> "missing \"" + text + "\" in " + texts);
        }
    }

    /** The whole translated text shows, possibly wrapped over several lines. */
    private static void reads(List<String> texts, String key) {
        String text = Component.translatable(key).getString();
        // Joining all drawn lines with spaces rebuilds wrapped text, so a sentence broken across
        // lines still matches.
        assertTrue(String.join(" ", texts).contains(text), () -> "not shown in full: " + text + " in " + texts);
    }

    private static void showsInOrder(List<String> texts, String first, String... rest) {
        // Only the run right after the first occurrence is compared. The subList end is clamped,
        // so a list that ends too soon fails the equality instead of throwing.
        int at = texts.indexOf(first);
        assertTrue(at >= 0, () -> "missing \"" + first + "\" in " + texts);
        assertEquals(List.of(rest), texts.subList(at + 1, Math.min(texts.size(), at + 1 + rest.length)));
    }

    private void assertHome() {
        List<String> home = page();
        reads(home, "screen.toollevelup.guide.intro");
        shows(home, "Upgrade at the table", "How does it work?", "Read the steps →");
        showsInOrder(home, "Categories", "Tools", "Weapons", "Armor", "Bows and Crossbows", "Trident", "Fishing");
    }

    @Test
    void walksFromHomeThroughAWeaponsEnchantmentAndBack() {
        openGuideFromItem();
        assertHome();

        // Clicks the Weapons entry among the categories on the right page of home.
        click(BX + RIGHT_X + 16 + 27, BY + PAGE_Y + 16 + 23 + 27 + 8);
        List<String> weapons = page();
        showsInOrder(weapons, "Weapons", "Sharpness", "Smite", "Bane of Arthropods", "Knockback", "Fire Aspect", "Looting", "Sweeping Edge");
        shows(weapons, "← Back", "Pick an Enchantment");
        assertFalse(weapons.contains("Categories"));

        // Rows start 35 below TOP and are 16 apart. The sixth entry, Looting at index 5, is
        // clicked at TOP + 35 + 80 + 3.
        click(LX + 5, TOP + 35 + 5 * 16 + 3);
        List<String> looting = page();
        shows(looting, "Looting", "Vanilla max: III", "Tool Level Up max: V", "6/7", "‹ Previous", "Next ›");
        reads(looting, "screen.toollevelup.guide.description.looting");

        // Previous sits at the left end of the navigation row and Next at NEXT_X. Going back from
        // Looting shows Fire Aspect 5/7, and Next returns to 6/7.
        click(LX, NAV_Y);
        shows(page(), "Fire Aspect", "Vanilla max: II", "5/7");
        click(NEXT_X, NAV_Y);
        shows(page(), "Looting", "6/7");
        click(NEXT_X, NAV_Y);
        List<String> sweeping = page();
        shows(sweeping, "Sweeping Edge", "Vanilla max: III", "Tool Level Up max: V", "Applies to:", "7/7", "‹ Previous");
        reads(sweeping, "screen.toollevelup.guide.description.sweeping_edge");
        // The total of 20 is the two steps summed, 8 + 12.
        showsInOrder(sweeping, "Total to reach the max", "×20", "Cost per level", "III → IV", "×8", "IV → V", "×12");
        assertFalse(sweeping.contains("Next ›"), "next shown on the last enchantment");
        // Icons carry no text: hovering names them. First the item it applies to, then the total's item.
        assertEquals(List.of("Diamond Sword"), frame(LX + 4, TOP + 101 + 31 + 13 + 4).tooltip());
        assertEquals(List.of("Diamond"), frame(BX + RIGHT_X + 14 + 5 + 4, TOP + 1 + 22 + 14 + 1 + 4).tooltip());

        // Back sits at the top left. The first press returns to the category and the second to
        // home.
        click(LX, TOP + 2);
        showsInOrder(page(), "Weapons", "Sharpness", "Smite");

        click(LX, TOP + 2);
        assertHome();
    }

    @Test
    void howToSpreadShowsTheStepsAndGoesBackHome() {
        openGuideFromItem();
        // Clicks a link on the left page of home that opens the how-to spread checked below.
        click(BX + LEFT_X + 16 + 24, BY + PAGE_Y + 14 + 116 + 25 + 1);
        List<String> howTo = page();
        shows(howTo, "← Back", "How to Use", "Beyond Vanilla", "1", "2", "3", "4", "+1", "Max");
        for (int step = 1; step <= 4; step++) {
            reads(howTo, "screen.toollevelup.guide.how_to.step" + step);
        }
        reads(howTo, "screen.toollevelup.guide.how_to.plus_one_desc");
        reads(howTo, "screen.toollevelup.guide.how_to.max_desc");
        assertFalse(howTo.contains("Categories"));

        click(LX, TOP + 2);
        assertHome();
    }
}
