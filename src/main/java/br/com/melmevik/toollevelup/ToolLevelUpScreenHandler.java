/*
 * Menu that holds one enchanted item in a single slot beside the player's 27 inventory slots and 9
 * hotbar slots, and raises one of its enchantments either by one level or to the highest level the
 * player can pay for. The client sends a button id, and clickMenuButton on the server splits it
 * into an action and an index into getEnchantmentsSorted, which is rebuilt from the item on each
 * call. Each upgrade checks the price, takes the items, writes the new level, clears the repair
 * cost and pushes the changes to the client. Closing the menu hands the item back to the player.
 */
package br.com.melmevik.toollevelup;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public class ToolLevelUpScreenHandler extends AbstractContainerMenu {
    /**
     * Button ids carry both the action and the entry index: 1000 to 1999 raise entry id-1000 by
     * one level, and 2000 and above raise entry id-2000 as far as affordable, so 2003 means a max
     * upgrade of the fourth sorted entry.
     */
    public static final int UPGRADE_BUTTON_BASE = 1000;
    public static final int MAX_UPGRADE_BUTTON_BASE = 2000;

    /**
     * Slot positions in screen pixels; the player grid uses a 20-pixel pitch, so its third row
     * sits at y 198 and the hotbar at y 220 leaves a 22-pixel gap.
     */
    public static final int TOOL_SLOT_X = 154;
    public static final int TOOL_SLOT_Y = 56;

    public static final int PLAYER_INVENTORY_X = 75;
    public static final int PLAYER_INVENTORY_Y = 158;
    public static final int HOTBAR_Y = 220;
    public static final int PLAYER_SLOT_SPACING = 20;

    private final Container toolInventory;
    private final ContainerLevelAccess access;

    /**
     * Uses a fresh one-slot container and ContainerLevelAccess.NULL, since this side has no real
     * table to bind to.
     */
    public ToolLevelUpScreenHandler(int syncId, Inventory playerInventory) {
        this(syncId, playerInventory, new SimpleContainer(1), ContainerLevelAccess.NULL);
    }

    public ToolLevelUpScreenHandler(int syncId, Inventory playerInventory, Container toolInventory, ContainerLevelAccess access) {
        super(ToolLevelUp.getMenuType(), syncId);
        // Throws if the given container has fewer than one slot, since slot 0 is read throughout.
        checkContainerSize(toolInventory, 1);
        this.toolInventory = toolInventory;
        this.access = access;
        this.toolInventory.startOpen(playerInventory.player);

        // Menu slot 0 takes only non-empty stacks that carry enchantments, one item at a time.
        this.addSlot(new Slot(toolInventory, 0, TOOL_SLOT_X, TOOL_SLOT_Y) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return !stack.isEmpty() && EnchantmentHelper.hasAnyEnchantments(stack);
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }
        });

        // Menu slots 1 to 27 map to player inventory indices 9 to 35 and slots 28 to 36 map to
        // hotbar indices 0 to 8; quickMoveStack relies on these ranges.
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                this.addSlot(new Slot(playerInventory, col + row * 9 + 9, PLAYER_INVENTORY_X + col * PLAYER_SLOT_SPACING, PLAYER_INVENTORY_Y + row * PLAYER_SLOT_SPACING));
            }
        }

        for (int col = 0; col < 9; col++) {
            this.addSlot(new Slot(playerInventory, col, PLAYER_INVENTORY_X + col * PLAYER_SLOT_SPACING, HOTBAR_Y));
        }
    }

    public ItemStack getToolStack() {
        return toolInventory.getItem(0);
    }

    /**
     * Sorting by identifier string gives the same order to the screen and to the server, so a
     * button index names the same enchantment on both; null ids sort under "~unknown", which falls
     * after ids that start with a letter or digit.
     */
    public List<EnchantmentEntry> getEnchantmentsSorted() {
        ItemStack tool = getToolStack();
        if (tool.isEmpty()) {
            return List.of();
        }

        ItemEnchantments enchantments = EnchantmentHelper.getEnchantmentsForCrafting(tool);
        List<EnchantmentEntry> result = new ArrayList<>();

        for (Object2IntMap.Entry<Holder<Enchantment>> entry : enchantments.entrySet()) {
            Holder<Enchantment> holder = entry.getKey();
            Identifier id = EnchantmentUtils.id(holder);
            result.add(new EnchantmentEntry(holder, entry.getIntValue(), id));
        }

        result.sort(Comparator.comparing(entry -> entry.id() == null ? "~unknown" : entry.id().toString()));
        return result;
    }

    @Override
    public boolean clickMenuButton(Player player, int id) {
        // Any player that is not a ServerPlayer gets false with no change, so upgrades only take
        // effect on the server.
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return false;
        }

        // The 2000 check must come first, because every id of 2000 or more also passes the 1000
        // check.
        if (id >= MAX_UPGRADE_BUTTON_BASE) {
            return handleMaxUpgrade(serverPlayer, id - MAX_UPGRADE_BUTTON_BASE);
        }

        if (id >= UPGRADE_BUTTON_BASE) {
            return handleSingleUpgrade(serverPlayer, id - UPGRADE_BUTTON_BASE);
        }

        return super.clickMenuButton(player, id);
    }

    /**
     * Prices the step from the current level, so an enchantment at level 3 with a cap of 5 pays
     * the level-3 cost and becomes level 4.
     */
    private boolean handleSingleUpgrade(ServerPlayer player, int selectedIndex) {
        EnchantmentEntry selected = getEntry(selectedIndex);
        if (selected == null) {
            return false;
        }

        int currentLevel = selected.level();
        int maxLevel = EnchantmentLimits.getMaxLevel(selected.enchantment());
        if (currentLevel >= maxLevel) {
            return false;
        }

        UpgradeCost cost = UpgradeCosts.getCost(selected.enchantment(), currentLevel);
        if (!InventoryCostHelper.hasAll(player, cost)) {
            return false;
        }

        return applyUpgrade(player, selected.enchantment(), currentLevel + 1, cost);
    }

    private boolean handleMaxUpgrade(ServerPlayer player, int selectedIndex) {
        EnchantmentEntry selected = getEntry(selectedIndex);
        if (selected == null) {
            return false;
        }

        // The planner chooses the target level and total cost; hasAll is checked again before
        // anything is taken.
        UpgradePlanner.UpgradePlan plan = UpgradePlanner.getMaxAffordable(player, selected.enchantment(), selected.level());
        if (!plan.canUpgrade() || !InventoryCostHelper.hasAll(player, plan.cost())) {
            return false;
        }

        return applyUpgrade(player, selected.enchantment(), plan.targetLevel(), plan.cost());
    }

    /**
     * Rebuilds the list at click time, so the index is resolved against the item as it is now; an
     * out-of-range index gives null.
     */
    private EnchantmentEntry getEntry(int selectedIndex) {
        List<EnchantmentEntry> enchantments = getEnchantmentsSorted();
        if (selectedIndex < 0 || selectedIndex >= enchantments.size() || getToolStack().isEmpty()) {
            return null;
        }
        return enchantments.get(selectedIndex);
    }

    /**
     * Returns false without taking items only when the tool slot is empty; otherwise the cost is
     * taken before the enchantment is written.
     */
    private boolean applyUpgrade(ServerPlayer player, Holder<Enchantment> enchantment, int newLevel, UpgradeCost cost) {
        ItemStack tool = getToolStack();
        if (tool.isEmpty()) {
            return false;
        }

        InventoryCostHelper.consume(player, cost);

        // Sets that enchantment to newLevel and leaves the others on the item unchanged.
        EnchantmentHelper.updateEnchantments(tool, mutable -> mutable.set(enchantment, newLevel));

        // Zera o custo de reparo acumulado do item.
        tool.set(DataComponents.REPAIR_COST, 0);

        // Marks both inventories changed and syncs the slots so the client sees the new level and
        // the spent items.
        toolInventory.setChanged();
        player.getInventory().setChanged();
        this.broadcastChanges();

        // A null player excludes no one, so everyone nearby hears the sound, including the player
        // who clicked.
        player.level().playSound(
                null,
                player.getX(),
                player.getY(),
                player.getZ(),
                SoundEvents.ENCHANTMENT_TABLE_USE,
                SoundSource.PLAYERS,
                0.75F,
                1.18F
        );
        return true;
    }

    @Override
    public void slotsChanged(Container container) {
        super.slotsChanged(container);
        // Syncing on each slot change lets the screen rebuild its enchantment list as soon as an
        // item is placed or removed.
        this.broadcastChanges();
    }

    @Override
    public boolean stillValid(Player player) {
        // Closes the menu once the block at the stored position is no longer the table or the
        // player moves out of range.
        return stillValid(this.access, player, ToolLevelUp.TOOL_LEVEL_UP_TABLE);
    }

    @Override
    public ItemStack quickMoveStack(Player player, int slotIndex) {
        Slot slot = this.slots.get(slotIndex);
        if (!slot.hasItem()) {
            return ItemStack.EMPTY;
        }

        ItemStack original = slot.getItem();
        ItemStack copy = original.copy();

        if (slotIndex == 0) {
            if (!this.moveItemStackTo(original, 1, 37, true)) {
                return ItemStack.EMPTY;
            }
        } else if (EnchantmentHelper.hasAnyEnchantments(original)) {
            if (!this.moveItemStackTo(original, 0, 1, false)) {
                return ItemStack.EMPTY;
            }
        } else if (slotIndex >= 1 && slotIndex < 28) {
            if (!this.moveItemStackTo(original, 28, 37, false)) {
                return ItemStack.EMPTY;
            }
        } else if (slotIndex >= 28 && slotIndex < 37) {
            if (!this.moveItemStackTo(original, 1, 28, false)) {
                return ItemStack.EMPTY;
            }
        } else {
            return ItemStack.EMPTY;
        }

        if (original.isEmpty()) {
            slot.setByPlayer(ItemStack.EMPTY);
        } else {
            slot.setChanged();
        }

        // An unchanged count means moveItemStackTo placed nothing, so EMPTY is returned.
        if (original.getCount() == copy.getCount()) {
            return ItemStack.EMPTY;
        }

        slot.onTake(player, original);
        return copy;
    }

    @Override
    public void removed(Player player) {
        super.removed(player);
        // Returns the item in the tool slot to the player so it is not left in the temporary
        // container.
        this.clearContainer(player, this.toolInventory);
        this.toolInventory.stopOpen(player);
    }

    /**
     * id can be null; such entries sort under the key "~unknown".
     */
    public record EnchantmentEntry(Holder<Enchantment> enchantment, int level, Identifier id) {
    }
}
