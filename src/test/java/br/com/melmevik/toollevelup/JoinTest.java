/*
 * Checks the one-time guide given on join. A new player gets exactly one and a rejoin gets none.
 * When the inventory is full, the guide is dropped into the overworld as an item entity and still
 * counts as given.
 */
package br.com.melmevik.toollevelup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class JoinTest {
    private final TestHost host = new TestHost();
    /**
     * Fetched once at construction and read after each join to see what was dropped into the
     * overworld.
     */
    private final List<Entity> dropped = host.server.overworld().getEntities();

    private static int guides(ServerPlayer player) {
        return player.getInventory().countItem(ToolLevelUp.TOOL_LEVEL_UP_GUIDE);
    }

    @Test
    void aNewPlayerGetsOneGuideAndARejoinGetsNone() {
        ServerPlayer player = host.join("Newcomer", false);
        assertEquals(1, guides(player));
        host.server.leave(player);
        host.server.join(player);
        assertEquals(1, guides(player));
        assertTrue(dropped.isEmpty());
    }

    @Test
    void aFullInventoryGetsTheGuideDroppedAndStillCountsAsGiven() {
        // Built and filled before joining, so every one of the Inventory.INVENTORY_SIZE slots
        // holds 64 diamonds when the guide is handed out.
        ServerPlayer player = new ServerPlayer(host.server, "Hoarder", false);
        for (int slot = 0; slot < Inventory.INVENTORY_SIZE; slot++) {
            player.getInventory().setItem(slot, new ItemStack(Items.DIAMOND, 64));
        }
        host.server.join(player);
        assertEquals(1, dropped.size());
        assertTrue(assertInstanceOf(ItemEntity.class, dropped.get(0)).getItem().is(ToolLevelUp.TOOL_LEVEL_UP_GUIDE));

        host.server.leave(player);
        player.getInventory().setItem(0, ItemStack.EMPTY);
        // With a slot now free, rejoining gives no guide and drops nothing more, so the earlier
        // drop counted as the one gift.
        host.server.join(player);
        assertEquals(0, guides(player));
        assertEquals(1, dropped.size());
    }
}
