// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer: a player on the server, with operator status.
package net.minecraft.server.level;

import java.util.List;
import java.util.OptionalInt;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.permissions.PermissionSet;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final String name;
    private final boolean operator;
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, String name, boolean operator) {
        super(server.overworld());
        this.server = server;
        this.name = name;
        this.operator = operator;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public String getScoreboardName() {
        return name;
    }

    public CommandSourceStack createCommandSourceStack(List<String> output) {
        return new CommandSourceStack(this, operator ? PermissionSet.OPERATOR : PermissionSet.NONE, server.registryAccess(), output);
    }

    /** Opens the menu and, for the player the client plays as, the screen bound to its type. */
    @Override
    public OptionalInt openMenu(MenuProvider provider) {
        if (containerMenu != null) {
            closeContainer();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        containerMenu = menu;
        // Opened straight on the client, where Minecraft sends an open-screen packet; a null menu
        // is not turned into an empty result as Minecraft's does.
        Minecraft.getInstance().openMenuScreen(this, menu, provider.getDisplayName());
        return OptionalInt.of(containerCounter);
    }

    @Override
    public void closeContainer() {
        AbstractContainerMenu menu = containerMenu;
        super.closeContainer();
        // Closed directly, not by packet.
        Minecraft.getInstance().closeMenuScreen(menu);
    }
}
