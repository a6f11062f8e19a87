/*
 * Drives the table's menu on the server: each test places the table block, opens it for an
 * operator player, fills the tool slot and the inventory, then presses menu buttons or
 * shift-clicks. Button id 1000 plus an entry index raises that entry one level, and 2000 plus the
 * index raises it as far as the materials allow. Results are read from the very stack placed in
 * the tool slot, along with the materials left, the repair cost and the count of enchanting-table
 * sounds.
 */
package br.com.melmevik.toollevelup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class TableMenuTest {
    private final TestHost host = new TestHost();
    private final ServerPlayer player = host.join("Enchanter", true);
    private final Inventory inventory = player.getInventory();
    /**
     * Field initializers run top to bottom, so openTable sees host, player and inventory already
     * set. Moving this field above them would break the setup.
     */
    private final ToolLevelUpScreenHandler menu = openTable();

    private ToolLevelUpScreenHandler openTable() {
        BlockPos pos = new BlockPos(0, 0, 1);
        host.server.overworld().setBlockAndUpdate(pos, ToolLevelUp.TOOL_LEVEL_UP_TABLE.defaultBlockState());
        host.server.useBlock(player, pos);
        // Emptying slot 0 keeps the first hotbar slot free, which is where the shift-click test
        // expects a main-row stack to land.
        inventory.setItem(0, ItemStack.EMPTY); // the first-join guide
        return (ToolLevelUpScreenHandler) player.containerMenu;
    }

    /** Puts a sword with these enchantments and a repair cost of 7 in the tool slot. */
    private ItemStack tool(Object... idsAndLevels) {
        ItemStack tool = host.enchanted(Items.DIAMOND_SWORD, idsAndLevels);
        tool.set(DataComponents.REPAIR_COST, 7);
        // Menu slot 0 is the tool slot. The same stack is returned so that tests can read the
        // upgrade from it.
        menu.getSlot(0).set(tool);
        return tool;
    }

    private void give(int slot, Item item, int count) {
        inventory.setItem(slot, new ItemStack(item, count));
    }

    private long tableSounds() {
        return player.level().playedSounds().stream().filter(sound -> sound.sound() == SoundEvents.ENCHANTMENT_TABLE_USE).count();
    }

    @Test
    void theOpenedTableRaisesAnEntryByOneForItsStepCost() {
        // The 37 slots are tool slot 0 followed by the 36 inventory slots, mapped as checked
        // below.
        assertEquals(37, menu.slots.size());
        for (int i = 0; i < Inventory.INVENTORY_SIZE; i++) {
            inventory.setItem(i, new ItemStack(Items.REDSTONE, i + 1));
        }
        for (int i = 0; i < Inventory.INVENTORY_SIZE; i++) {
            // Inventory index i maps to menu slot 28 + i for the hotbar (0 to 8) and to i - 8 for
            // the main rows, so inventory 9 is slot 1 and inventory 35 is slot 27.
            assertSame(inventory.getItem(i), menu.getSlot(i < 9 ? 28 + i : i - 8).getItem(), "inventory slot " + i);
        }

        ItemStack sword = tool("unbreaking", 2, "sharpness", 3);
        give(9, Items.LAPIS_LAZULI, 20);
        assertEquals("minecraft:unbreaking", menu.getEnchantmentsSorted().get(1).id().toString());
        // Sent through the client game mode rather than clickMenuButton, so id 1001 (1000 + index
        // 1, unbreaking) reaches the server the way a real click would.
        Minecraft.getInstance().gameMode.handleInventoryButtonClick(menu.containerId, 1001);

        assertEquals(3, host.level(sword, "unbreaking"));
        assertEquals(3, host.level(sword, "sharpness"));
        assertEquals(20 - 12, inventory.countItem(Items.LAPIS_LAZULI), "unbreaking 2 -> 3 costs 12 lapis");
        assertEquals(0, sword.get(DataComponents.REPAIR_COST));
        assertEquals(1, tableSounds());
    }

    @Test
    void maxRaisesToTheHighestAffordableLevelAndTakesTheSummedCost() {
        ItemStack sword = tool("sharpness", 3);
        // 3 -> 4 -> 5 take 16 + 20 lapis, 5 -> 6 takes 8 diamonds, 6 -> 7 would take 12 more.
        give(9, Items.LAPIS_LAZULI, 30);
        give(30, Items.LAPIS_LAZULI, 10);
        give(2, Items.DIAMOND, 10);

        // 2000 is max on index 0, the only entry. Lapis from slots 9 and 30 (40 in all) pays 36
        // and leaves 4, and diamonds pay 8 and leave 2, too few for the next level.
        assertTrue(menu.clickMenuButton(player, 2000));

        assertEquals(6, host.level(sword, "sharpness"));
        assertEquals(4, inventory.countItem(Items.LAPIS_LAZULI));
        assertEquals(2, inventory.countItem(Items.DIAMOND));
        assertEquals(0, sword.get(DataComponents.REPAIR_COST));
        assertEquals(1, tableSounds());
    }

    @Test
    void refusedUpgradesTakeNothingAndChangeNothing() {
        assertFalse(menu.clickMenuButton(player, 1000), "empty tool slot");
        assertFalse(menu.clickMenuButton(player, 2000), "empty tool slot");

        // Entries sort as mending at 0 and sharpness at 1, so 1002 and 2002 point past both. The
        // diamonds cannot help, since sharpness costs lapis first.
        ItemStack sword = tool("sharpness", 3, "mending", 1);
        give(9, Items.LAPIS_LAZULI, 15);
        give(10, Items.DIAMOND, 64);
        assertFalse(menu.clickMenuButton(player, 1001), "16 lapis needed");
        assertFalse(menu.clickMenuButton(player, 2001), "not even one level affordable");
        assertFalse(menu.clickMenuButton(player, 1000), "mending at its maximum");
        assertFalse(menu.clickMenuButton(player, 2000), "mending at its maximum");
        assertFalse(menu.clickMenuButton(player, 1002), "index out of range");
        assertFalse(menu.clickMenuButton(player, 2002), "index out of range");

        assertEquals(3, host.level(sword, "sharpness"));
        assertEquals(1, host.level(sword, "mending"));
        assertEquals(15, inventory.countItem(Items.LAPIS_LAZULI));
        assertEquals(64, inventory.countItem(Items.DIAMOND));
        assertEquals(7, sword.get(DataComponents.REPAIR_COST));
        assertEquals(0, tableSounds());
    }

    @Test
    void shiftClicksSortItemsAndClosingGivesTheToolBack() {
        give(9, Items.DIAMOND, 5);
        menu.quickMoveStack(player, 1);
        assertEquals(5, inventory.getItem(0).getCount(), "main row to hotbar");
        menu.quickMoveStack(player, 28);
        assertEquals(5, inventory.getItem(9).getCount(), "hotbar to main rows");
        assertFalse(menu.getSlot(0).mayPlace(inventory.getItem(9)));

        ItemStack enchantedLapis = host.enchanted(Items.LAPIS_LAZULI, "unbreaking", 1);
        enchantedLapis.setCount(2);
        inventory.setItem(10, enchantedLapis);
        // Menu slot 2 is inventory 10. Only one of the two enchanted lapis enters the tool slot,
        // and the next shift-click merges it back to a count of 2.
        menu.quickMoveStack(player, 2);
        assertEquals(1, menu.getToolStack().getCount(), "one at a time");
        menu.quickMoveStack(player, 0);
        assertTrue(menu.getToolStack().isEmpty());
        assertEquals(2, inventory.getItem(10).getCount());

        inventory.setItem(31, host.enchanted(Items.DIAMOND_SWORD, "sharpness", 4));
        menu.quickMoveStack(player, 23);
        assertEquals(4, host.level(menu.getToolStack(), "sharpness"));
        assertTrue(inventory.getItem(31).isEmpty());
        menu.quickMoveStack(player, 2);
        assertEquals(2, inventory.getItem(10).getCount(), "the tool slot is taken");

        // Closing clears both the server menu and the client screen, and returns the tool slot's
        // sword to the inventory.
        player.closeContainer();
        assertNull(player.containerMenu);
        assertNull(Minecraft.getInstance().screen);
        assertTrue(menu.getToolStack().isEmpty());
        assertEquals(1, inventory.countItem(Items.DIAMOND_SWORD));
    }
}
