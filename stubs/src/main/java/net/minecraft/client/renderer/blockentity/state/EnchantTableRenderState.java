// Stand-in for Minecraft's EnchantTableRenderState: the book's interpolated animation values.
package net.minecraft.client.renderer.blockentity.state;

public class EnchantTableRenderState extends BlockEntityRenderState {
    public float flip;
    public float open;
    public float time;
    public float yRot;
}
