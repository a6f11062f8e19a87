// Stand-in for Minecraft's net.minecraft.world.inventory.ItemCombinerMenuSlotDefinition: the input slot count.
package net.minecraft.world.inventory;

public record ItemCombinerMenuSlotDefinition(int numOfInputSlots) {
}
