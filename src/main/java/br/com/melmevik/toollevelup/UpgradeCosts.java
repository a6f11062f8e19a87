/*
 * Prices a single enchantment level-up as a set of item stacks. Levels up to the enchantment's own
 * maximum cost only lapis lazuli. Past that maximum, the enchantment's identifier is looked up in
 * a table built once at class load, which maps vanilla enchantment paths to a cost profile. The
 * profile picks a tiered price function that receives how many levels past the maximum the target
 * is. Enchantments that are unlisted or have no identifier fall back to the standard tier, and
 * each tier hard-codes its early steps and uses a formula or a fixed price for every later one.
 */
package br.com.melmevik.toollevelup;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.enchantment.Enchantment;

public final class UpgradeCosts {
    /**
     * Written only by profile() during the static initializer and read by getCost. Every key is in
     * the minecraft namespace, so enchantments from any other namespace never match and fall back
     * to STANDARD.
     */
    private static final Map<Identifier, UpgradeCostProfile> PROFILES = new HashMap<>();

    static {
        // Each path appears in exactly one call; because profile() uses put, repeating a path in a
        // later call would silently replace its earlier profile.
        profile(UpgradeCostProfile.DEFENSE, "protection", "fire_protection", "feather_falling", "blast_protection", "projectile_protection", "thorns");
        profile(UpgradeCostProfile.OCEAN, "respiration", "loyalty", "impaling", "riptide");
        profile(UpgradeCostProfile.STANDARD, "sharpness", "smite", "bane_of_arthropods", "sweeping_edge", "efficiency", "power");
        profile(UpgradeCostProfile.DURABILITY, "unbreaking");
        profile(UpgradeCostProfile.CONTROL, "knockback", "punch", "quick_charge");
        profile(UpgradeCostProfile.FIRE, "fire_aspect");
        profile(UpgradeCostProfile.TREASURE, "soul_speed", "swift_sneak");
        profile(UpgradeCostProfile.FISHING, "luck_of_the_sea", "lure");
        profile(UpgradeCostProfile.PIERCING, "piercing");
        profile(UpgradeCostProfile.FORTUNE, "fortune");
        profile(UpgradeCostProfile.LOOTING, "looting");
    }

    private UpgradeCosts() {
    }

    // Levels up to the vanilla maximum cost lapis; beyond that the cost follows the enchantment's profile.
    public static UpgradeCost getCost(Holder<Enchantment> enchantment, int currentLevel) {
        // The price is for reaching the next level, so callers pass the level the item has now:
        // currentLevel 2 asks what level 3 costs.
        int targetLevel = currentLevel + 1;
        // Clamped to at least 1 so an enchantment reporting a zero maximum still gets its first
        // level at the lapis rate.
        int vanillaMax = Math.max(1, enchantment.value().getMaxLevel());

        // Example: with a maximum of 5, currentLevel 4 gives target 5 and vanillaCost(5) = 20
        // lapis; currentLevel 5 gives target 6 and falls through to the profile pricing.
        if (targetLevel <= vanillaMax) {
            return vanillaCost(targetLevel);
        }

        Identifier id = EnchantmentUtils.id(enchantment);
        // A null id and an id absent from PROFILES both resolve to STANDARD.
        UpgradeCostProfile profile = id == null ? UpgradeCostProfile.STANDARD : PROFILES.getOrDefault(id, UpgradeCostProfile.STANDARD);
        // Always at least 1 here because targetLevel exceeds vanillaMax, which is why every tier's
        // first explicit case is 1; with a maximum of 5, target 6 gives extra 1, which costs 8
        // diamonds under STANDARD.
        int extraLevel = targetLevel - vanillaMax;

        // There is no default branch, so this switch expression only compiles while it covers
        // every UpgradeCostProfile constant; a new constant needs its own case here.
        return switch (profile) {
            case STANDARD -> standardBeyondVanilla(extraLevel);
            case DEFENSE -> defenseBeyondVanilla(extraLevel);
            case DURABILITY -> durabilityBeyondVanilla(extraLevel);
            case CONTROL -> controlBeyondVanilla(extraLevel);
            case FIRE -> fireBeyondVanilla(extraLevel);
            case TREASURE -> treasureBeyondVanilla(extraLevel);
            case OCEAN -> oceanBeyondVanilla(extraLevel);
            case FISHING -> fishingBeyondVanilla(extraLevel);
            case PIERCING -> piercingBeyondVanilla(extraLevel);
            // Fortune and looting also receive the absolute target level, because their first two
            // cases match on levels 4 and 5 rather than on extra.
            case FORTUNE -> fortuneBeyondVanilla(targetLevel, extraLevel);
            case LOOTING -> lootingBeyondVanilla(targetLevel, extraLevel);
        };
    }

