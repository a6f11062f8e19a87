// Stand-in for Minecraft's SubmitNodeStorage: records each submitted model, its state and its pose, without drawing.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;

import org.joml.Matrix4f;

/**
 * Drops the overlay, outline colour and crumbling overlay it is given, which Minecraft keeps for
 * drawing.
 */
public class SubmitNodeStorage implements SubmitNodeCollector {
    private final List<Submission> submissions = new ArrayList<>();

    @Override
    public <S> void submitModel(Model<? super S> model, S state, PoseStack poseStack, RenderType renderType, int lightCoords, int overlayCoords, int outlineColor, ModelFeatureRenderer.CrumblingOverlay crumblingOverlay) {
        model.setupAnim(state);
        submissions.add(new Submission(model, state, new Matrix4f(poseStack.last().pose()), renderType, lightCoords));
    }

    public List<Submission> submissions() {
        return submissions;
    }

    public record Submission(Model<?> model, Object state, Matrix4f pose, RenderType renderType, int lightCoords) {
    }
}
