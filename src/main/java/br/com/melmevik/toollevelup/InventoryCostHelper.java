/*
 * Checks, describes and removes the items that an UpgradeCost asks of a player's inventory. hasAll
 * and formatMissing resolve each entry's item id through the item registry and compare it with
 * inventory.countItem. consume calls hasAll first and throws if that fails, so removal starts only
 * when each entry passes that check. An unregistered item id makes hasAll fail and counts as zero
 * held in formatMissing.
 */
package br.com.melmevik.toollevelup;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class InventoryCostHelper
{
    private InventoryCostHelper()
    {
    }

    public static boolean hasAll(Player player, UpgradeCost cost)
    {
        Inventory inventory = player.getInventory();

        for (UpgradeCost.CostEntry entry : cost.entries())
        {
            // An unknown id fails the whole check rather than being looked up.
            if (!BuiltInRegistries.ITEM.containsKey(entry.itemId()))
                return false;

            Item item = BuiltInRegistries.ITEM.getValue(entry.itemId());

            if (inventory.countItem(item) < entry.count())
                return false;
        }

        return true;
    }

    public static String formatMissing(Player player, UpgradeCost cost)
    {
        Inventory inventory = player.getInventory();
        StringBuilder missing = new StringBuilder();

        for (UpgradeCost.CostEntry entry : cost.entries())
        {
            // An unregistered id leaves this at 0, so the entry's full count is reported as
            // missing.
            int available = 0;

            if (BuiltInRegistries.ITEM.containsKey(entry.itemId()))
            {
                Item item = BuiltInRegistries.ITEM.getValue(entry.itemId());
                available = inventory.countItem(item);
            }

            // Example: a cost of 8 with 3 held gives "5x " followed by the id. Entries that are
            // fully covered add nothing, so the result is an empty string when nothing is missing.
            int amountMissing = Math.max(0, entry.count() - available);

            if (amountMissing <= 0)
                continue;

            if (!missing.isEmpty())
                missing.append(" + ");

            missing.append(amountMissing)
                    .append("x ")
                    .append(entry.itemId());
        }

        return missing.toString();
    }

    public static void consume(ServerPlayer player, UpgradeCost cost)
    {
        if (!hasAll(player, cost))
            throw new IllegalStateException("Attempted to consume an upgrade cost the player does not have.");

        Inventory inventory = player.getInventory();

        for (UpgradeCost.CostEntry entry : cost.entries())
        {
            Item item = BuiltInRegistries.ITEM.getValue(entry.itemId());
            int remaining = entry.count();

            // Slots are drained in index order until the entry is satisfied. For example, needing
            // 10 with 4 in slot 0 and 64 in slot 3 empties slot 0 and leaves 58 in slot 3.
            for (int slot = 0; slot < inventory.getContainerSize() && remaining > 0; slot++)
            {
                ItemStack stack = inventory.getItem(slot);

                if (stack.isEmpty() || !stack.is(item))
                    continue;

                int remove = Math.min(stack.getCount(), remaining);
                // shrink changes the stack held in the inventory directly.
                stack.shrink(remove);
                remaining -= remove;
            }
        }

        // Called once, after every entry has been removed.
        inventory.setChanged();
    }
}
