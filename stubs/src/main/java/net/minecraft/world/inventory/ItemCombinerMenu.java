// Stand-in for Minecraft's net.minecraft.world.inventory.ItemCombinerMenu: inputs, a result slot, and the player's inventory.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

public abstract class ItemCombinerMenu extends AbstractContainerMenu {
    protected final ContainerLevelAccess access;
    protected final Player player;
    protected final Container inputSlots;
    protected final Container resultSlots = new SimpleContainer(1);

    public ItemCombinerMenu(@Nullable MenuType<?> menuType, int containerId, Inventory inventory, ContainerLevelAccess access, ItemCombinerMenuSlotDefinition slotDefinition) {
        super(menuType, containerId);
        this.access = access;
        this.player = inventory.player;
        // A change to an input rebuilds the result.
        this.inputSlots = new SimpleContainer(slotDefinition.numOfInputSlots()) {
            @Override
            public void setChanged() {
                ItemCombinerMenu.this.slotsChanged(this);
            }
        };
        for (int i = 0; i < slotDefinition.numOfInputSlots(); i++) {
            addSlot(new Slot(inputSlots, i, 27 + i * 49, 47));
        }
        addSlot(new Slot(resultSlots, 0, 134, 47) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }
        });
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            addSlot(new Slot(inventory, i, 8 + i % 9 * 18, i < 9 ? 142 : 84 + (i / 9 - 1) * 18));
        }
    }

    public abstract void createResult();

    @Override
    public void slotsChanged(Container container) {
        super.slotsChanged(container);
        if (container == inputSlots) {
            createResult();
        }
    }

    @Override
    public boolean stillValid(Player player) {
        // Always true in this stub, unlike Minecraft, which checks that the block is still there
        // and the player is within reach.
        return true;
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        // Shift-clicking moves nothing in this stub, unlike Minecraft, which moves the stack
        // between the inputs, the result and the inventory.
        return ItemStack.EMPTY;
    }
}
