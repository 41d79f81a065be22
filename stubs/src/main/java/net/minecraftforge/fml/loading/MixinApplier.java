// Stand-in for the Mixin transformer (Mixin): runs a mod's @Inject and @Redirect handlers from the stand-in procedures.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Unlike Mixin, which merges handler methods into the target's bytecode, handlers here are invoked
 * reflectively as static methods with a null receiver. Only calls routed through inject and
 * redirectIs reach them.
 */
public final class MixinApplier {
    private static final String ENTITY_TYPE_IS = "Lnet/minecraft/world/entity/EntityType;is(Lnet/minecraft/tags/TagKey;)Z";
    private static final ClassLoader LOADER = MixinApplier.class.getClassLoader();

    /** at: the @At value of an @Inject (HEAD, RETURN, TAIL), or the call target of a @Redirect. */
    private record Handler(Class<?> target, String method, String at, Method handler) {
    }

    private static final List<Handler> INJECTS = new ArrayList<>();
    private static final List<Handler> REDIRECTS = new ArrayList<>();
    private static final Set<String> LOADED = new HashSet<>();

    /** Reads {@code <modId>.mixins.json} ({"package": ..., "mixins": [...]}) and records each mixin's handlers. */
    public static synchronized void load(String modId) {
        String config = modId + ".mixins.json";
        try (InputStream in = LOADER.getResourceAsStream(config)) {
            if (in == null || !LOADED.add(modId)) {
                return;
            }
            JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            String pkg = json.get("package").getAsString();
            // Only the "mixins" array is read; Mixin also applies the "client" and "server" arrays
            // of a config, which are ignored here.
            for (JsonElement name : json.getAsJsonArray("mixins")) {
                Class<?> mixin = Class.forName(pkg + "." + name.getAsString(), false, LOADER);
                for (Class<?> target : targets(mixin)) {
                    for (Method m : mixin.getDeclaredMethods()) {
                        Inject inject = m.getAnnotation(Inject.class);
                        Redirect redirect = m.getAnnotation(Redirect.class);
                        if (inject != null) {
                            m.setAccessible(true);
                            for (String method : inject.method()) {
                                for (At at : inject.at()) {
                                    INJECTS.add(new Handler(target, methodName(method), at.value(), m));
                                }
                            }
                        } else if (redirect != null) {
                            m.setAccessible(true);
                            for (String method : redirect.method()) {
                                REDIRECTS.add(new Handler(target, methodName(method), redirect.at().target(), m));
                            }
                        }
                    }
                }
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("cannot apply " + config, e);
        }
    }

    /** Runs each @Inject handler on target.method at that point, with the method's arguments and ci. */
    public static void inject(Class<?> target, String method, String at, Object[] args, CallbackInfo ci) {
        for (Handler h : INJECTS) {
            // Matching uses the @At value alone; ordinal, shift and the other @At settings that
            // Mixin honours have no effect.
            if (h.target() == target && h.method().equals(method) && h.at().equals(at)) {
                Object[] full = java.util.Arrays.copyOf(args, args.length + 1);
                full[args.length] = ci;
                call(h.handler(), full);
            }
        }
    }

    /** type.is(tag) inside target.method, through the @Redirect handler of that call if a mixin has one. */
    public static boolean redirectIs(Class<?> target, String method, EntityType<?> type, TagKey<EntityType<?>> tag) {
        for (Handler h : REDIRECTS) {
            if (h.target() == target && h.method().equals(method) && h.at().equals(ENTITY_TYPE_IS)) {
                return (Boolean) call(h.handler(), type, tag);
            }
        }
        return type.m_204039_(tag);
    }

    /**
     * The descriptor is dropped, so every overload of one name shares its handlers, whereas Mixin
     * selectors can name one overload by its descriptor.
     */
    private static String methodName(String selector) {
        int paren = selector.indexOf('(');
        return paren < 0 ? selector : selector.substring(0, paren);
    }

    private static Object call(Method handler, Object... args) {
        try {
            return handler.invoke(null, args);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            if (e.getCause() instanceof Error r) throw r;
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** @Mixin is kept in the class file only (not visible to reflection): its value and targets are read with ASM. */
    private static List<Class<?>> targets(Class<?> mixin) throws IOException, ClassNotFoundException {
        List<String> names = new ArrayList<>();
        AnnotationVisitor collect = new AnnotationVisitor(Opcodes.ASM9) {
            @Override
            public void visit(String key, Object value) {
                if (key != null && !key.equals("value") && !key.equals("targets")) return;
                names.add(value instanceof Type t ? t.getClassName() : ((String) value).replace('/', '.'));
            }

            @Override
            public AnnotationVisitor visitArray(String key) {
                return key == null || key.equals("value") || key.equals("targets") ? this : null;
            }
        };
        try (InputStream in = LOADER.getResourceAsStream(mixin.getName().replace('.', '/') + ".class")) {
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                    return descriptor.equals("Lorg/spongepowered/asm/mixin/Mixin;") ? collect : null;
                }
            }, ClassReader.SKIP_CODE);
        }
        List<Class<?>> out = new ArrayList<>();
        for (String name : names) {
            out.add(Class.forName(name, false, LOADER));
        }
        return out;
    }
}
