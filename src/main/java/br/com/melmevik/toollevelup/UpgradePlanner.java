/*
 * Finds how many consecutive levels of one enchantment a player can pay for in a single go. It
 * sums the per-level prices from UpgradeCosts and checks each running total against the player's
 * inventory, returning the starting level, the level reached and the combined cost.
 */
package br.com.melmevik.toollevelup;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;

public final class UpgradePlanner {
    private UpgradePlanner() {
    }

    /**
     * The loop stops at the first level whose running total is unaffordable, so no later level is
     * tried. If currentLevel already meets the limit, the loop doesn't run and the plan keeps
     * targetLevel equal to currentLevel with an empty cost.
     */
    public static UpgradePlan getMaxAffordable(Player player, Holder<Enchantment> enchantment, int currentLevel) {
        int maxLevel = EnchantmentLimits.getMaxLevel(enchantment);
        int targetLevel = currentLevel;
        UpgradeCost cumulative = UpgradeCost.empty();

        // Add level costs one by one until the player can no longer pay the running total.
        for (int level = currentLevel; level < maxLevel; level++) {
            // Passing level returns the price of going from level to level + 1.
            UpgradeCost next = UpgradeCosts.getCost(enchantment, level);
            UpgradeCost candidate = cumulative.plus(next);

            if (!InventoryCostHelper.hasAll(player, candidate)) {
                break;
            }

            cumulative = candidate;
            targetLevel = level + 1;
        }

        return new UpgradePlan(currentLevel, targetLevel, cumulative);
    }

    /**
     * canUpgrade is false exactly when not even the first level was affordable.
     */
    public record UpgradePlan(int currentLevel, int targetLevel, UpgradeCost cost) {
        public boolean canUpgrade() {
            return targetLevel > currentLevel;
        }
    }
}
