/*
 * Supplies the menu the guide item opens. It registers under the guide menu type and carries no
 * slots, so it stays open for any player and shift-clicks move nothing.
 */
package br.com.melmevik.toollevelup;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * The guide's menu. It has no slots; it only carries the guide screen.
 */
public class ToolLevelUpGuideScreenHandler extends AbstractContainerMenu {
    public ToolLevelUpGuideScreenHandler(int syncId, Inventory playerInventory) {
        super(ToolLevelUp.getGuideMenuType(), syncId);
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        // With no slots there is nothing to transfer, and returning EMPTY ends the shift-click
        // loop at once.
        return ItemStack.EMPTY;
    }
}
