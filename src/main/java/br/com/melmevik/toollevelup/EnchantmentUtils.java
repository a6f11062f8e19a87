/*
 * Static helpers over enchantment holders. id returns the holder's registry identifier, or null
 * when the holder has no key. name returns the enchantment's description component for display.
 */
package br.com.melmevik.toollevelup;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

public final class EnchantmentUtils
{
    private EnchantmentUtils()
    {
    }

    public static Identifier id(Holder<Enchantment> enchantment)
    {
        return enchantment.unwrapKey()
                .map(ResourceKey::identifier)
                .orElse(null);
    }

    public static Component name(Holder<Enchantment> enchantment)
    {
        return enchantment.value().description();
    }
}
