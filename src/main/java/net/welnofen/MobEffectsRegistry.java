/*
 * Declares the mod's mob effects through a Forge DeferredRegister under the "jjclibrary"
 * namespace. Each RegistryObject holds only a supplier until REGISTRY is attached to the mod event
 * bus and the registry event fires, so its value is not available before then. Five entries build
 * CustomCooldownMobEffect instances that share one category.
 */
package net.welnofen;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.potion.CursedReversalTechniqueMobEffect;
import net.potion.CustomCooldownMobEffect;

public class MobEffectsRegistry {
    public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "jjclibrary");

    /**
     * Built by the no-argument constructor of CursedReversalTechniqueMobEffect, unlike the
     * cooldown effects below.
     */
    public static final RegistryObject<MobEffect> CURSED_REVERSAL_TECHNIQUE =
            REGISTRY.register("cursed_reversal_technique", CursedReversalTechniqueMobEffect::new);

    /**
     * Neutral category; the int passed second is the only constructor argument that differs among
     * the cooldown entries.
     */
    public static final RegistryObject<MobEffect> TECHNIQUE_COOLDOWN =
            REGISTRY.register("technique_cooldown", () -> new CustomCooldownMobEffect(
                    MobEffectCategory.NEUTRAL,
                    0x3A3A50
            ));

    public static final RegistryObject<MobEffect> INNATE_COOLDOWN =
            REGISTRY.register("innate_cooldown", () -> new CustomCooldownMobEffect(
                    MobEffectCategory.NEUTRAL,
                    0x1E1E28
            ));

    public static final RegistryObject<MobEffect> SKILL_COOLDOWN =
            REGISTRY.register("skill_cooldown", () -> new CustomCooldownMobEffect(
                    MobEffectCategory.NEUTRAL,
                    0x2D2D3C
            ));

    public static final RegistryObject<MobEffect> UTILITY_COOLDOWN =
            REGISTRY.register("utility_cooldown", () -> new CustomCooldownMobEffect(
                    MobEffectCategory.NEUTRAL,
                    0x4A4A6A
            ));

    public static final RegistryObject<MobEffect> BINDING_VOW_COOLDOWN =
            REGISTRY.register("binding_vow_cooldown", () -> new CustomCooldownMobEffect(
                    MobEffectCategory.NEUTRAL,
                    0x8A2BE2
            ));
}
