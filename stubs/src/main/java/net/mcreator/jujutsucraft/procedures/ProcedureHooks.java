// Stand-in for the technique mod's procedure internals: the mixin hook points and the entity-type tag checks they redirect.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.fml.loading.MixinApplier;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

final class ProcedureHooks {
    private static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPE = ResourceKey.m_135788_(new ResourceLocation("entity_type"));

    private ProcedureHooks() {}

    /** Runs a void execute: HEAD handlers, the body, then RETURN and TAIL handlers. */
    static void run(Class<?> owner, Object[] args, Runnable body) {
        CallbackInfo ci = new CallbackInfo("execute", false);
        MixinApplier.inject(owner, "execute", "HEAD", args, ci);
        body.run();
        MixinApplier.inject(owner, "execute", "RETURN", args, ci);
        MixinApplier.inject(owner, "execute", "TAIL", args, ci);
    }

    /** EntityType.is(tag) as the procedure calls it (so a mixin may redirect it); the result goes to "jjc_" + tag path. */
    static boolean is(Class<?> owner, Entity entity, String tag) {
        TagKey<EntityType<?>> key = TagKey.m_203882_(ENTITY_TYPE, new ResourceLocation(tag));
        boolean result = MixinApplier.redirectIs(owner, "execute", entity.m_6095_(), key);
        entity.getPersistentData().m_128379_("jjc_" + tag.substring(tag.indexOf(':') + 1), result);
        return result;
    }
}
