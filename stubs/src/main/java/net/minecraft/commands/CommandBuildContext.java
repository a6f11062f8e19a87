// Stand-in for Minecraft's net.minecraft.commands.CommandBuildContext: registries seen while building commands.
package net.minecraft.commands;

import net.minecraft.core.RegistryAccess;

public record CommandBuildContext(RegistryAccess registryAccess) {
}
