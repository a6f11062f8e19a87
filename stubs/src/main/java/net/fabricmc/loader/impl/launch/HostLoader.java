// Stand-in for Fabric Loader: reads fabric.mod.json, applies its mixin configs with sponge-mixin, runs the entrypoints.
package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.locale.Language;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Applies mixins through a Java agent's class transformer, whereas Fabric Loader applies them in
 * its own class loader.
 */
public final class HostLoader {
    private static boolean booted;

    private HostLoader() {
    }

    /** Boots once per JVM; it must run before any mixin target class is loaded. */
    public static synchronized void boot() {
        if (booted) {
            return;
        }
        booted = true;
        try {
            JsonObject mod = readJson("fabric.mod.json");

            MixinBootstrap.init();
            for (JsonElement config : mod.getAsJsonArray("mixins")) {
                Mixins.addConfiguration(config.getAsString());
            }
            Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            gotoPhase.setAccessible(true);
            gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
            gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            IMixinTransformer transformer = ((HostMixinService) MixinService.getService()).transformerFactory().createTransformer();
            ByteBuddyAgent.install().addTransformer(new ClassFileTransformer() {
                @Override
                public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                    // Only classes under net/minecraft/ receive mixins, and only when first
                    // loaded; Fabric Loader transforms every class its class loader defines, mod
                    // classes too.
                    if (name == null || redefined != null || !name.startsWith("net/minecraft/")) {
                        return null;
                    }
                    String className = name.replace('/', '.');
                    HostMixinService.LOADED.add(className);
                    try {
                        return transformer.transformClassBytes(className, className, bytes);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        throw e;
                    }
                }
            });

            // As the game's bootstrap does, the vanilla blocks and items are registered before any mod runs.
            MethodHandles.lookup().ensureInitialized(Items.class);
            Language.getInstance().load(mod.get("id").getAsString());
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            for (JsonElement main : entrypoints.getAsJsonArray("main")) {
                ((ModInitializer) newInstance(main.getAsString())).onInitialize();
            }
            // Main then client entrypoints run, and server entrypoints never do; each entry must
            // be a plain class name, though fabric.mod.json also allows adapter objects.
            for (JsonElement client : entrypoints.getAsJsonArray("client")) {
                ((ClientModInitializer) newInstance(client.getAsString())).onInitializeClient();
            }
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("Could not boot the mod", e);
        }
    }

    private static Object newInstance(String className) throws ReflectiveOperationException {
        return Class.forName(className, true, HostLoader.class.getClassLoader()).getDeclaredConstructor().newInstance();
    }

    private static JsonObject readJson(String name) throws IOException {
        try (InputStream in = HostLoader.class.getClassLoader().getResourceAsStream(name)) {
            if (in == null) {
                throw new IOException("Missing " + name);
            }
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
