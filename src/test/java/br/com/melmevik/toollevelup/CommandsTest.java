/*
 * Drives the toollevelup command tree through the test server and compares each CommandOutput, a
 * result code plus its chat lines, with the expected text. Each test starts with an operator
 * holding a sharpness V diamond sword in slot 0. The upgrade, info and test subcommands act on
 * that held stack, while costs only reads the enchantment registry. A result of 1 marks success
 * and 0 a refusal. Refusals are checked to leave items and levels untouched.
 */
package br.com.melmevik.toollevelup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.MinecraftServer.CommandOutput;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class CommandsTest {
    private final TestHost host = new TestHost();
    private final ServerPlayer op = host.join("Op", true);
    private final Inventory inventory = op.getInventory();
    /**
     * The tests read levels back from this same stack object after running commands, so they rely
     * on the commands changing the held stack in place.
     */
    private final ItemStack sword = host.enchanted(Items.DIAMOND_SWORD, "sharpness", 5);

    CommandsTest() {
        inventory.setItem(0, sword);
    }

    /**
     * A null player runs the line without a player behind it, which the upgrade subcommand
     * refuses.
     */
    private CommandOutput run(ServerPlayer player, String line) {
        return host.server.runCommand(player, line);
    }

    private static CommandOutput output(int result, String... lines) {
        return new CommandOutput(result, List.of(lines));
    }

    @Test
    void costsListsTheStepsAboveVanillaForAnySource() {
        // Each row is one level past vanilla's V, and the total sums them: 8 + 12 + 20 + 24 + 32 =
        // 96 diamonds and 1 + 2 = 3 netherite ingots.
        CommandOutput expected = output(1, "[Tool Level Up] Custos — Sharpness", "Vanilla: V | Tool Level Up: X",
                " - V -> VI: 8x Diamond", " - VI -> VII: 12x Diamond", " - VII -> VIII: 20x Diamond",
                " - VIII -> IX: 24x Diamond + 1x Netherite Ingot", " - IX -> X: 32x Diamond + 2x Netherite Ingot",
                "Total V -> X: 96x Diamond + 3x Netherite Ingot");
        assertEquals(expected, run(null, "toollevelup costs minecraft:sharpness"));
        // The same listing comes back for a playerless source and for a non-operator, with the id
        // written with or without the minecraft namespace.
        assertEquals(expected, run(host.join("Plain", false), "toollevelup costs sharpness"));
    }

    @Test
    void costsSaysWhenThereAreNoExtraLevelsAndRejectsUnknownIds() {
        assertEquals(output(1, "[Tool Level Up] Custos — Mending", "Vanilla: I | Tool Level Up: I",
                "Este encantamento não possui níveis extras no Tool Level Up."), run(null, "toollevelup costs minecraft:mending"));
        // A bare id is resolved in the minecraft namespace, so the unknown sharp is reported as
        // minecraft:sharp.
        assertEquals(output(0, "Encantamento desconhecido: minecraft:sharp"), run(null, "toollevelup costs sharp"));
    }

    @Test
    void onlyGamemastersMayTestUpgradeOrInspect() {
        ServerPlayer plain = host.join("Plain", false);
        ItemStack held = host.enchanted(Items.DIAMOND_SWORD, "sharpness", 5);
        plain.getInventory().setItem(0, held);
        plain.getInventory().setItem(1, new ItemStack(Items.DIAMOND, 8));
        for (String line : List.of("toollevelup test", "toollevelup upgrade sharpness", "toollevelup info")) {
            // For a non-operator these subcommands are not present at all, so the parser rejects
            // the line as unknown. No diamonds are spent and no level changes.
            assertEquals(output(0, "Unknown or incomplete command: " + line), run(plain, line));
        }
        assertEquals(5, host.level(held, "sharpness"));
        assertEquals(8, plain.getInventory().countItem(Items.DIAMOND));
    }

    @Test
    void upgradeRaisesTheChosenEnchantmentForItsMaterials() {
        // A prior repair cost of 7 lets the test show that a successful upgrade resets it to 0.
        sword.set(DataComponents.REPAIR_COST, 7);
        inventory.setItem(1, new ItemStack(Items.DIAMOND, 5));
        inventory.setItem(2, new ItemStack(Items.DIAMOND, 4));
        // The 8 diamonds are drawn across both stacks: 5 + 4 = 9 minus 8 leaves 1.
        assertEquals(output(1, "[Tool Level Up] minecraft:sharpness: 5 -> 6 / 10 | Consumido: 8x minecraft:diamond | XP: 0"),
                run(op, "toollevelup upgrade sharpness"));
        assertEquals(6, host.level(sword, "sharpness"));
        assertEquals(1, inventory.countItem(Items.DIAMOND));
        assertEquals(0, sword.get(DataComponents.REPAIR_COST));
    }

    @Test
    void upgradeTakesNothingWhenMaterialsAreShortOrTheMaximumIsReached() {
        inventory.setItem(1, new ItemStack(Items.DIAMOND, 3));
        // With 3 of the 8 needed diamonds the shortfall is 8 − 3 = 5, and all 3 stay in the
        // inventory.
        assertEquals(output(0, "[Tool Level Up] Materiais insuficientes para minecraft:sharpness 5 -> 6. Custo: 8x minecraft:diamond. Faltam: 5x minecraft:diamond."),
                run(op, "toollevelup upgrade sharpness"));
        assertEquals(5, host.level(sword, "sharpness"));
        assertEquals(3, inventory.countItem(Items.DIAMOND));

        ItemStack maxed = host.enchanted(Items.DIAMOND_SWORD, "sharpness", 10);
        inventory.setItem(0, maxed);
        inventory.setItem(1, new ItemStack(Items.DIAMOND, 64));
        inventory.setItem(2, new ItemStack(Items.NETHERITE_INGOT, 4));
        // At level 10 the command refuses before spending anything, so the 64 diamonds and 4
        // ingots remain.
        assertEquals(output(0, "[Tool Level Up] minecraft:sharpness já atingiu o máximo do Tool Level Up: 10."), run(op, "toollevelup upgrade sharpness"));
        assertEquals(10, host.level(maxed, "sharpness"));
        assertEquals(64, inventory.countItem(Items.DIAMOND));
        assertEquals(4, inventory.countItem(Items.NETHERITE_INGOT));
    }

    @Test
    void upgradeNeedsAPlayerHoldingAKnownEnchantmentOfTheItem() {
        // Each refusal in turn: an enchantment the item lacks, an unknown id, a playerless source,
        // an item with no enchantments, and an empty main hand.
        assertEquals(output(0, "O item não possui o encantamento minecraft:smite."), run(op, "toollevelup upgrade smite"));
        assertEquals(output(0, "Encantamento desconhecido: minecraft:sharp"), run(op, "toollevelup upgrade sharp"));
        assertEquals(output(0, "Este comando precisa ser usado por um jogador."), run(null, "toollevelup upgrade sharpness"));
        inventory.setItem(0, new ItemStack(Items.DIAMOND_SWORD));
        assertEquals(output(0, "O item não possui encantamentos."), run(op, "toollevelup upgrade sharpness"));
        inventory.setItem(0, ItemStack.EMPTY);
        assertEquals(output(0, "Segure um item encantado na mão principal."), run(op, "toollevelup upgrade sharpness"));
    }

    @Test
    void infoListsEachEnchantmentWithItsNextCostOrMaximum() {
        inventory.setItem(0, host.enchanted(Items.DIAMOND_SWORD, "sharpness", 10, "unbreaking", 3));
        // An enchantment at its maximum shows MÁXIMO in place of a cost. Unbreaking 3 lists the
        // price of its step to 4.
        assertEquals(output(1, "[Tool Level Up] Item: Diamond Sword", " - minecraft:sharpness: 10 / 10 | MÁXIMO",
                " - minecraft:unbreaking: 3 / 10 | próximo custo: 16x minecraft:iron_ingot + 4x minecraft:diamond"), run(op, "toollevelup info"));
    }

    @Test
    void testRaisesEveryEnchantmentByOneForFreeAndPastTheMaximum() {
        ItemStack held = host.enchanted(Items.DIAMOND_SWORD, "sharpness", 10, "unbreaking", 3);
        inventory.setItem(0, held);
        inventory.setItem(1, new ItemStack(Items.DIAMOND, 64));
        // The test subcommand raises sharpness from 10 to 11, past the mod's maximum, and the 64
        // diamonds stay untouched.
        assertEquals(output(1, "[Tool Level Up] LEGACY/GRÁTIS: todos subiram +1: minecraft:sharpness 10 -> 11, minecraft:unbreaking 3 -> 4"),
                run(op, "toollevelup test"));
        assertEquals(11, host.level(held, "sharpness"));
        assertEquals(4, host.level(held, "unbreaking"));
        assertEquals(64, inventory.countItem(Items.DIAMOND));
    }

    @Test
    void upgradeAndCostsSuggestEveryIdAndTheBarePathOfMinecraftOnes() throws Exception {
        Set<String> expected = new HashSet<>();
        // Each registered enchantment contributes both its full id and its path, so suggestions
        // cover ids written with or without a namespace.
        host.server.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).keySet().forEach(id -> expected.addAll(List.of(id.toString(), id.getPath())));
        var dispatcher = host.server.getCommands().getDispatcher();
        // Suggestions come from the dispatcher for the operator on upgrade and for a plain player
        // on costs. They are compared as sets, so order does not matter.
        assertEquals(expected, Set.copyOf(dispatcher.getCompletionSuggestions("toollevelup upgrade ", op.createCommandSourceStack(new ArrayList<>()))));
        assertEquals(expected, Set.copyOf(dispatcher.getCompletionSuggestions("toollevelup costs ", host.join("Plain", false).createCommandSourceStack(new ArrayList<>()))));
    }
}
