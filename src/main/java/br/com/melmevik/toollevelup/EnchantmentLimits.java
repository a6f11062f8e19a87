/*
 * Holds per-enchantment level caps for vanilla enchantments, keyed by identifiers in the minecraft
 * namespace and filled once when the class loads. getMaxLevel resolves a holder's identifier
 * through EnchantmentUtils.id and returns the configured cap if one exists. Otherwise it returns
 * the enchantment's own maximum plus five, or just its own maximum when the holder has no registry
 * key. hasCustomLimit tells callers which of these paths applies.
 */
package br.com.melmevik.toollevelup;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.enchantment.Enchantment;

public final class EnchantmentLimits
{
    /**
     * Written only by the static initializer through limit, then only read.
     */
    private static final Map<Identifier, Integer> LIMITS = new HashMap<>();

    static
    {
        limit("protection", 6);
        limit("fire_protection", 6);
        limit("feather_falling", 6);
        limit("blast_protection", 6);
        limit("projectile_protection", 6);
        limit("respiration", 5);
        limit("aqua_affinity", 1);
        limit("thorns", 5);
        limit("depth_strider", 3);
        limit("frost_walker", 2);
        limit("binding_curse", 1);

        limit("soul_speed", 5);
        limit("swift_sneak", 5);

        limit("sharpness", 10);
        limit("smite", 10);
        limit("bane_of_arthropods", 10);
        limit("knockback", 5);
        limit("fire_aspect", 5);
        limit("looting", 5);
        limit("sweeping_edge", 5);

        limit("efficiency", 10);
        limit("silk_touch", 1);
        limit("unbreaking", 10);
        limit("fortune", 5);

        limit("power", 10);
        limit("punch", 5);
        limit("flame", 1);
        limit("infinity", 1);

        limit("luck_of_the_sea", 5);
        limit("lure", 5);

        limit("loyalty", 5);
        limit("impaling", 10);
        limit("riptide", 5);
        limit("channeling", 1);

        limit("multishot", 1);
        limit("quick_charge", 5);
        limit("piercing", 10);

        limit("mending", 1);

        limit("vanishing_curse", 1);
    }

    private EnchantmentLimits()
    {
    }

    private static void limit(String path, int maxLevel)
    {
        // Registering the same path twice keeps the later value.
        LIMITS.put(Identifier.fromNamespaceAndPath("minecraft", path), maxLevel);
    }

    public static int getMaxLevel(Holder<Enchantment> enchantment)
    {
        Identifier id = EnchantmentUtils.id(enchantment);

        // A holder with no registry key cannot be looked up in the table, so it gets its normal
        // maximum, raised to at least 1.
        if (id == null)
            return Math.max(1, enchantment.value().getMaxLevel());

        // A configured cap is returned as stored, with no bonus added; for example sharpness
        // yields 10.
        Integer configured = LIMITS.get(id);
        if (configured != null)
            return configured;

        // Enchantments without a configured limit may go five levels above their normal maximum
        return Math.max(1, enchantment.value().getMaxLevel() + 5);
    }

    public static boolean hasCustomLimit(Holder<Enchantment> enchantment)
    {
        Identifier id = EnchantmentUtils.id(enchantment);
        // Holders with no key report false, matching the fallback branch in getMaxLevel.
        return id != null && LIMITS.containsKey(id);
    }
}
