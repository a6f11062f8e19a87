/*
 * Registers a crafting-style table block with its item and block entity, a guide item, and two
 * menu types, then wires creative-tab entries, a first-join gift of the guide, and the
 * /toollevelup command tree. The registrations are static field initializers, so they run when the
 * class is loaded, before onInitialize is called. The command handlers share getHeldEnchantedItem,
 * which returns the player's live main-hand stack, so every change they make lands directly on the
 * held item. The upgrade, info and costs handlers all ask EnchantmentLimits for a level cap and
 * UpgradeCosts for per-level prices, so all three report the same figures.
 */
package br.com.melmevik.toollevelup;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.object.builder.v1.block.entity.FabricBlockEntityTypeBuilder;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.IdentifierArgument;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class ToolLevelUp implements ModInitializer {
    public static final String MOD_ID = "toollevelup";

    /**
     * Persisted as an entity tag on the player, so the first-join check survives relogs and
     * restarts.
     */
    private static final String FIRST_JOIN_GUIDE_TAG = MOD_ID + "_guide_received";

    public static final Identifier TOOL_LEVEL_UP_TABLE_ID = id("tool_level_up_table");
    public static final Identifier TOOL_LEVEL_UP_GUIDE_ID = id("tool_level_up_guide");

    public static final ResourceKey<Block> TOOL_LEVEL_UP_TABLE_BLOCK_KEY = ResourceKey.create(Registries.BLOCK, TOOL_LEVEL_UP_TABLE_ID);
    public static final ResourceKey<Item> TOOL_LEVEL_UP_TABLE_ITEM_KEY = ResourceKey.create(Registries.ITEM, TOOL_LEVEL_UP_TABLE_ID);
    public static final ResourceKey<Item> TOOL_LEVEL_UP_GUIDE_ITEM_KEY = ResourceKey.create(Registries.ITEM, TOOL_LEVEL_UP_GUIDE_ID);

    /**
     * Static fields initialize in textual order, so this block must stay above the item and block
     * entity type that reference it; moving it below them would hand them a null block. It copies
     * every enchanting table property and overrides only the light level, to 7.
     */
    public static final Block TOOL_LEVEL_UP_TABLE = Registry.register(
            BuiltInRegistries.BLOCK,
            TOOL_LEVEL_UP_TABLE_BLOCK_KEY,
            new ToolLevelUpTableBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.ENCHANTING_TABLE)
                    .setId(TOOL_LEVEL_UP_TABLE_BLOCK_KEY)
                    .lightLevel(state -> 7))
    );

    public static final Item TOOL_LEVEL_UP_TABLE_ITEM = Registry.register(
            BuiltInRegistries.ITEM,
            TOOL_LEVEL_UP_TABLE_ITEM_KEY,
            new BlockItem(
                    TOOL_LEVEL_UP_TABLE,
                    new Item.Properties()
                            .setId(TOOL_LEVEL_UP_TABLE_ITEM_KEY)
                            .useBlockDescriptionPrefix()
            )
    );

    /**
     * Registered under the plain Identifier rather than a ResourceKey, sharing the table's id, and
     * bound only to TOOL_LEVEL_UP_TABLE.
     */
    public static final BlockEntityType<ToolLevelUpTableBlockEntity> TOOL_LEVEL_UP_TABLE_BLOCK_ENTITY = Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE,
            TOOL_LEVEL_UP_TABLE_ID,
            FabricBlockEntityTypeBuilder.create(ToolLevelUpTableBlockEntity::new, TOOL_LEVEL_UP_TABLE).build()
    );

    /**
     * stacksTo(1) keeps the gifted guide from merging with another copy in an inventory slot.
     */
    public static final Item TOOL_LEVEL_UP_GUIDE = Registry.register(
            BuiltInRegistries.ITEM,
            TOOL_LEVEL_UP_GUIDE_ITEM_KEY,
            new ToolLevelUpGuideItem(
                    new Item.Properties()
                            .setId(TOOL_LEVEL_UP_GUIDE_ITEM_KEY)
                            .stacksTo(1)
            )
    );

    public static final MenuType<ToolLevelUpScreenHandler> TOOL_LEVEL_UP_SCREEN_HANDLER = Registry.register(
            BuiltInRegistries.MENU,
            id("tool_level_up"),
            new MenuType<>(ToolLevelUpScreenHandler::new, FeatureFlags.VANILLA_SET)
    );

    public static final MenuType<ToolLevelUpGuideScreenHandler> TOOL_LEVEL_UP_GUIDE_SCREEN_HANDLER = Registry.register(
            BuiltInRegistries.MENU,
            id("tool_level_up_guide"),
            new MenuType<>(ToolLevelUpGuideScreenHandler::new, FeatureFlags.VANILLA_SET)
    );

    /**
     * Every id this class registers goes through here, so all of them share the MOD_ID namespace.
     */
    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }

    /**
     * Accessors over the static registrations, so callers elsewhere need not name the fields
     * directly.
     */
    public static MenuType<ToolLevelUpScreenHandler> getMenuType() {
        return TOOL_LEVEL_UP_SCREEN_HANDLER;
    }

    public static MenuType<ToolLevelUpGuideScreenHandler> getGuideMenuType() {
        return TOOL_LEVEL_UP_GUIDE_SCREEN_HANDLER;
    }

    public static BlockEntityType<ToolLevelUpTableBlockEntity> getTableBlockEntityType() {
        return TOOL_LEVEL_UP_TABLE_BLOCK_ENTITY;
    }

    @Override
    public void onInitialize() {
        // The guide is listed in the ingredients tab and the table item in functional blocks; each
        // lambda only appends to the tab's existing output.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.INGREDIENTS)
                .register(entries -> entries.accept(TOOL_LEVEL_UP_GUIDE));

        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.FUNCTIONAL_BLOCKS)
                .register(entries -> entries.accept(TOOL_LEVEL_UP_TABLE_ITEM));

        // Give the guide once per player; the entity tag marks that it was already handed out
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // Runs on each join; the tag check makes the gift one-time per player.
            ServerPlayer player = handler.player;

            if (player.entityTags().contains(FIRST_JOIN_GUIDE_TAG)) {
                return;
            }

            ItemStack guide = new ItemStack(TOOL_LEVEL_UP_GUIDE);
            // Inventory.add shrinks the passed stack by what it stores, so a leftover count means
            // the guide did not fully fit.
            boolean inserted = player.getInventory().add(guide);

            if (!inserted || !guide.isEmpty()) {
                // Either a refused insert or a partial one sends the rest to the ground, so the
                // guide is never lost silently.
                player.drop(guide, false, false);
            }

            // The tag is added even when the guide was dropped, so a player who leaves it on the
            // ground gets no second copy.
            player.addTag(FIRST_JOIN_GUIDE_TAG);
        });

        // Four subcommands: test, upgrade and info require gamemaster permission, while costs is
        // open to any source. Handlers return 1 on success and 0 on failure as the Brigadier
        // result.
        CommandRegistrationCallback.EVENT.register((dispatcher, buildContext, selection) -> {
            dispatcher.register(
                    Commands.literal("toollevelup")
                            .then(
                                    Commands.literal("test")
                                            .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                                            .executes(context -> upgradeAllEnchantmentsLegacy(context.getSource()))
                            )
                            .then(
                                    Commands.literal("upgrade")
                                            .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                                            .then(
                                                    Commands.argument("encantamento", IdentifierArgument.id())
                                                            .suggests((context, builder) -> {
                                                                CommandSourceStack source = context.getSource();
                                                                Registry<Enchantment> enchantments = source.registryAccess()
                                                                        .lookupOrThrow(Registries.ENCHANTMENT);

                                                                // Both the full id and, for the minecraft namespace,
                                                                // the bare path are offered, since
                                                                // IdentifierArgument reads a bare path as
                                                                // minecraft:path.
                                                                for (Identifier enchantmentId : enchantments.keySet()) {
                                                                    builder.suggest(enchantmentId.toString());

                                                                    if ("minecraft".equals(enchantmentId.getNamespace())) {
                                                                        builder.suggest(enchantmentId.getPath());
                                                                    }
                                                                }

                                                                return builder.buildFuture();
                                                            })
                                                            .executes(context -> upgradeSelectedEnchantment(
                                                                    context.getSource(),
                                                                    IdentifierArgument.getId(context, "encantamento")
                                                            ))
                                            )
                            )
                            .then(
                                    Commands.literal("info")
                                            .requires(source -> source.permissions().hasPermission(Permissions.COMMANDS_GAMEMASTER))
                                            .executes(context -> showItemInfo(context.getSource()))
                            )
                            .then(
                                    Commands.literal("costs")
                                            .then(
                                                    Commands.argument("encantamento", IdentifierArgument.id())
                                                            .suggests((context, builder) -> {
                                                                CommandSourceStack source = context.getSource();
                                                                Registry<Enchantment> enchantments = source.registryAccess()
                                                                        .lookupOrThrow(Registries.ENCHANTMENT);

                                                                // Same suggestion logic as the upgrade argument,
                                                                // repeated here for the costs argument.
                                                                for (Identifier enchantmentId : enchantments.keySet()) {
                                                                    builder.suggest(enchantmentId.toString());

                                                                    if ("minecraft".equals(enchantmentId.getNamespace())) {
                                                                        builder.suggest(enchantmentId.getPath());
                                                                    }
                                                                }

                                                                return builder.buildFuture();
                                                            })
                                                            .executes(context -> showEnchantmentCosts(
                                                                    context.getSource(),
                                                                    IdentifierArgument.getId(context, "encantamento")
                                                            ))
                                            )
                            )
            );
        });
    }

    /**
     * Raises every enchantment on the held item by exactly one, with no cost and no cap check, and
     * reports each change. For example, Sharpness 5 and Unbreaking 3 become 6 and 4.
     */
    private int upgradeAllEnchantmentsLegacy(CommandSourceStack source) {
        ItemStack stack = getHeldEnchantedItem(source);

        if (stack == null) {
            return 0;
        }

        // Snapshot taken before mutating so the loop reads the original levels while writing new
        // ones into the mutable copy.
        ItemEnchantments current = EnchantmentHelper.getEnchantmentsForCrafting(stack);
        StringBuilder changes = new StringBuilder();

        // changes is filled inside the mutator and read afterwards, which works because
        // updateEnchantments runs the lambda synchronously.
        EnchantmentHelper.updateEnchantments(stack, upgraded -> {
            for (Object2IntMap.Entry<Holder<Enchantment>> entry : current.entrySet()) {
                Holder<Enchantment> enchantment = entry.getKey();
                int oldLevel = entry.getIntValue();

                upgraded.set(enchantment, oldLevel + 1);

                if (!changes.isEmpty()) {
                    changes.append(", ");
                }

                // A holder without a resolvable id is reported as "desconhecido" rather than
                // failing the whole command.
                Identifier enchantmentId = EnchantmentUtils.id(enchantment);

                changes
                        .append(enchantmentId == null ? "desconhecido" : enchantmentId.toString())
                        .append(" ")
                        .append(oldLevel)
                        .append(" -> ")
                        .append(oldLevel + 1);
            }
        });

        // Resetting the anvil repair cost to 0 means the upgrade adds no anvil penalty.
        stack.set(DataComponents.REPAIR_COST, 0);

        source.sendSuccess(
                () -> Component.literal("[Tool Level Up] LEGACY/GRÁTIS: todos subiram +1: " + changes),
                false
        );

        return 1;
    }

    /**
     * Raises one named enchantment by one level, charging materials. Every check runs before
     * anything changes: held item, player, registry lookup, presence on the item, cap, then cost.
     * Only after all pass are items consumed and the level written, so a failure leaves both
     * inventory and item untouched.
     */
    private int upgradeSelectedEnchantment(CommandSourceStack source, Identifier enchantmentId) {
        ItemStack stack = getHeldEnchantedItem(source);

        if (stack == null) {
            return 0;
        }

        // The player is needed again here for the inventory checks and consumption below.
        ServerPlayer player = source.getPlayer();

        if (player == null) {
            source.sendFailure(Component.literal("Este comando precisa ser usado por um jogador."));
            return 0;
        }

        Registry<Enchantment> enchantmentRegistry = source.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        // An id that parses but is not in the enchantment registry yields null here and ends the
        // command with an unknown-enchantment message.
        Holder.Reference<Enchantment> enchantment = enchantmentRegistry.get(enchantmentId).orElse(null);

        if (enchantment == null) {
            source.sendFailure(Component.literal("Encantamento desconhecido: " + enchantmentId));
            return 0;
        }

        ItemEnchantments current = EnchantmentHelper.getEnchantmentsForCrafting(stack);
        // getLevel returns 0 when the item lacks the enchantment; this command only upgrades what
        // is already present, never adds it.
        int oldLevel = current.getLevel(enchantment);

        if (oldLevel <= 0) {
            source.sendFailure(Component.literal("O item não possui o encantamento " + enchantmentId + "."));
            return 0;
        }

        int maxLevel = EnchantmentLimits.getMaxLevel(enchantment);

        // The cap comes from EnchantmentLimits, not from the enchantment's own max level, so an
        // item at exactly the cap is refused.
        if (oldLevel >= maxLevel) {
            source.sendFailure(Component.literal(
                    "[Tool Level Up] "
                            + enchantmentId
                            + " já atingiu o máximo do Tool Level Up: "
                            + maxLevel
                            + "."
            ));

            return 0;
        }

        int newLevel = oldLevel + 1;
        // The cost is looked up by the current level, so going from 5 to 6 asks UpgradeCosts for
        // level 5.
        UpgradeCost cost = UpgradeCosts.getCost(enchantment, oldLevel);

        // On shortfall the message shows both the full cost and what is missing, and nothing is
        // consumed.
        if (!InventoryCostHelper.hasAll(player, cost)) {
            source.sendFailure(Component.literal(
                    "[Tool Level Up] Materiais insuficientes para "
                            + enchantmentId
                            + " "
                            + oldLevel
                            + " -> "
                            + newLevel
                            + ". Custo: "
                            + cost.format()
                            + ". Faltam: "
                            + InventoryCostHelper.formatMissing(player, cost)
                            + "."
            ));

            return 0;
        }

        // Consumption happens only after hasAll succeeded, and before the level write, with no
        // further check in between that could fail.
        InventoryCostHelper.consume(player, cost);

        // Only the chosen enchantment is set; the others on the item keep their levels.
        EnchantmentHelper.updateEnchantments(stack, upgraded -> upgraded.set(enchantment, newLevel));
        stack.set(DataComponents.REPAIR_COST, 0);

        source.sendSuccess(
                () -> Component.literal(
                        "[Tool Level Up] "
                                + enchantmentId
                                + ": "
                                + oldLevel
                                + " -> "
                                + newLevel
                                + " / "
                                + maxLevel
                                + " | Consumido: "
                                + cost.format()
                                + " | XP: 0"
                ),
                false
        );

        return 1;
    }

    /**
     * Lists the held item's name, then one line per enchantment with current level, cap, and
     * either MÁXIMO or the price of the next level.
     */
    private int showItemInfo(CommandSourceStack source) {
        ItemStack stack = getHeldEnchantedItem(source);

        if (stack == null) {
            return 0;
        }

        ItemEnchantments current = EnchantmentHelper.getEnchantmentsForCrafting(stack);

        source.sendSuccess(
                () -> Component.literal("[Tool Level Up] Item: " + stack.getHoverName().getString()),
                false
        );

        for (Object2IntMap.Entry<Holder<Enchantment>> entry : current.entrySet()) {
            Holder<Enchantment> enchantment = entry.getKey();
            int currentLevel = entry.getIntValue();
            int maxLevel = EnchantmentLimits.getMaxLevel(enchantment);

            Identifier enchantmentId = EnchantmentUtils.id(enchantment);
            String idText = enchantmentId == null ? "desconhecido" : enchantmentId.toString();

            // Uses the same getCost(enchantment, level) call as the upgrade command, so the
            // preview shows what upgrading would charge.
            String extraInfo = currentLevel >= maxLevel
                    ? "MÁXIMO"
                    : "próximo custo: " + UpgradeCosts.getCost(enchantment, currentLevel).format();

            source.sendSuccess(
                    () -> Component.literal(
                            " - "
                                    + idText
                                    + ": "
                                    + currentLevel
                                    + " / "
                                    + maxLevel
                                    + " | "
                                    + extraInfo
                    ),
                    false
            );
        }

        return 1;
    }

    /**
     * Shows the price of every level above the enchantment's vanilla maximum up to the Tool Level
     * Up cap, then their sum. It needs no held item, so it works from any source.
     */
    private int showEnchantmentCosts(CommandSourceStack source, Identifier enchantmentId) {
        Registry<Enchantment> enchantmentRegistry = source.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        Holder.Reference<Enchantment> enchantment = enchantmentRegistry.get(enchantmentId).orElse(null);

        if (enchantment == null) {
            source.sendFailure(Component.literal("Encantamento desconhecido: " + enchantmentId));
            return 0;
        }

        // Clamped to at least 1 so an enchantment reporting 0 still starts its table at I.
        int vanillaMax = Math.max(1, enchantment.value().getMaxLevel());
        int toolLevelUpMax = EnchantmentLimits.getMaxLevel(enchantment);

        source.sendSuccess(
                () -> Component.empty()
                        .append(Component.literal("[Tool Level Up] Custos — "))
                        .append(EnchantmentUtils.name(enchantment)),
                false
        );

        source.sendSuccess(
                () -> Component.literal("Vanilla: " + toRoman(vanillaMax) + " | Tool Level Up: " + toRoman(toolLevelUpMax)),
                false
        );

        // When the cap does not exceed the vanilla maximum there is nothing to price, so the
        // command stops early but still succeeds.
        if (toolLevelUpMax <= vanillaMax) {
            source.sendSuccess(
                    () -> Component.literal("Este encantamento não possui níveis extras no Tool Level Up."),
                    false
            );

            return 1;
        }

        UpgradeCost total = UpgradeCost.empty();

        // For vanilla 5 and cap 7 this prints V -> VI priced at getCost(5) and VI -> VII priced at
        // getCost(6), and total becomes their sum.
        for (int currentLevel = vanillaMax; currentLevel < toolLevelUpMax; currentLevel++) {
            int targetLevel = currentLevel + 1;
            UpgradeCost levelCost = UpgradeCosts.getCost(enchantment, currentLevel);

            total = total.plus(levelCost);

            Component line = Component.empty()
                    .append(Component.literal(" - " + toRoman(currentLevel) + " -> " + toRoman(targetLevel) + ": "))
                    .append(formatCostText(levelCost));

            source.sendSuccess(
                    () -> line,
                    false
            );
        }

        // Lambdas may only capture effectively final locals, and total is reassigned in the loop,
        // so its final value is copied here.
        UpgradeCost finalTotal = total;

        source.sendSuccess(
                () -> Component.empty()
                        .append(Component.literal("Total " + toRoman(vanillaMax) + " -> " + toRoman(toolLevelUpMax) + ": "))
                        .append(formatCostText(finalTotal)),
                false
        );

        return 1;
    }

    /**
     * Joins entries as "3x <item> + 1x <item>", using the item's display name; an entry whose id
     * resolves to no item falls back to the raw id. An empty cost yields "sem custo".
     */
    private Component formatCostText(UpgradeCost cost) {
        Component text = Component.empty();
        boolean first = true;

        for (UpgradeCost.CostEntry entry : cost.entries()) {
            if (!first) {
                // copy() gives a mutable component so append can be called on a value typed as
                // plain Component.
                text = text.copy().append(Component.literal(" + "));
            }

            first = false;

            Item item = BuiltInRegistries.ITEM.getValue(entry.itemId());
            Component itemName = item == null
                    ? Component.literal(entry.itemId().toString())
                    : item.getName(new ItemStack(item));

            text = text.copy()
                    .append(Component.literal(entry.count() + "x "))
                    .append(itemName);
        }

        // first is still true only when the loop never ran, meaning the cost had no entries.
        if (first) {
            text = text.copy().append(Component.literal("sem custo"));
        }

        return text;
    }

    /**
     * Greedy conversion: for each value from largest to smallest, append its numeral while it
     * still fits. For 14, X leaves 4, then IV leaves 0, giving XIV. Zero and negatives fall back
     * to decimal digits.
     */
    private String toRoman(int number) {
        if (number <= 0) {
            return Integer.toString(number);
        }

        // The subtractive pairs such as 900 and 4 sit between their neighbours so the greedy loop
        // emits CM or IV instead of repeated symbols.
        int[] values = {
                1000, 900, 500, 400,
                100, 90, 50, 40,
                10, 9, 5, 4, 1
        };

        String[] numerals = {
                "M", "CM", "D", "CD",
                "C", "XC", "L", "XL",
                "X", "IX", "V", "IV", "I"
        };

        StringBuilder result = new StringBuilder();
        int remaining = number;

        for (int i = 0; i < values.length; i++) {
            while (remaining >= values[i]) {
                result.append(numerals[i]);
                remaining -= values[i];
            }
        }

        return result.toString();
    }

    /**
     * Returns the live main-hand stack, not a copy, so callers edit the held item in place. On
     * null it has already sent the failure message, so callers just return 0.
     */
    private ItemStack getHeldEnchantedItem(CommandSourceStack source) {
        ServerPlayer player = source.getPlayer();

        if (player == null) {
            source.sendFailure(Component.literal("Este comando precisa ser usado por um jogador."));
            return null;
        }

        ItemStack stack = player.getMainHandItem();

        if (stack.isEmpty()) {
            source.sendFailure(Component.literal("Segure um item encantado na mão principal."));
            return null;
        }

        // An item with no enchantments is rejected here, so every handler using this can assume a
        // non-empty enchantment list.
        if (!EnchantmentHelper.hasAnyEnchantments(stack)) {
            source.sendFailure(Component.literal("O item não possui encantamentos."));
            return null;
        }

        return stack;
    }
}
