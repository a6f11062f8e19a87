// Stand-in for Minecraft's CameraRenderState: the camera a frame is drawn from.
package net.minecraft.client.renderer.state;

public class CameraRenderState {
}
