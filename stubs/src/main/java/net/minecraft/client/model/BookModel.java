// Stand-in for Minecraft's BookModel: the enchanting-table book, posed from its State.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;

public class BookModel extends Model<BookModel.State> {
    public BookModel(ModelPart root) {
        super(root, RenderType::entitySolid);
    }

    public record State(float animationPos, float pageFlip1, float pageFlip2, float open) {
    }
}
