// Stand-in for Minecraft's BlockEntityRenderState: what every block entity renderer reads before drawing.
package net.minecraft.client.renderer.blockentity.state;

import net.minecraft.core.BlockPos;

public class BlockEntityRenderState {
    public BlockPos blockPos;
    public int lightCoords = 0xF000F0;
}
