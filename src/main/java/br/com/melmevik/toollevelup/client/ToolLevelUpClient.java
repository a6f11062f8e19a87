/*
 * Hooks up the mod's client-side display when the client initializes: each of the two menu types
 * from ToolLevelUp gets its screen, and the table block entity type gets its renderer.
 */
package br.com.melmevik.toollevelup.client;

import br.com.melmevik.toollevelup.ToolLevelUp;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;

public class ToolLevelUpClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Registering a screen factory for a menu type makes menus of that type open with this
        // screen on the client.
        MenuScreens.register(ToolLevelUp.TOOL_LEVEL_UP_SCREEN_HANDLER, ToolLevelUpScreen::new);
        MenuScreens.register(ToolLevelUp.TOOL_LEVEL_UP_GUIDE_SCREEN_HANDLER, ToolLevelUpGuideScreen::new);

        BlockEntityRenderers.register(
                ToolLevelUp.TOOL_LEVEL_UP_TABLE_BLOCK_ENTITY,
                ToolLevelUpTableBlockEntityRenderer::new
        );
    }
}
