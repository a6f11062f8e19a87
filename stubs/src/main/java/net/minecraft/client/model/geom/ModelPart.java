// Stand-in for Minecraft's ModelPart: a baked model's root, known by its layer.
package net.minecraft.client.model.geom;

public record ModelPart(ModelLayerLocation layer) {
}
