/*
 * Defines the placed table block. It creates a ToolLevelUpTableBlockEntity at its position and
 * opens the upgrade menu when used with an empty hand. It hands out a ticker only on the client.
 * On the server, use builds a ToolLevelUpScreenHandler over a fresh one-slot container and a level
 * access bound to this position. The client returns SUCCESS without opening anything and waits for
 * the server's menu.
 */
package br.com.melmevik.toollevelup;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ContainerLevelAccess;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * The placed table. Using it opens the upgrade menu on the server; on the client its block entity
 * animates the book.
 */
public class ToolLevelUpTableBlock extends Block implements EntityBlock {
    public ToolLevelUpTableBlock(Properties properties) {
        super(properties);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ToolLevelUpTableBlockEntity(pos, state);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (!level.isClientSide()) {
            // A new SimpleContainer(1) is made for each opening, so its single slot belongs to
            // that menu alone. ContainerLevelAccess ties the menu to this level and position.
            player.openMenu(new SimpleMenuProvider(
                    (syncId, inventory, owner) -> new ToolLevelUpScreenHandler(syncId, inventory, new SimpleContainer(1), ContainerLevelAccess.create(level, pos)),
                    getName()
            ));
        }

        return InteractionResult.SUCCESS;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Only the client animates the book, as the vanilla enchanting table does.
        if (!level.isClientSide() || type != ToolLevelUp.getTableBlockEntityType()) {
            return null;
        }

        // The double cast is needed because the method reference is typed for the table block
        // entity while the signature promises T. The type check above guarantees they match.
        return (BlockEntityTicker<T>) (BlockEntityTicker<ToolLevelUpTableBlockEntity>) ToolLevelUpTableBlockEntity::tick;
    }
}