    private static UpgradeCost vanillaCost(int targetLevel) {
        // Four lapis per level with a floor of 4: target 3 costs 12, and target 1 costs 4.
        return UpgradeCost.of(UpgradeCost.item("lapis_lazuli", Math.max(4, targetLevel * 4)));
    }

    private static UpgradeCost standardBeyondVanilla(int extra) {
        return switch (extra) {
            case 1 -> UpgradeCost.of(UpgradeCost.item("diamond", 8));
            case 2 -> UpgradeCost.of(UpgradeCost.item("diamond", 12));
            case 3 -> UpgradeCost.of(UpgradeCost.item("diamond", 20));
            case 4 -> UpgradeCost.of(UpgradeCost.item("diamond", 24), UpgradeCost.item("netherite_ingot", 1));
            case 5 -> UpgradeCost.of(UpgradeCost.item("diamond", 32), UpgradeCost.item("netherite_ingot", 2));
            case 6 -> UpgradeCost.of(UpgradeCost.item("diamond", 40), UpgradeCost.item("netherite_ingot", 2));
            // From extra 7 on, diamonds stay at 48 and netherite rises by one per level: extra 7
            // needs 3 ingots, and extra 8 needs 4.
            default -> UpgradeCost.of(UpgradeCost.item("diamond", 48), UpgradeCost.item("netherite_ingot", Math.max(2, extra - 4)));
        };
    }

    private static UpgradeCost defenseBeyondVanilla(int extra) {
        return switch (extra) {
            case 1 -> UpgradeCost.of(UpgradeCost.item("iron_block", 2), UpgradeCost.item("diamond", 6));
            case 2 -> UpgradeCost.of(UpgradeCost.item("iron_block", 4), UpgradeCost.item("diamond", 12), UpgradeCost.item("netherite_ingot", 1));
            case 3 -> UpgradeCost.of(UpgradeCost.item("iron_block", 6), UpgradeCost.item("diamond", 20), UpgradeCost.item("netherite_ingot", 1));
            // From extra 4 on, iron blocks are no longer charged, and netherite is extra minus 2:
            // extra 4 needs 2 ingots, and extra 5 needs 3.
            default -> UpgradeCost.of(UpgradeCost.item("diamond", 24), UpgradeCost.item("netherite_ingot", Math.max(1, extra - 2)));
        };
    }

    private static UpgradeCost durabilityBeyondVanilla(int extra) {
        return switch (extra) {
            case 1 -> UpgradeCost.of(UpgradeCost.item("iron_ingot", 16), UpgradeCost.item("diamond", 4));
            case 2 -> UpgradeCost.of(UpgradeCost.item("iron_block", 2), UpgradeCost.item("diamond", 8));
            case 3 -> UpgradeCost.of(UpgradeCost.item("iron_block", 4), UpgradeCost.item("diamond", 12));
            case 4 -> UpgradeCost.of(UpgradeCost.item("diamond", 16));
            case 5 -> UpgradeCost.of(UpgradeCost.item("diamond", 20), UpgradeCost.item("netherite_ingot", 1));
            case 6 -> UpgradeCost.of(UpgradeCost.item("diamond", 24), UpgradeCost.item("netherite_ingot", 1));
            // The durability price stops rising after extra 6, so every later level costs 32
            // diamonds and 2 netherite.
            default -> UpgradeCost.of(UpgradeCost.item("diamond", 32), UpgradeCost.item("netherite_ingot", 2));
        };
    }

