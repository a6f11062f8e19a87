/*
 * Exercises the table through its client screen: tests click, scroll and press keys at fixed
 * window points, then render frames and read back the drawn texts, the tooltip and pixel colours.
 * Upgrades are checked on the server through the sword, the inventory and the enchanting-table
 * sound count, so any click the screen blocks must leave all three unchanged. Every rendered frame
 * also fails if a drawn text still looks like an untranslated key.
 */
package br.com.melmevik.toollevelup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.com.melmevik.toollevelup.client.ToolLevelUpScreen;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class TableScreenTest {
    // GUI origin in the 640x360 window; points from the screen's constants (the modal is window-centred).
    private static final int X = (640 - 326) / 2, Y = (360 - 240) / 2;
    /**
     * With the 326x240 GUI, X is 157 and Y is 60, so ROW_X is 217, PLUS_X is 386, MAX_X is 441 and
     * BUTTON_Y is 185.
     */
    private static final int ROW_X = X + 60, PLUS_X = X + 229, MAX_X = X + 284, BUTTON_Y = Y + 125;
    /**
     * Modal button points are absolute window coordinates, not offsets from X and Y.
     */
    private static final int CANCEL_X = 266, CONFIRM_X = 374, MODAL_BUTTON_Y = 233;
    /**
     * Pixel colours compared against rendered frames: the scrollbar thumb, and the backgrounds of
     * cost slots whose materials are and are not covered.
     */
    private static final int SCROLL_THUMB = 0xFF5A347A, COST_ENOUGH = 0xFF35523A, COST_SHORT = 0xFF573434;

    private final TestHost host = new TestHost();
    private final ServerPlayer player = host.join("Enchanter", true);
    private final ToolLevelUpScreen screen = openTable();

    private ToolLevelUpScreen openTable() {
        BlockPos pos = new BlockPos(0, 0, 1);
        host.server.overworld().setBlockAndUpdate(pos, ToolLevelUp.TOOL_LEVEL_UP_TABLE.defaultBlockState());
        host.server.useBlock(player, pos);
        return assertInstanceOf(ToolLevelUpScreen.class, Minecraft.getInstance().screen);
    }

    private ItemStack tool(Object... idsAndLevels) {
        ItemStack tool = host.enchanted(Items.DIAMOND_SWORD, idsAndLevels);
        screen.getMenu().getSlot(0).set(tool);
        return tool;
    }

    private void give(int slot, Item item, int count) {
        player.getInventory().setItem(slot, new ItemStack(item, count));
    }

    private static int row(int row) {
        // Rows are 16 pixels tall starting at Y + 49, and + 7 aims near each row's middle: row(0)
        // is 116 and row(1) is 132.
        return Y + 49 + 16 * row + 7;
    }

    private void click(int x, int y) {
        screen.mouseClicked(new MouseButtonEvent(x, y, 0), false);
    }

    /** One frame with the mouse at (x, y); no text drawn, tooltip included, may be a raw key. */
    private GuiGraphicsExtractor frame(int x, int y) {
        GuiGraphicsExtractor frame = Minecraft.getInstance().renderScreen(x, y);
        for (String text : frame.texts()) {
            // Flags texts that start with the screen's key prefix or that are made of two or more
            // lowercase dot-separated words.
            assertFalse(text.startsWith("screen.toollevelup.") || text.matches("[a-z0-9_]+(\\.[a-z0-9_]+)+"), "raw key: " + text);
        }
        return frame;
    }

    private static String shown(GuiGraphicsExtractor frame) {
        // Texts are joined in draw order with single spaces, so a contains check asserts that
        // several texts appear one after another.
        return String.join(" ", frame.texts());
    }

    private long tableSounds() {
        return player.level().playedSounds().stream().filter(sound -> sound.sound() == SoundEvents.ENCHANTMENT_TABLE_USE).count();
    }

    @Test
    void selectingARowAndPressingPlusOneRaisesItOnTheServer() {
        assertSame(player.containerMenu, screen.getMenu());
        ItemStack sword = tool("sharpness", 3, "efficiency", 2);
        give(9, Items.LAPIS_LAZULI, 16);
        // Before any row is clicked, the first row, Efficiency, is already shown as selected.
        assertTrue(shown(frame(0, 0)).contains("Efficiency II → III"));

        click(ROW_X, row(1));
        GuiGraphicsExtractor selected = frame(0, 0);
        // Row 1 is Sharpness. Its name appears once in the list and again as the detail title.
        assertTrue(shown(selected).contains("Sharpness Sharpness III → IV Cost: 16 +1 Max"), shown(selected));
        assertNotEquals(SCROLL_THUMB, selected.image().getRGB(X + 119, Y + 49), "no scrollbar for two rows");

        click(PLUS_X, BUTTON_Y);
        assertEquals(4, host.level(sword, "sharpness"));
        assertEquals(2, host.level(sword, "efficiency"));
        assertEquals(0, player.getInventory().countItem(Items.LAPIS_LAZULI));
        assertEquals(1, tableSounds());
        // The 16 lapis paid for III to IV leave none, so the next step's cost of 20 shows as
        // missing.
        assertTrue(shown(frame(0, 0)).contains("IV → V Cost: 20 Missing materials"));
    }

    @Test
    void maxAsksForConfirmationAndOnlyConfirmSendsIt() {
        ItemStack sword = tool("sharpness", 3);
        give(9, Items.LAPIS_LAZULI, 40);
        give(10, Items.DIAMOND, 10);

        click(MAX_X, BUTTON_Y);
        String modal = shown(frame(0, 0));
        assertTrue(modal.contains("Confirm Max Upgrade Sharpness III → VI Total cost: 36 8 Cancel Upgrade to VI"), modal);
        // This click on +1 under the open modal must do nothing: the later checks still find
        // sharpness 3 and all 40 lapis.
        click(PLUS_X, BUTTON_Y); // beneath the modal
        click(CANCEL_X, MODAL_BUTTON_Y);
        assertFalse(shown(frame(0, 0)).contains("Confirm Max Upgrade"));

        click(MAX_X, BUTTON_Y);
        // 256 is the GLFW key code for Escape, which closes the modal without sending the upgrade.
        screen.keyPressed(new KeyEvent(256, 0, 0));
        assertFalse(shown(frame(0, 0)).contains("Confirm Max Upgrade"));
        assertEquals(3, host.level(sword, "sharpness"));
        assertEquals(40, player.getInventory().countItem(Items.LAPIS_LAZULI));
        assertEquals(0, tableSounds());

        click(MAX_X, BUTTON_Y);
        // Only the confirm button sends max: 36 lapis and 8 diamonds are taken, leaving 4 and 2.
        click(CONFIRM_X, MODAL_BUTTON_Y);
        assertEquals(6, host.level(sword, "sharpness"));
        assertEquals(4, player.getInventory().countItem(Items.LAPIS_LAZULI));
        assertEquals(2, player.getInventory().countItem(Items.DIAMOND));
        assertEquals(1, tableSounds());
    }

    @Test
    void listsScrollsAndMarksEachStateWithoutSendingBlockedUpgrades() {
        assertTrue(shown(frame(0, 0)).contains("Put an enchanted item in the tool slot."));

        ItemStack sword = tool("unbreaking", 3, "sharpness", 1, "mending", 1, "looting", 1, "knockback", 1, "fire_aspect", 1);
        GuiGraphicsExtractor top = frame(0, 0);
        // Five rows fit, so Unbreaking is hidden at first. The sixth text is the title of the
        // selected first row.
        assertEquals(List.of("Fire Aspect", "Knockback", "Looting", "Mending", "Sharpness", "Fire Aspect"), top.texts().subList(0, 6));
        assertEquals(SCROLL_THUMB, top.image().getRGB(X + 119, Y + 49));
        assertTrue(screen.mouseScrolled(ROW_X, row(2), 0, -1));
        // With six rows and five visible, the second downward scroll finds nothing more to show,
        // and the list still starts at Knockback.
        screen.mouseScrolled(ROW_X, row(2), 0, -1);
        GuiGraphicsExtractor scrolled = frame(0, 0);
        assertEquals(List.of("Knockback", "Looting", "Mending", "Sharpness", "Unbreaking"), scrolled.texts().subList(0, 5));
        assertNotEquals(SCROLL_THUMB, scrolled.image().getRGB(X + 119, Y + 49), "the thumb moved down");

        // Unbreaking III -> IV costs 16 iron ingots and 4 diamonds: the diamonds fall short.
        click(ROW_X, row(4));
        give(9, Items.IRON_INGOT, 16);
        give(10, Items.DIAMOND, 3);
        int ingotSlot = X + 231, diamondSlot = ingotSlot + 29, costY = Y + 92;
        // The mouse sits 11 pixels into the diamond cost slot, so the tooltip reports 3 of the 4
        // needed.
        GuiGraphicsExtractor missing = frame(diamondSlot + 11, costY + 11);
        assertTrue(shown(missing).contains("Unbreaking III → IV Cost: 16 4 Missing materials"), shown(missing));
        assertEquals(List.of("Diamond", "Have 3 / Need 4"), missing.tooltip());
        assertEquals(COST_ENOUGH, missing.image().getRGB(ingotSlot + 1, costY + 1));
        assertEquals(COST_SHORT, missing.image().getRGB(diamondSlot + 1, costY + 1));
        click(PLUS_X, BUTTON_Y);
        click(MAX_X, BUTTON_Y);
        assertEquals(3, host.level(sword, "unbreaking"));
        assertEquals(0, tableSounds());

        give(10, Items.DIAMOND, 4);
        assertEquals(COST_ENOUGH, frame(0, 0).image().getRGB(diamondSlot + 1, costY + 1));
        click(PLUS_X, BUTTON_Y);
        assertEquals(4, host.level(sword, "unbreaking"), "the scrolled row's own index was sent");

        screen.mouseScrolled(ROW_X, row(2), 0, 1);
        click(ROW_X, row(3));
        assertTrue(shown(frame(0, 0)).contains("Mending I (Max) This enchantment is at its maximum level. Maximum level"));
        // A row at its maximum blocks +1, so the sound count stays at 1.
        click(PLUS_X, BUTTON_Y);
        assertEquals(1, host.level(sword, "mending"));
        assertEquals(1, tableSounds());
    }
}
