// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack: who runs a command, and where its feedback goes.
package net.minecraft.commands;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.PermissionSet;

/**
 * Feedback becomes plain strings in the output list; sendSuccess ignores broadcastToOps, where
 * Minecraft also tells other operators.
 */
public class CommandSourceStack {
    private final ServerPlayer player;
    private final PermissionSet permissions;
    private final RegistryAccess registryAccess;
    private final List<String> output;

    public CommandSourceStack(ServerPlayer player, PermissionSet permissions, RegistryAccess registryAccess, List<String> output) {
        this.player = player;
        this.permissions = permissions;
        this.registryAccess = registryAccess;
        this.output = output;
    }

    /** Null when the source is not a player, such as the console. */
    public ServerPlayer getPlayer() {
        return player;
    }

    public PermissionSet permissions() {
        return permissions;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        output.add(message.get().getString());
    }

    public void sendFailure(Component message) {
        output.add(message.getString());
    }
}