    private static UpgradeCost controlBeyondVanilla(int extra) {
        return switch (extra) {
            case 1 -> UpgradeCost.of(UpgradeCost.item("redstone", 16), UpgradeCost.item("diamond", 4));
            case 2 -> UpgradeCost.of(UpgradeCost.item("redstone_block", 2), UpgradeCost.item("diamond", 8));
            case 3 -> UpgradeCost.of(UpgradeCost.item("redstone_block", 4), UpgradeCost.item("diamond", 12), UpgradeCost.item("netherite_ingot", 1));
            case 4 -> UpgradeCost.of(UpgradeCost.item("redstone_block", 6), UpgradeCost.item("diamond", 16), UpgradeCost.item("netherite_ingot", 1));
            // Redstone is no longer charged here, and netherite is extra minus 3 with a floor of
            // 1: extra 5 needs 2 ingots, and extra 6 needs 3.
            default -> UpgradeCost.of(UpgradeCost.item("diamond", 20), UpgradeCost.item("netherite_ingot", Math.max(1, extra - 3)));
        };
    }

    private static UpgradeCost fireBeyondVanilla(int extra) {
        return switch (extra) {
            case 1 -> UpgradeCost.of(UpgradeCost.item("blaze_powder", 8), UpgradeCost.item("diamond", 4));
            case 2 -> UpgradeCost.of(UpgradeCost.item("blaze_powder", 16), UpgradeCost.item("diamond", 8));
            case 3 -> UpgradeCost.of(UpgradeCost.item("blaze_powder", 32), UpgradeCost.item("diamond", 12), UpgradeCost.item("netherite_ingot", 1));
            // The fire tier is capped, so every level from extra 4 on costs the same.
            default -> UpgradeCost.of(UpgradeCost.item("blaze_powder", 48), UpgradeCost.item("diamond", 16), UpgradeCost.item("netherite_ingot", 1));
        };
    }

    private static UpgradeCost treasureBeyondVanilla(int extra) {
        return switch (extra) {
            case 1 -> UpgradeCost.of(UpgradeCost.item("emerald_block", 2), UpgradeCost.item("diamond", 8));
            case 2 -> UpgradeCost.of(UpgradeCost.item("emerald_block", 4), UpgradeCost.item("diamond", 16), UpgradeCost.item("netherite_ingot", 1));
            case 3 -> UpgradeCost.of(UpgradeCost.item("emerald_block", 6), UpgradeCost.item("diamond", 24), UpgradeCost.item("netherite_ingot", 1));
            // Emerald blocks drop out, and netherite grows as in the defense tier: extra 4 needs 2
            // ingots.
            default -> UpgradeCost.of(UpgradeCost.item("diamond", 24), UpgradeCost.item("netherite_ingot", Math.max(1, extra - 2)));
        };
    }

    private static UpgradeCost oceanBeyondVanilla(int extra) {
        return switch (extra) {
            case 1 -> UpgradeCost.of(UpgradeCost.item("prismarine_crystals", 16), UpgradeCost.item("diamond", 4));
            case 2 -> UpgradeCost.of(UpgradeCost.item("prismarine_crystals", 32), UpgradeCost.item("diamond", 8));
            case 3 -> UpgradeCost.of(UpgradeCost.item("prismarine_crystals", 48), UpgradeCost.item("diamond", 12));
            case 4 -> UpgradeCost.of(UpgradeCost.item("prismarine_crystals", 64), UpgradeCost.item("diamond", 20), UpgradeCost.item("netherite_ingot", 1));
            case 5 -> UpgradeCost.of(UpgradeCost.item("prismarine_crystals", 64), UpgradeCost.item("diamond", 32), UpgradeCost.item("netherite_ingot", 2));
            // Prismarine stays at 64, and netherite is max(2, extra - 3): extra 6 needs 3 ingots,
            // and extra 7 needs 4.
            default -> UpgradeCost.of(UpgradeCost.item("prismarine_crystals", 64), UpgradeCost.item("diamond", 40), UpgradeCost.item("netherite_ingot", Math.max(2, extra - 3)));
        };
    }

