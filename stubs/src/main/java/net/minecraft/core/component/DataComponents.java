// Stand-in for Minecraft's net.minecraft.core.component.DataComponents: the item components the mod uses.
package net.minecraft.core.component;

import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = new DataComponentType<>("enchantments");
    public static final DataComponentType<Integer> REPAIR_COST = new DataComponentType<>("repair_cost");

    private DataComponents() {
    }
}
