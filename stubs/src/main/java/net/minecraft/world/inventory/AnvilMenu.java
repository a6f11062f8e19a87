// Stand-in for Minecraft's net.minecraft.world.inventory.AnvilMenu: merges the second input's enchantments into the first.
package net.minecraft.world.inventory;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public class AnvilMenu extends ItemCombinerMenu {
    public AnvilMenu(int containerId, Inventory inventory) {
        super(null, containerId, inventory, ContainerLevelAccess.NULL, new ItemCombinerMenuSlotDefinition(2));
    }

    /**
     * As vanilla merges: equal levels go up by one, else the higher level is kept, capped at the
     * vanilla maximum; an enchantment that clashes with one already on the result is dropped.
     */
    @Override
    public void createResult() {
        ItemStack first = inputSlots.getItem(0);
        ItemStack second = inputSlots.getItem(1);
        if (first.isEmpty() || second.isEmpty() || !(second.is(Items.ENCHANTED_BOOK) || second.is(first.getItem()))) {
            resultSlots.setItem(0, ItemStack.EMPTY);
            return;
        }

        ItemStack result = first.copy();
        ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(EnchantmentHelper.getEnchantmentsForCrafting(result));
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : EnchantmentHelper.getEnchantmentsForCrafting(second).entrySet()) {
            Holder<Enchantment> enchantment = entry.getKey();
            int present = enchantments.getLevel(enchantment);
            int level = present == entry.getIntValue() ? present + 1 : Math.max(present, entry.getIntValue());
            boolean compatible = enchantments.keySet().stream()
                    .allMatch(other -> other.equals(enchantment) || Enchantment.areCompatible(enchantment, other));
            if (compatible) {
                enchantments.set(enchantment, Math.min(level, enchantment.value().getMaxLevel()));
            }
        }
        result.set(DataComponents.ENCHANTMENTS, enchantments.toImmutable());
        resultSlots.setItem(0, result);
    }
}
