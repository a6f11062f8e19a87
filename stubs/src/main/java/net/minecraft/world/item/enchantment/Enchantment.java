// Stand-in for Minecraft's net.minecraft.world.item.enchantment.Enchantment: name, maximum level and exclusive set.
package net.minecraft.world.item.enchantment;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;

public record Enchantment(Component description, int maxLevel, Set<String> exclusiveSet) {
    public int getMaxLevel() {
        return maxLevel;
    }

    /** Two enchantments are compatible unless one names the other's path in its exclusive set. */
    public static boolean areCompatible(Holder<Enchantment> first, Holder<Enchantment> second) {
        String secondPath = second.unwrapKey().map(key -> key.identifier().getPath()).orElse("");
        return !first.equals(second) && !first.value().exclusiveSet().contains(secondPath);
    }
}
