/*
 * Checks EnchantmentLimits against registry enchantments from the TestHost and a hand-built one. A
 * listed enchantment takes its configured cap. An unlisted one goes five above vanilla, so density
 * reaches 10. One without a registry key keeps its vanilla maximum.
 */
package br.com.melmevik.toollevelup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.Enchantment;

import org.junit.jupiter.api.Test;

class EnchantmentLimitsTest {
    private final TestHost host = new TestHost();

    @Test
    void sweepingEdgeGetsItsConfiguredLimitUnderItsCurrentId() {
        assertEquals(5, EnchantmentLimits.getMaxLevel(host.enchantment("minecraft:sweeping_edge")));
        assertTrue(EnchantmentLimits.hasCustomLimit(host.enchantment("minecraft:sweeping_edge")));
    }

    @Test
    void unlistedEnchantmentsGoFiveAboveVanillaAndKeylessOnesKeepVanilla() {
        assertEquals(10, EnchantmentLimits.getMaxLevel(host.enchantment("minecraft:density")));
        assertFalse(EnchantmentLimits.hasCustomLimit(host.enchantment("minecraft:density")));
        // Holder.direct gives a holder with no registry key. The test expects the enchantment's
        // own maximum of 5 to stand and no custom limit to be reported.
        Holder<Enchantment> keyless = Holder.direct(new Enchantment(Component.literal("Sharpness"), 5, java.util.Set.of()));
        assertEquals(5, EnchantmentLimits.getMaxLevel(keyless));
        assertFalse(EnchantmentLimits.hasCustomLimit(keyless));
    }
}
