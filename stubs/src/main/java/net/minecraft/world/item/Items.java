// Stand-in for Minecraft's net.minecraft.world.item.Items: the vanilla items the mod names, under their minecraft ids.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public final class Items {
    public static final Item DIAMOND_PICKAXE = tool("diamond_pickaxe");
    public static final Item DIAMOND_AXE = tool("diamond_axe");
    public static final Item DIAMOND_SHOVEL = tool("diamond_shovel");
    public static final Item DIAMOND_HOE = tool("diamond_hoe");
    public static final Item DIAMOND_SWORD = tool("diamond_sword");
    public static final Item DIAMOND_HELMET = tool("diamond_helmet");
    public static final Item DIAMOND_CHESTPLATE = tool("diamond_chestplate");
    public static final Item DIAMOND_LEGGINGS = tool("diamond_leggings");
    public static final Item DIAMOND_BOOTS = tool("diamond_boots");
    public static final Item TURTLE_HELMET = tool("turtle_helmet");
    public static final Item BOW = tool("bow");
    public static final Item CROSSBOW = tool("crossbow");
    public static final Item TRIDENT = tool("trident");
    public static final Item FISHING_ROD = tool("fishing_rod");
    public static final Item ELYTRA = tool("elytra");
    public static final Item SHIELD = tool("shield");
    public static final Item SHEARS = tool("shears");
    public static final Item FLINT_AND_STEEL = tool("flint_and_steel");
    public static final Item CARROT_ON_A_STICK = tool("carrot_on_a_stick");
    public static final Item WARPED_FUNGUS_ON_A_STICK = tool("warped_fungus_on_a_stick");
    public static final Item BRUSH = tool("brush");
    public static final Item ENCHANTED_BOOK = tool("enchanted_book");
    public static final Item LAPIS_LAZULI = register("lapis_lazuli", new Item.Properties());
    public static final Item DIAMOND = register("diamond", new Item.Properties());
    public static final Item NETHERITE_INGOT = register("netherite_ingot", new Item.Properties());
    public static final Item IRON_INGOT = register("iron_ingot", new Item.Properties());
    /**
     * The block items from here down are plain Items with an item.minecraft.* name key here;
     * Minecraft's block items use block.minecraft.* names.
     */
    public static final Item IRON_BLOCK = register("iron_block", new Item.Properties());
    public static final Item GOLD_BLOCK = register("gold_block", new Item.Properties());
    public static final Item EMERALD_BLOCK = register("emerald_block", new Item.Properties());
    public static final Item REDSTONE = register("redstone", new Item.Properties());
    public static final Item REDSTONE_BLOCK = register("redstone_block", new Item.Properties());
    public static final Item BLAZE_POWDER = register("blaze_powder", new Item.Properties());
    public static final Item PRISMARINE_CRYSTALS = register("prismarine_crystals", new Item.Properties());

    private Items() {
    }

    /**
     * Only the stack size of 1 is set here; in Minecraft these items also carry durability and
     * other components, and several are Item subclasses.
     */
    private static Item tool(String path) {
        return register(path, new Item.Properties().stacksTo(1));
    }

    private static Item register(String path, Item.Properties properties) {
        return Registry.register(BuiltInRegistries.ITEM, key(path), new Item(properties.setId(key(path))));
    }

    private static ResourceKey<Item> key(String path) {
        return ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(path));
    }
}
