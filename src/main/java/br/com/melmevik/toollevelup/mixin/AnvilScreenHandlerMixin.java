/*
 * Changes the anvil's result so that enchantment levels above the vanilla maximum, carried in from
 * the inputs, survive into the output up to the limit EnchantmentLimits gives. The injected method
 * runs after vanilla createResult has filled the result slot. It reads both inputs and that
 * result, and it only raises levels that vanilla already put on the result at a lower value.
 */
package br.com.melmevik.toollevelup.mixin;

import br.com.melmevik.toollevelup.EnchantmentLimits;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AnvilMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.ItemCombinerMenu;
import net.minecraft.world.inventory.ItemCombinerMenuSlotDefinition;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(AnvilMenu.class)
public abstract class AnvilScreenHandlerMixin extends ItemCombinerMenu {

    protected AnvilScreenHandlerMixin(@Nullable MenuType<?> menuType, int syncId, Inventory playerInventory, ContainerLevelAccess context, ItemCombinerMenuSlotDefinition slotDefinition) {
        super(menuType, syncId, playerInventory, context, slotDefinition);
    }

    /**
     * Because this is injected at RETURN, the result slot already holds the vanilla output, so
     * this code only adjusts it and never builds a result itself.
     */
    @Inject(method = "createResult", at = @At("RETURN"))
    private void toollevelup$preserveExtendedEnchantments(CallbackInfo ci) {
        ItemStack resultStack = this.resultSlots.getItem(0);
        if (resultStack.isEmpty()) {
            return;
        }

        ItemStack firstInput = this.inputSlots.getItem(0);
        ItemStack secondInput = this.inputSlots.getItem(1);
        if (firstInput.isEmpty() || secondInput.isEmpty()) {
            return;
        }

        ItemEnchantments baseEnchantments = EnchantmentHelper.getEnchantmentsForCrafting(firstInput);
        ItemEnchantments additionEnchantments = EnchantmentHelper.getEnchantmentsForCrafting(secondInput);
        if (additionEnchantments.isEmpty()) {
            return;
        }

        ItemEnchantments resultEnchantments = EnchantmentHelper.getEnchantmentsForCrafting(resultStack);
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : additionEnchantments.entrySet()) {
            Holder<Enchantment> enchantment = entry.getKey();
            int requestedLevel = entry.getIntValue();
            // The higher of the two input levels is the candidate: base 7 and addition 6 give 7.
            int currentLevelFromInputs = Math.max(baseEnchantments.getLevel(enchantment), requestedLevel);
            // Enchantments within their vanilla maximum are left to vanilla's merging.
            boolean requiresOverride = currentLevelFromInputs > enchantment.value().getMaxLevel();
            if (!requiresOverride) {
                continue;
            }

            int vanillaResultLevel = resultEnchantments.getLevel(enchantment);
            // A zero level means vanilla left the enchantment off the result, so it is not added
            // back here.
            if (vanillaResultLevel <= 0) {
                continue;
            }

            // The candidate is capped at the mod's limit: inputs at 7, a vanilla result at 5 and a
            // limit of 6 give 6, which is written because it beats 5.
            int expectedResultLevel = Math.min(currentLevelFromInputs, EnchantmentLimits.getMaxLevel(enchantment));
            if (expectedResultLevel <= vanillaResultLevel) {
                continue;
            }

            // Only this one enchantment's level is set on the result stack, and the others stay as
            // vanilla left them.
            EnchantmentHelper.updateEnchantments(resultStack, builder -> builder.set(enchantment, expectedResultLevel));
        }
    }
}
