/*
 * Checks the table's book animation and its rendering. Ticking tables placed on each side shows
 * that only the client animates. The client block entity opens toward a near player and settles
 * when they leave. The second test sets the animation fields directly, renders one frame at
 * partial tick 0.5, and rebuilds the expected pose matrix by hand.
 */
package br.com.melmevik.toollevelup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.BookModel;
import net.minecraft.client.renderer.SubmitNodeStorage;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;
import org.junit.jupiter.api.Test;

class TableBookTest {
    private static final BlockPos POS = new BlockPos(0, 64, 0);

    private final TestHost host = new TestHost();
    private final Minecraft client = Minecraft.getInstance();

    {
        host.join("Reader", true);
    }

    private ToolLevelUpTableBlockEntity place(Level level) {
        level.setBlockAndUpdate(POS, ToolLevelUp.TOOL_LEVEL_UP_TABLE.defaultBlockState());
        return (ToolLevelUpTableBlockEntity) level.getBlockEntity(POS);
    }

    private void tick(int times) {
        for (int i = 0; i < times; i++) {
            client.level.tickBlockEntities();
        }
    }

    @Test
    void bookOpensAndTurnsToANearPlayerThenSettlesWhenNobodyIsNear() {
        ToolLevelUpTableBlockEntity onServer = place(host.server.overworld());
        // The block hands the server no ticker, so the server's tick counter stays 0 after a tick.
        host.server.tick();
        assertEquals(0, onServer.ticks);

        ToolLevelUpTableBlockEntity table = place(client.level);
        // The player stands three blocks along +z from the table's centre. After 60 ticks the book
        // is fully open and turned to π/2.
        client.player.setPos(0.5, 64, 3.5);
        tick(60);
        assertEquals(60, table.ticks);
        assertEquals(1.0F, table.openAmount, 0.01F);
        assertEquals((float) (Math.PI / 2), table.bookRotation, 0.01F);

        // Moved 20 blocks away, the book closes gradually: 60 ticks bring openAmount to about
        // 0.82, and the rotation keeps drifting by about 0.006 per tick.
        client.player.setPos(20.5, 64, 0.5);
        tick(60);
        assertEquals(0.82F, table.openAmount, 0.01F);
        float before = table.bookRotation;
        tick(1);
        assertEquals(0.006F, table.bookRotation - before, 0.0005F);
    }

    @Test
    void rendererSubmitsTheBookFromTheInterpolatedValues() {
        ToolLevelUpTableBlockEntity table = place(client.level);
        table.ticks = 10;
        table.lastOpenAmount = 0.8F;
        table.openAmount = 1.0F;
        table.lastPageAngle = 1.0F;
        table.pageAngle = 2.0F;
        table.lastBookRotation = 3.0F;
        table.bookRotation = -3.0F;

        SubmitNodeStorage storage = new SubmitNodeStorage();
        // At partialTick 0.5, time is 10.5 and open lies halfway between 0.8 and 1.0 at 0.9. Flip
        // is 1.5, which gives page values 0.9 and 0.1.
        assertTrue(new BlockEntityRenderDispatcher().submit(table, 0.5F, storage));

        SubmitNodeStorage.Submission book = storage.submissions().get(0);
        assertEquals("minecraft:textures/entity/enchanting_table_book.png", book.renderType().texture().toString());
        BookModel.State state = (BookModel.State) book.state();
        assertEquals(10.5F, state.animationPos(), 1e-5F);
        assertEquals(0.9F, state.open(), 1e-5F);
        assertEquals(0.9F, state.pageFlip1(), 1e-5F);
        assertEquals(0.1F, state.pageFlip2(), 1e-5F);
        // From 3.0 to -3.0 the book turns the short way, across π, not back through 0.
        float yRot = 3.0F + (float) (2 * Math.PI - 6.0) * 0.5F;
        // The expected matrix repeats submit's steps. The bob is sin(10.5 × 0.1) = sin(1.05)
        // scaled by 0.01.
        Matrix4f expected = new Matrix4f()
                .translate(0.5F, 0.75F, 0.5F)
                .translate(0.0F, 0.1F + (float) Math.sin(1.05F) * 0.01F, 0.0F)
                .rotateY(-yRot)
                .rotateZ((float) Math.toRadians(80.0));
        assertTrue(expected.equals(book.pose(), 1e-5F), () -> "pose " + book.pose());
    }
}
