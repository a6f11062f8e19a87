/*
 * Animates the book on the table block each tick. It saves the previous tick's values first, then
 * turns the book toward the nearest player within 4 blocks or spins it slowly when no one is near.
 * The book opens fully while someone is close and relaxes to 0.82 otherwise, and the pages flip
 * toward a target that changes at random. Rotation is kept in [-π, π) so the book always turns the
 * short way.
 */
package br.com.melmevik.toollevelup;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ToolLevelUpTableBlockEntity extends BlockEntity {
    /**
     * One random source shared by every table.
     */
    private static final RandomSource RANDOM = RandomSource.create();
    private static final float TWO_PI = (float) (Math.PI * 2.0);

    public int ticks;
    public float pageAngle;
    public float lastPageAngle;
    public float flipRandom;
    public float flipTurn;

    // Abertura inicial; sobe até 1.0 quando um jogador se aproxima.
    public float openAmount = 0.82F;
    public float lastOpenAmount = 0.82F;

    public float bookRotation;
    public float lastBookRotation;
    public float targetBookRotation;

    public ToolLevelUpTableBlockEntity(BlockPos pos, BlockState state) {
        super(ToolLevelUp.getTableBlockEntityType(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, ToolLevelUpTableBlockEntity blockEntity) {
        // The last* fields keep the previous tick's values so the motion can be blended between
        // ticks.
        blockEntity.lastOpenAmount = blockEntity.openAmount;
        blockEntity.lastBookRotation = blockEntity.bookRotation;
        blockEntity.lastPageAngle = blockEntity.pageAngle;
        blockEntity.ticks++;

        double centerX = pos.getX() + 0.5D;
        double centerY = pos.getY() + 1.0D;
        double centerZ = pos.getZ() + 0.5D;
        Player nearest = level.getNearestPlayer(centerX, centerY, centerZ, 4.0D, false);

        float targetOpenAmount;
        if (nearest != null) {
            double dx = nearest.getX() - centerX;
            double dz = nearest.getZ() - centerZ;
            // Angle in the XZ plane from the table centre toward the player.
            blockEntity.targetBookRotation = (float) Mth.atan2(dz, dx);
            targetOpenAmount = 1.0F;
            // About once per 55 ticks the page target moves by a difference of two nextInt(4)
            // draws, from -3 to 3; the loop draws again while the difference is zero, so the
            // target always changes.
            if (RANDOM.nextInt(55) == 0) {
                float oldTarget = blockEntity.flipRandom;
                do {
                    blockEntity.flipRandom += RANDOM.nextInt(4) - RANDOM.nextInt(4);
                } while (oldTarget == blockEntity.flipRandom);
            }
        } else {
            // With no player nearby the target angle creeps 0.006 radians per tick, so the book
            // slowly spins.
            blockEntity.targetBookRotation += 0.006F;

            // Sem jogador por perto, o livro volta à abertura inicial.
            targetOpenAmount = 0.82F;
            // About once per 110 ticks the page target steps by one page in either direction.
            if (RANDOM.nextInt(110) == 0) {
                blockEntity.flipRandom += RANDOM.nextBoolean() ? 1.0F : -1.0F;
            }
        }

        // Abertura suave para acompanhar a aproximação do jogador.
        blockEntity.openAmount += (targetOpenAmount - blockEntity.openAmount) * 0.12F;
        // Eases 12% of the remaining gap each tick, then clamps to 0.72–1.0; for example, opening
        // from 0.82 toward 1.0 gives 0.8416 after one tick.
        blockEntity.openAmount = Mth.clamp(blockEntity.openAmount, 0.72F, 1.0F);

        while (blockEntity.bookRotation >= (float) Math.PI) {
            blockEntity.bookRotation -= TWO_PI;
        }
        while (blockEntity.bookRotation < -(float) Math.PI) {
            blockEntity.bookRotation += TWO_PI;
        }
        while (blockEntity.targetBookRotation >= (float) Math.PI) {
            blockEntity.targetBookRotation -= TWO_PI;
        }
        while (blockEntity.targetBookRotation < -(float) Math.PI) {
            blockEntity.targetBookRotation += TWO_PI;
        }

        // Wrapping the difference picks the short way round; with a target of 3.0 and a current
        // angle of -3.0 the raw difference of 6.0 becomes about -0.283, and the book closes 35% of
        // it each tick.
        float rotationDelta = blockEntity.targetBookRotation - blockEntity.bookRotation;
        while (rotationDelta >= (float) Math.PI) {
            rotationDelta -= TWO_PI;
        }
        while (rotationDelta < -(float) Math.PI) {
            rotationDelta += TWO_PI;
        }
        blockEntity.bookRotation += rotationDelta * 0.35F;

        // Each tick the page step is 40% of the distance to the target, capped at ±0.2 radians;
        // flipTurn moves 90% of the way to that step, which smooths changes of direction.
        float pageDelta = (blockEntity.flipRandom - blockEntity.pageAngle) * 0.4F;
        pageDelta = Mth.clamp(pageDelta, -0.2F, 0.2F);
        blockEntity.flipTurn += (pageDelta - blockEntity.flipTurn) * 0.9F;
        blockEntity.pageAngle += blockEntity.flipTurn;
    }
}
