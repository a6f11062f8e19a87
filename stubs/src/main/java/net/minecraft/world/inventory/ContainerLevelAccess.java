// Stand-in for Minecraft's net.minecraft.world.inventory.ContainerLevelAccess: where a menu's block is.
package net.minecraft.world.inventory;

public interface ContainerLevelAccess {
    ContainerLevelAccess NULL = new ContainerLevelAccess() {
    };
}
