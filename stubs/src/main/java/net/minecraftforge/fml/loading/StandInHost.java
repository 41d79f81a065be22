// Stand-in for Forge's mod loader and the game launcher (Forge): loads the mods as FML does, runs a server and a client.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import com.mojang.logging.LogUtils;

import net.mcreator.jujutsucraft.init.JujutsucraftModMenus;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class StandInHost {
    private static StandInHost current;
    private final Path worldDir;
    private final List<EventBus> modBuses = new ArrayList<>();
    /** Names of the logged-in players in login order; the first is the local client's. */
    private final List<String> logins = new ArrayList<>();
    private MinecraftServer server;
    private Minecraft client;

    private StandInHost(Path worldDir) {
        this.worldDir = worldDir;
    }

    public static StandInHost current() {
        return current;
    }

    /** Loads every mod of the classpath, sets them up on a client, and starts the server on worldDir. */
    public static StandInHost start(Path worldDir) {
        StandInHost host = new StandInHost(worldDir);
        current = host;
        // The side is always CLIENT here, whereas FML sets it from the side that was launched, so
        // subscribers limited to DEDICATED_SERVER are never registered.
        FMLEnvironment.dist = Dist.CLIENT;
        MinecraftForge.EVENT_BUS.clear();
        // Only these two entity types are in the entity registry before the mods load, whereas in
        // the game the vanilla registries already hold every vanilla entry.
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("player"), EntityType.f_20532_);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("zombie"), EntityType.f_20501_);
        EventBus techniqueModBus = new EventBus();
        JujutsucraftModMobEffects.REGISTRY.register(techniqueModBus);
        JujutsucraftModMenus.REGISTRY.register(techniqueModBus);
        host.modBuses.add(techniqueModBus);
        ModList.get().modRoots().forEach(host::loadMod);
        for (IForgeRegistry<?> registry : ForgeRegistries.all()) {
            host.postOnModBuses(new RegisterEvent(registry));
        }
        // The setup events reach the mod buses one after another on this thread, whereas FML
        // dispatches FMLCommonSetupEvent and FMLClientSetupEvent to mods in parallel.
        host.postOnModBuses(new FMLCommonSetupEvent());
        host.client = new Minecraft();
        host.postOnModBuses(new RegisterKeyMappingsEvent(host.client.f_91066_));
        host.postOnModBuses(new FMLClientSetupEvent());
        host.server = new MinecraftServer(worldDir);
        host.server.start();
        return host;
    }

    /** The mixin config first (as weaving precedes class loading), then the @Mod class, then its subscribers. */
    private void loadMod(String modId, Path root) {
        MixinApplier.load(modId);
        EventBus bus = new EventBus();
        modBuses.add(bus);
        FMLJavaModLoadingContext.setCurrent(bus);
        List<Class<?>> classes = classesIn(root);
        try {
            for (Class<?> c : classes) {
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) {
                    c.getDeclaredConstructor().newInstance();
                }
            }
        } catch (InvocationTargetException e) {
            throw new IllegalStateException("mod " + modId + " failed to construct", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("mod " + modId + " cannot be constructed", e);
        }
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && Arrays.asList(sub.value()).contains(FMLEnvironment.dist)
                    && (sub.modid().isEmpty() || sub.modid().equals(modId))) {
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? bus : MinecraftForge.EVENT_BUS).register(c);
            }
        }
    }

    /** Every class under the root (a directory or a jar), loaded without initialising it. */
    private static List<Class<?>> classesIn(Path root) {
        List<Class<?>> out = new ArrayList<>();
        try (FileSystem jar = Files.isDirectory(root) ? null : FileSystems.newFileSystem(root);
                Stream<Path> files = Files.walk(jar == null ? root : jar.getPath("/"))) {
            Path base = jar == null ? root : jar.getPath("/");
            for (Path file : files.sorted().toList()) {
                String name = base.relativize(file).toString();
                if (!name.endsWith(".class") || name.endsWith("module-info.class") || name.endsWith("package-info.class")) {
                    continue;
                }
                name = name.substring(0, name.length() - 6).replace(file.getFileSystem().getSeparator(), ".");
                try {
                    out.add(Class.forName(name, false, StandInHost.class.getClassLoader()));
                } catch (ClassNotFoundException | LinkageError e) {
                    LogUtils.getLogger().warn("skipping class {}: {}", name, e.toString());
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read mod classes in " + root, e);
        }
        return out;
    }

    private void postOnModBuses(Event event) {
        for (EventBus bus : modBuses) {
            bus.post(event);
        }
    }

    public MinecraftServer server() {
        return server;
    }

    public Minecraft client() {
        return client;
    }

    /** True when the player is the one the local client plays. */
    public static boolean isClientPlayer(Entity player) {
        Minecraft mc = Minecraft.m_91087_();
        return mc != null && mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(player.m_20148_());
    }

    /** Logs a player in at 0,64,0 in the overworld; the first name to log in is the local client's player. */
    public ServerPlayer login(String name) {
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), name);
        player.m_6034_(0, 64, 0);
        if (!logins.contains(name)) {
            logins.add(name);
        }
        if (logins.get(0).equals(name)) {
            client.connect(player);
        }
        server.m_6846_().placeNewPlayer(player);
        return player;
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            // Client and server ticks interleave on this one thread in this fixed order, whereas
            // in the game the integrated server ticks on its own thread, so neither side's ticks
            // are ordered against the other's.
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
            server.tick();
            MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
            MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            client.tick();
        }
    }

    /** Runs a command as the console (source null) or as the named player; returns the command's result. */
    public int command(String source, String cmd) {
        CommandSourceStack stack;
        if (source == null) {
            stack = server.m_129893_();
        } else {
            ServerPlayer player = server.m_6846_().m_11255_(source);
            if (player == null) {
                throw new IllegalArgumentException("no player named " + source);
            }
            stack = player.m_20203_();
        }
        return server.m_129892_().m_230957_(stack, cmd);
    }

    /** Stops the server and starts a new one on the same world; the players log in again, keeping their permission. */
    public void restartServer() {
        List<ServerPlayer> before = List.copyOf(server.m_6846_().m_11314_());
        server.stop();
        server = new MinecraftServer(worldDir);
        server.start();
        for (String name : List.copyOf(logins)) {
            ServerPlayer player = login(name);
            for (ServerPlayer old : before) {
                if (old.m_20148_().equals(player.m_20148_())) {
                    player.setPermissionLevel(old.getPermissionLevel());
                }
            }
        }
    }

    public void stop() {
        server.stop();
        if (current == this) {
            current = null;
        }
    }
}
