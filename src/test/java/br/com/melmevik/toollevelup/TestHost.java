/*
 * Gives each test its own started server, plus helpers that join players, build enchanted stacks
 * from id and level pairs and read a level back. All of them resolve ids through the server's
 * enchantment registry.
 */
package br.com.melmevik.toollevelup;

import java.util.function.Consumer;

import net.fabricmc.loader.impl.launch.HostLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

/**
 * Boots the mod through the loader stand-in once per JVM and starts a fresh server per test.
 */
final class TestHost {
    final MinecraftServer server;

    TestHost() {
        HostLoader.boot();
        server = new MinecraftServer();
        server.start();
    }

    /** A player that joined the server; the operator is also the one the client plays as. */
    ServerPlayer join(String name, boolean operator) {
        ServerPlayer player = new ServerPlayer(server, name, operator);
        if (operator) {
            // Only an operator join connects the client, so screens and client clicks in the tests
            // act as this player.
            Minecraft.getInstance().connect(player);
        }
        server.join(player);
        return player;
    }

    Holder<Enchantment> enchantment(String id) {
        // An id that is not in the registry makes orElseThrow throw NoSuchElementException.
        return server.registryAccess().lookupOrThrow(Registries.ENCHANTMENT).get(Identifier.parse(id)).orElseThrow();
    }

    ItemStack enchanted(Item item, Object... idsAndLevels) {
        ItemStack stack = new ItemStack(item);
        EnchantmentHelper.updateEnchantments(stack, mutable -> {
            for (int i = 0; i < idsAndLevels.length; i += 2) {
                // Arguments come in id and level pairs such as "sharpness", 3. An odd count or a
                // non-Integer level throws.
                mutable.set(enchantment((String) idsAndLevels[i]), (Integer) idsAndLevels[i + 1]);
            }
        });
        return stack;
    }

    int level(ItemStack stack, String id) {
        // getLevel gives 0 for an enchantment the stack lacks.
        return EnchantmentHelper.getEnchantmentsForCrafting(stack).getLevel(enchantment(id));
    }

    static void edit(ItemStack stack, Consumer<ItemEnchantments.Mutable> edit) {
        EnchantmentHelper.updateEnchantments(stack, edit);
    }
}
