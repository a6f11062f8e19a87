// Stand-in for Minecraft's net.minecraft.world.flag.FeatureFlagSet: a set of enabled features.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
}
