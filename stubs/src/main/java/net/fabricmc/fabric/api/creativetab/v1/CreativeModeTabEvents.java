// Stand-in for Fabric API's net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents: per-tab output events.
package net.fabricmc.fabric.api.creativetab.v1;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public final class CreativeModeTabEvents {
    private static final Map<ResourceKey<CreativeModeTab>, Event<ModifyOutput>> EVENTS = new HashMap<>();

    private CreativeModeTabEvents() {
    }

    public static Event<ModifyOutput> modifyOutputEvent(ResourceKey<CreativeModeTab> tab) {
        return EVENTS.computeIfAbsent(tab, key -> new Event<>(callbacks -> output -> callbacks.forEach(callback -> callback.modifyOutput(output))));
    }

    /** Builds the tab's entries as the host does when the tab is shown. */
    public static List<ItemStack> buildEntries(ResourceKey<CreativeModeTab> tab) {
        // Starts from an empty output, so only the listeners' entries come back, not the tab's
        // built-in items.
        FabricCreativeModeTabOutput output = new FabricCreativeModeTabOutput();
        modifyOutputEvent(tab).invoker().modifyOutput(output);
        return output.entries();
    }

    @FunctionalInterface
    public interface ModifyOutput {
        void modifyOutput(FabricCreativeModeTabOutput output);
    }
}
