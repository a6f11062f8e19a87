// Stand-in for Minecraft's net.minecraft.client.Minecraft: the client's level, player, game mode and open screen.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class Minecraft {
    /** The GUI-scaled window size. */
    public static final int WIDTH = 640;
    public static final int HEIGHT = 360;

    private static final Minecraft INSTANCE = new Minecraft();

    public final Font font = new Font();
    public ClientLevel level;
    public LocalPlayer player;
    public MultiPlayerGameMode gameMode;
    public Screen screen;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    /**
     * Plays as the server player: the client level shares the server's registries and the local
     * player shares the server player's inventory.
     */
    public void connect(ServerPlayer serverPlayer) {
        level = new ClientLevel(serverPlayer.getServer().registryAccess());
        player = new LocalPlayer(level, serverPlayer.getInventory());
        level.players().add(player);
        gameMode = new MultiPlayerGameMode(serverPlayer);
        screen = null;
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, WIDTH, HEIGHT);
        }
    }

    /** Opens the screen bound to the menu's type when the menu is the played player's. */
    public void openMenuScreen(ServerPlayer serverPlayer, AbstractContainerMenu menu, Component title) {
        if (gameMode != null && gameMode.serverPlayer() == serverPlayer) {
            setScreen(MenuScreens.create(menu, player.getInventory(), title));
        }
    }

    public void closeMenuScreen(AbstractContainerMenu menu) {
        if (screen instanceof AbstractContainerScreen<?> containerScreen && containerScreen.getMenu() == menu) {
            screen = null;
        }
    }

    /** Draws the open screen for one frame, then the tooltip it asked for. */
    public GuiGraphicsExtractor renderScreen(int mouseX, int mouseY) {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(WIDTH, HEIGHT);
        screen.extractRenderState(graphics, mouseX, mouseY, 0.0F);
        graphics.drawDeferredTooltip(font);
        return graphics;
    }
}
