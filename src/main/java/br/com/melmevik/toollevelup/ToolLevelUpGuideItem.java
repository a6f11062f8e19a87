/*
 * Opens the guide when the item is used. On the server it asks the player to open a menu whose
 * factory builds a ToolLevelUpGuideScreenHandler, titled with the name of the stack in the used
 * hand.
 */
package br.com.melmevik.toollevelup;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * The guide book. Using it opens the guide menu on the server, whose screen shows the pages.
 */
public class ToolLevelUpGuideItem extends Item {
    public ToolLevelUpGuideItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        if (!level.isClientSide()) {
            player.openMenu(new SimpleMenuProvider(
                    (syncId, inventory, owner) -> new ToolLevelUpGuideScreenHandler(syncId, inventory),
                    getName(player.getItemInHand(hand))
            ));
        }

        // SUCCESS is returned on the client as well, so the use counts as handled on both sides
        // even though only the server opens the menu.
        return InteractionResult.SUCCESS;
    }
}
