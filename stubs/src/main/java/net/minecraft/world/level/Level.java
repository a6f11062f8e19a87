// Stand-in for Minecraft's net.minecraft.world.level.Level: players, blocks, block entities, dropped items and sounds.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    private final boolean clientSide;
    private final RegistryAccess registryAccess;
    private final List<Player> players = new ArrayList<>();
    private final List<Entity> entities = new ArrayList<>();
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<PlayedSound> sounds = new ArrayList<>();

    public Level(boolean clientSide, RegistryAccess registryAccess) {
        this.clientSide = clientSide;
        this.registryAccess = registryAccess;
    }

    public boolean isClientSide() {
        return clientSide;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public List<Player> players() {
        return players;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public boolean addFreshEntity(Entity entity) {
        return entities.add(entity);
    }

    /** Places the state; a block that carries a block entity gets a new one at pos. */
    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        // Stores the state and swaps the block entity without the neighbour updates, block
        // callbacks or client sync that Minecraft's version sends.
        blocks.put(pos, state);
        blockEntities.remove(pos);
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity blockEntity = entityBlock.newBlockEntity(pos, state);
            blockEntity.setLevel(this);
            blockEntities.put(pos, blockEntity);
        }
        return true;
    }

    public BlockState getBlockState(BlockPos pos) {
        // An unset position gives null here, unlike Minecraft, which gives an air state.
        return blocks.get(pos);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** Runs the ticker that each block entity's block hands out for this level. */
    public void tickBlockEntities() {
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            tick(blockEntity, blockEntity.getType());
        }
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> void tick(BlockEntity blockEntity, BlockEntityType<T> type) {
        if (blockEntity.getBlockState().getBlock() instanceof EntityBlock entityBlock) {
            BlockEntityTicker<T> ticker = entityBlock.getTicker(this, blockEntity.getBlockState(), type);
            if (ticker != null) {
                ticker.tick(this, blockEntity.getBlockPos(), blockEntity.getBlockState(), (T) blockEntity);
            }
        }
    }

    /** The nearest player within distance of the point (any distance when it is negative). */
    public Player getNearestPlayer(double x, double y, double z, double distance, boolean creativePlayers) {
        Player nearest = null;
        double best = -1;
        for (Player player : players) {
            double squared = player.distanceToSqr(x, y, z);
            // creativePlayers is ignored here; Minecraft uses it to leave players out by game
            // mode.
            if ((distance < 0 || squared < distance * distance) && (best < 0 || squared < best)) {
                nearest = player;
                best = squared;
            }
        }
        return nearest;
    }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Only records the sound and drops the position and except; Minecraft sends it to nearby
        // players.
        sounds.add(new PlayedSound(sound, source, volume, pitch));
    }

    public List<PlayedSound> playedSounds() {
        return sounds;
    }

    public record PlayedSound(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }
}
