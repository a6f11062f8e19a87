/*
 * Checks how anvil combining treats enchantment levels. Each case fills an AnvilMenu's two input
 * slots and reads its output slot. The levels are compared against the mod's ceiling of 10 for
 * sharpness and against vanilla's own merging.
 */
package br.com.melmevik.toollevelup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class AnvilTest {
    private final TestHost host = new TestHost();
    private final ServerPlayer player = host.join("Smith", false);

    /**
     * The output is read straight after the inputs are set, so this relies on the menu recomputing
     * its result when a slot changes.
     */
    private ItemStack combine(ItemStack first, ItemStack second) {
        AnvilMenu menu = new AnvilMenu(1, player.getInventory());
        menu.getSlot(0).set(first);
        menu.getSlot(1).set(second);
        return menu.getSlot(2).getItem();
    }

    @Test
    void keepsALevelAboveTheVanillaMaximum() {
        ItemStack result = combine(host.enchanted(Items.DIAMOND_SWORD, "sharpness", 7), host.enchanted(Items.ENCHANTED_BOOK, "sharpness", 1));
        assertEquals(7, host.level(result, "sharpness"));
    }

    @Test
    void capsAtTheToolLevelUpMaximum() {
        ItemStack result = combine(host.enchanted(Items.DIAMOND_SWORD, "sharpness", 12), host.enchanted(Items.ENCHANTED_BOOK, "sharpness", 12));
        // Two level 12 inputs come out at 10, the mod's maximum for sharpness, not above it.
        assertEquals(10, host.level(result, "sharpness"));
    }

    @Test
    void leavesVanillaResultsAndDroppedEnchantmentsAlone() {
        ItemStack merged = combine(host.enchanted(Items.DIAMOND_SWORD, "sharpness", 4), host.enchanted(Items.ENCHANTED_BOOK, "sharpness", 4));
        assertEquals(5, host.level(merged, "sharpness"));

        // Smite cannot sit alongside sharpness, so the result keeps the sword's sharpness 7 and
        // smite drops to 0.
        ItemStack clashing = combine(host.enchanted(Items.DIAMOND_SWORD, "sharpness", 7), host.enchanted(Items.ENCHANTED_BOOK, "smite", 7));
        assertEquals(7, host.level(clashing, "sharpness"));
        assertEquals(0, host.level(clashing, "smite"));
    }
}