    private static UpgradeCost fishingBeyondVanilla(int extra) {
        return switch (extra) {
            case 1 -> UpgradeCost.of(UpgradeCost.item("emerald_block", 2), UpgradeCost.item("lapis_lazuli", 16));
            case 2 -> UpgradeCost.of(UpgradeCost.item("emerald_block", 4), UpgradeCost.item("lapis_lazuli", 32), UpgradeCost.item("diamond", 4));
            case 3 -> UpgradeCost.of(UpgradeCost.item("emerald_block", 6), UpgradeCost.item("lapis_lazuli", 48), UpgradeCost.item("diamond", 8));
            // Lapis drops out and no netherite is charged. Emerald blocks are twice extra with a
            // floor of 6, so extra 4 costs 8 blocks plus 12 diamonds.
            default -> UpgradeCost.of(UpgradeCost.item("emerald_block", Math.max(6, extra * 2)), UpgradeCost.item("diamond", 12));
        };
    }

    private static UpgradeCost piercingBeyondVanilla(int extra) {
        return switch (extra) {
            case 1 -> UpgradeCost.of(UpgradeCost.item("iron_ingot", 16), UpgradeCost.item("diamond", 4));
            case 2 -> UpgradeCost.of(UpgradeCost.item("iron_block", 2), UpgradeCost.item("diamond", 8));
            case 3 -> UpgradeCost.of(UpgradeCost.item("iron_block", 4), UpgradeCost.item("diamond", 12));
            case 4 -> UpgradeCost.of(UpgradeCost.item("diamond", 16));
            case 5 -> UpgradeCost.of(UpgradeCost.item("diamond", 24), UpgradeCost.item("netherite_ingot", 1));
            // Like durability, the piercing price is flat from extra 6 on.
            default -> UpgradeCost.of(UpgradeCost.item("diamond", 32), UpgradeCost.item("netherite_ingot", 2));
        };
    }

    private static UpgradeCost fortuneBeyondVanilla(int targetLevel, int extra) {
        // Matching on the target level means the two named cases line up with extra 1 and 2 only
        // when the maximum is 3; a different maximum shifts which levels hit them. With a maximum
        // of 3, target 6 gives extra 3 and takes the default: 6 emerald blocks, 28 diamonds and 1
        // netherite.
        return switch (targetLevel) {
            case 4 -> UpgradeCost.of(UpgradeCost.item("emerald_block", 2), UpgradeCost.item("diamond", 8));
            case 5 -> UpgradeCost.of(UpgradeCost.item("emerald_block", 4), UpgradeCost.item("diamond", 16), UpgradeCost.item("netherite_ingot", 1));
            default -> UpgradeCost.of(UpgradeCost.item("emerald_block", Math.max(4, extra * 2)), UpgradeCost.item("diamond", 16 + extra * 4), UpgradeCost.item("netherite_ingot", 1));
        };
    }

    private static UpgradeCost lootingBeyondVanilla(int targetLevel, int extra) {
        // Same structure as fortune, but with gold blocks: with a maximum of 3, target 7 gives
        // extra 4, which costs 8 gold blocks, 32 diamonds and 1 netherite.
        return switch (targetLevel) {
            case 4 -> UpgradeCost.of(UpgradeCost.item("gold_block", 2), UpgradeCost.item("diamond", 8));
            case 5 -> UpgradeCost.of(UpgradeCost.item("gold_block", 4), UpgradeCost.item("diamond", 16), UpgradeCost.item("netherite_ingot", 1));
            default -> UpgradeCost.of(UpgradeCost.item("gold_block", Math.max(4, extra * 2)), UpgradeCost.item("diamond", 16 + extra * 4), UpgradeCost.item("netherite_ingot", 1));
        };
    }

    /**
     * Puts every given path into the minecraft namespace and maps it to one profile.
     */
    private static void profile(UpgradeCostProfile profile, String... paths) {
        for (String path : paths) {
            PROFILES.put(Identifier.fromNamespaceAndPath("minecraft", path), profile);
        }
    }
}
