// Stand-in for Minecraft's client main: boots the mod, plays one operator, runs each argument as a typed command, opens both screens.
package net.minecraft.client.main;

import java.io.IOException;
import java.nio.file.Path;

import net.fabricmc.loader.impl.launch.HostLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;

/**
 * Unlike Minecraft's client entry point, which reads its arguments as launch options and opens a
 * game window, this one needs no window: it prints each command's feedback lines indented under
 * the echoed command, swaps the guide into hotbar slot 0 before using it, and writes each rendered
 * screen as a PNG under target.
 */
public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws IOException {
        HostLoader.boot();
        MinecraftServer server = new MinecraftServer();
        server.start();

        ServerPlayer player = new ServerPlayer(server, "Player", true);
        Inventory inventory = player.getInventory();
        Registry<Enchantment> enchantments = server.registryAccess().lookupOrThrow(Registries.ENCHANTMENT);
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        EnchantmentHelper.updateEnchantments(sword, mutable -> {
            mutable.set(enchantments.get(Identifier.parse("sharpness")).orElseThrow(), 5);
            mutable.set(enchantments.get(Identifier.parse("unbreaking")).orElseThrow(), 3);
            mutable.set(enchantments.get(Identifier.parse("looting")).orElseThrow(), 3);
        });
        inventory.setItem(0, sword);
        inventory.add(new ItemStack(Items.DIAMOND, 64));
        inventory.add(new ItemStack(Items.LAPIS_LAZULI, 64));
        inventory.add(new ItemStack(Items.NETHERITE_INGOT, 4));
        inventory.add(new ItemStack(Items.GOLD_BLOCK, 8));
        Minecraft client = Minecraft.getInstance();
        client.connect(player);
        server.join(player);

        for (String command : args) {
            System.out.println("> /" + command);
            server.runCommand(player, command).lines().forEach(line -> System.out.println("  " + line));
        }

        BlockPos tablePos = new BlockPos(0, 0, 1);
        server.overworld().setBlockAndUpdate(tablePos, ((BlockItem) BuiltInRegistries.ITEM.getValue(Identifier.parse("toollevelup:tool_level_up_table"))).getBlock().defaultBlockState());
        server.useBlock(player, tablePos);
        // Shift-click the held tool (hotbar slot 0, menu slot 28) into the table's tool slot.
        player.containerMenu.quickMoveStack(player, 28);
        save(client, "tool_level_up_table.png");
        player.closeContainer();

        int guideSlot = 0;
        while (!inventory.getItem(guideSlot).is(BuiltInRegistries.ITEM.getValue(Identifier.parse("toollevelup:tool_level_up_guide")))) {
            guideSlot++;
        }
        ItemStack held = inventory.getItem(0);
        inventory.setItem(0, inventory.getItem(guideSlot));
        inventory.setItem(guideSlot, held);
        server.useItem(player, InteractionHand.MAIN_HAND);
        save(client, "tool_level_up_guide.png");
    }

    private static void save(Minecraft client, String name) throws IOException {
        Path file = Path.of("target", name);
        client.renderScreen(0, 0).save(file);
        System.out.println("Saved " + client.screen.getTitle().getString() + " screen to " + file);
    }
}
