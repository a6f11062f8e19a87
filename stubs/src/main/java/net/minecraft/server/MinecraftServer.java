// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: one world, joining players, typed commands and ticks.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.phys.BlockHitResult;

public class MinecraftServer {
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final ServerLevel overworld = new ServerLevel(this);
    private Commands commands;

    /** Builds the command tree, which fires the command registration callbacks. */
    public void start() {
        commands = new Commands(Commands.CommandSelection.DEDICATED, new CommandBuildContext(registryAccess));
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Commands getCommands() {
        // Null until start runs; Minecraft's server holds its command tree once constructed.
        return commands;
    }

    /** Puts the player in the world and fires the play-ready join event. */
    public void join(ServerPlayer player) {
        overworld.players().add(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new ServerGamePacketListenerImpl(player), new PacketSender() {
        }, this);
    }

    public void leave(ServerPlayer player) {
        player.closeContainer();
        // No disconnect event fires here, unlike Fabric's DISCONNECT on a real server.
        overworld.players().remove(player);
    }

    /** Runs a typed line as the player, or as the console when player is null. */
    public CommandOutput runCommand(ServerPlayer player, String line) {
        List<String> lines = new ArrayList<>();
        CommandSourceStack source = player == null
                ? new CommandSourceStack(null, PermissionSet.OPERATOR, registryAccess, lines)
                : player.createCommandSourceStack(lines);
        int result = commands.performPrefixedCommand(source, line);
        return new CommandOutput(result, lines);
    }

    public InteractionResult useBlock(ServerPlayer player, BlockPos pos) {
        return overworld.getBlockState(pos).useWithoutItem(overworld, player, new BlockHitResult(pos));
    }

    public InteractionResult useItem(ServerPlayer player, InteractionHand hand) {
        return player.getItemInHand(hand).getItem().use(overworld, player, hand);
    }

    public void tick() {
        // Only block entities tick; Minecraft's tick also runs entities, players, weather and
        // scheduled tasks.
        overworld.tickBlockEntities();
    }

    public record CommandOutput(int result, List<String> lines) {
    }
}
