// Stand-in for Minecraft's net.minecraft.client.multiplayer.MultiPlayerGameMode: sends menu clicks to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public record MultiPlayerGameMode(ServerPlayer serverPlayer) {
    /** As the server handles the click: the open menu with that id gets it, with the server player. */
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        AbstractContainerMenu menu = serverPlayer.containerMenu;
        if (menu != null && menu.containerId == containerId && menu.stillValid(serverPlayer) && menu.clickMenuButton(serverPlayer, buttonId)) {
            menu.broadcastChanges();
        }
    }
}
