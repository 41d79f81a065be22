/*
 * Two JUnit tests over the mod as TestHost loads it. The first checks the mob effect entries, the
 * jjclib and vow command roots, the entity tick handler, and vow sync to the client. The second
 * checks how ModifierSystem combines vow values with one per-entity modifier. Both share
 * TestHost's single host, so the vows and mobs made here stay registered and in the level for
 * tests that run later.
 */
package net;

import static org.junit.jupiter.api.Assertions.*;

import net.TestHost.TestVow;
import net.ellazo.modifier.IJJCGlobalModifier;
import net.ellazo.modifier.ModifierSystem;
import net.ellazo.vow.BindingVowAPI;
import net.ellazo.vow.VowType;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.registries.ForgeRegistries;
import net.welnofen.MobEffectsRegistry;

import org.junit.jupiter.api.Test;

/** The mod as the stand-in loader loads it: registries, handlers, commands, packets, the vow modifier. */
class JJCLibraryModTest {

	@Test
	void loadsEffectsHandlersCommandsAndPackets() {
		// Starts the host on first use; the registry lookups below need the mod loaded.
		TestHost.host();
		assertEquals(new ResourceLocation("jjclibrary", "binding_vow_cooldown"),
				ForgeRegistries.MOB_EFFECTS.getKey(MobEffectsRegistry.BINDING_VOW_COOLDOWN.get()));
		assertEquals(MobEffectCategory.BENEFICIAL, MobEffectsRegistry.CURSED_REVERSAL_TECHNIQUE.get().m_19483_());
		assertEquals(0x8A2BE2, MobEffectsRegistry.BINDING_VOW_COOLDOWN.get().m_19484_());

		// Both command roots must be present on the server's Brigadier dispatcher once the mod is
		// loaded.
		assertNotNull(TestHost.host().server().m_129892_().m_82094_().getRoot().getChild("jjclib"));
		assertNotNull(TestHost.host().server().m_129892_().m_82094_().getRoot().getChild("vow"));

		Mob mob = TestHost.mob();
		// One tick lets the mod's tick handler reach the new mob and write its tracking key.
		TestHost.host().tick(1);
		assertTrue(mob.getPersistentData().m_128441_("jjclibrary_last_tracked_tech"), "the tick handler ran");

		TestVow vow = TestHost.vow(VowType.SELF_IMPOSED);
		BindingVowAPI.addVow(TestHost.steve(), vow.id);
		// The check runs against the client's copy of the player, which changes only when the
		// server's sync packet arrives, so it proves the round trip in both directions.
		assertTrue(BindingVowAPI.hasVow(Minecraft.m_91087_().f_91074_, vow.id), "the sync packet reached the client");
		BindingVowAPI.removeVow(TestHost.steve(), vow.id);
		assertFalse(BindingVowAPI.hasVow(Minecraft.m_91087_().f_91074_, vow.id));
	}

	@Test
	void vowsAndEntityModifiersCombineInModifierSystem() {
		Mob mob = TestHost.mob();
		TestVow strong = TestHost.vow(VowType.SELF_IMPOSED);
		strong.damage = 1.5f;
		strong.blackFlash = 0.05;
		TestVow weak = TestHost.vow(VowType.SELF_IMPOSED);
		weak.damage = 0.8f;
		weak.blackFlash = 0.05;
		BindingVowAPI.addVow(mob, strong.id);
		BindingVowAPI.addVow(mob, weak.id);
		// Vow damage multipliers multiply, 1.5 × 0.8 = 1.2, while black flash bonuses add, 0.05 +
		// 0.05 = 0.10.
		assertEquals(1.2f, ModifierSystem.getDamageMultiplier(mob, true), 1e-5);
		assertEquals(0.10, ModifierSystem.getBlackFlashChanceBonus(mob), 1e-9);

		// The modifier overrides only these two methods. Its factor of 2 applies only to weapon
		// damage, giving 1.2 × 2 = 2.4 there while non-weapon damage stays 1.2.
		ModifierSystem.addEntityModifier(mob, "test", new IJJCGlobalModifier() {
			public float getDamageMultiplier(LivingEntity e, boolean weapon) { return weapon ? 2f : 1f; }
			public double getCeMaxBonus(LivingEntity e) { return 100; }
		});
		assertEquals(2.4f, ModifierSystem.getDamageMultiplier(mob, true), 1e-5);
		assertEquals(1.2f, ModifierSystem.getDamageMultiplier(mob, false), 1e-5);
		assertEquals(100, ModifierSystem.getCeMaxBonus(mob), 1e-9);
		assertEquals(1f, ModifierSystem.getDamageMultiplier(TestHost.mob(), true), 1e-5, "another entity has none");

		// Clearing removes only the entity modifier and leaves the vows held, so weapon damage
		// falls back to 1.2 and the CE max bonus to 0.
		ModifierSystem.clearEntityModifiers(mob);
		assertEquals(1.2f, ModifierSystem.getDamageMultiplier(mob, true), 1e-5);
		assertEquals(0, ModifierSystem.getCeMaxBonus(mob), 1e-9);
	}
}
