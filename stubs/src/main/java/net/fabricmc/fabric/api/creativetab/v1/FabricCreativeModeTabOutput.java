// Stand-in for Fabric API's net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTabOutput: a tab's entries.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class FabricCreativeModeTabOutput {
    private final List<ItemStack> entries = new ArrayList<>();

    public void accept(Item item) {
        entries.add(new ItemStack(item));
    }

    public List<ItemStack> entries() {
        return entries;
    }
}
