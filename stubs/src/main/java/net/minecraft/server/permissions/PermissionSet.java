// Stand-in for Minecraft's net.minecraft.server.permissions.PermissionSet: what a command source may do.
package net.minecraft.server.permissions;

import java.util.Set;

public record PermissionSet(Set<Permission> granted) {
    public static final PermissionSet NONE = new PermissionSet(Set.of());
    public static final PermissionSet OPERATOR = new PermissionSet(Set.of(Permissions.COMMANDS_GAMEMASTER));

    public boolean hasPermission(Permission permission) {
        return granted.contains(permission);
    }
}
