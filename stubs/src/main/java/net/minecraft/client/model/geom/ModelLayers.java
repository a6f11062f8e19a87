// Stand-in for Minecraft's ModelLayers: the vanilla layers the mod uses.
package net.minecraft.client.model.geom;

import net.minecraft.resources.Identifier;

public final class ModelLayers {
    public static final ModelLayerLocation BOOK = new ModelLayerLocation(Identifier.withDefaultNamespace("book"), "main");

    private ModelLayers() {
    }
}
