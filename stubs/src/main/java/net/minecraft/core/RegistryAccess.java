// Stand-in for Minecraft's net.minecraft.core.RegistryAccess: the data-driven registries of a world.
package net.minecraft.core;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Holds just the enchantment registry, built in code from the fixed table below, where Minecraft
 * loads enchantments from data packs and a world has many more registries; lookupOrThrow throws
 * for every other key. Exclusivity is passed to each Enchantment as a set of excluded paths, not
 * as Minecraft's exclusive-set tags.
 */
public final class RegistryAccess {
    private final Registry<Enchantment> enchantments = new Registry<>(Registries.ENCHANTMENT);

    /** Holds every vanilla enchantment under its current id, with its vanilla maximum level. */
    public RegistryAccess() {
        Map<String, Integer> maxLevels = new LinkedHashMap<>();
        String[] entries = {
                "protection 4", "fire_protection 4", "feather_falling 4", "blast_protection 4", "projectile_protection 4",
                "respiration 3", "aqua_affinity 1", "thorns 3", "depth_strider 3", "frost_walker 2", "binding_curse 1",
                "soul_speed 3", "swift_sneak 3", "sharpness 5", "smite 5", "bane_of_arthropods 5", "knockback 2",
                "fire_aspect 2", "looting 3", "sweeping_edge 3", "efficiency 5", "silk_touch 1", "unbreaking 3",
                "fortune 3", "power 5", "punch 2", "flame 1", "infinity 1", "luck_of_the_sea 3", "lure 3",
                "loyalty 3", "impaling 5", "riptide 3", "channeling 1", "multishot 1", "quick_charge 3",
                "piercing 4", "density 5", "breach 4", "wind_burst 3", "lunge 3", "mending 1", "vanishing_curse 1"
        };
        for (String entry : entries) {
            String[] parts = entry.split(" ");
            maxLevels.put(parts[0], Integer.parseInt(parts[1]));
        }
        // Enchantments of one group exclude each other, as vanilla's exclusive sets do.
        List<Set<String>> exclusive = List.of(
                Set.of("sharpness", "smite", "bane_of_arthropods", "density", "breach"),
                Set.of("protection", "fire_protection", "blast_protection", "projectile_protection"),
                Set.of("silk_touch", "fortune"), Set.of("infinity", "mending"), Set.of("depth_strider", "frost_walker"),
                Set.of("riptide", "loyalty"), Set.of("riptide", "channeling"), Set.of("multishot", "piercing"));
        maxLevels.forEach((path, maxLevel) -> {
            Set<String> excluded = new HashSet<>();
            exclusive.stream().filter(group -> group.contains(path)).forEach(excluded::addAll);
            excluded.remove(path);
            Registry.register(enchantments, Identifier.withDefaultNamespace(path), new Enchantment(
                    Component.translatable(Identifier.withDefaultNamespace(path).toLanguageKey("enchantment")), maxLevel, excluded));
        });
    }

    @SuppressWarnings("unchecked")
    public <E> Registry<E> lookupOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        if (!key.equals(Registries.ENCHANTMENT)) {
            throw new IllegalStateException("Missing registry: " + key);
        }
        return (Registry<E>) enchantments;
    }
}
