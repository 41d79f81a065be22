/*
 * Checks the mod's mixins by their effects. It runs the technique mod's procedures on spawned
 * entities and reads back which jjc_ flags each tag check set. It then checks the selection
 * procedure's clean-up and hook, the MathUtils geometry helpers and SBLCompat detection. BrainMob
 * types are registered under the othermod namespace at class load, so PermissionsAPI grants can
 * match them by entity-type id. GRANTED, UNGRANTED and the partial type share one class and differ
 * only in id and grants.
 */
package net.teltaria;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.TestHost;
import net.TestHost.TestVow;
import net.ellazo.JJCLibraryAPI;
import net.ellazo.PermissionsAPI;
import net.ellazo.PermissionsAPI.Permission;
import net.ellazo.modifier.IJJCGlobalModifier;
import net.ellazo.modifier.ModifierSystem;
import net.ellazo.util.MathUtils;
import net.ellazo.util.SBLCompat;
import net.ellazo.vow.BindingVowAPI;
import net.ellazo.vow.VowType;
import net.mcreator.jujutsucraft.procedures.*;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import net.tslat.smartbrainlib.api.SmartBrainOwner;
import net.tslat.smartbrainlib.api.core.SmartBrain;

import org.junit.jupiter.api.Test;

/** The mod's mixins as the stand-in applier runs them inside the technique mod's procedures; MathUtils and SBLCompat. */
class MixinsTest {

	/** Another mod's mob whose AI is a SmartBrainLib brain. */
	static class BrainMob extends PathfinderMob implements SmartBrainOwner<BrainMob> {
		/**
		 * Returning a SmartBrain from m_6274_ is what SBLCompat detects, and the permission checks
		 * need it: the plain host mob passes none.
		 */
		private final SmartBrain<BrainMob> brain = new SmartBrain<>();

		BrainMob(EntityType<BrainMob> type, Level level) {
			super(type, level);
		}

		@Override
		public Brain<?> m_6274_() {
			return brain;
		}
	}

	private static final EntityType<BrainMob> GRANTED = brainType("granted");
	private static final EntityType<BrainMob> UNGRANTED = brainType("ungranted");

	private static EntityType<BrainMob> brainType(String name) {
		EntityType<BrainMob> type = new EntityType<>(BrainMob::new, 0.6f, 1.8f, name);
		ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("othermod", name), type);
		return type;
	}

	private static <T extends Entity> T spawn(EntityType<T> type) {
		ServerLevel level = TestHost.level();
		T e = type.m_20615_(level);
		// Every spawn lands at (0, 64, 5), the origin of the distance and rotation numbers below.
		e.m_6034_(0, 64, 5);
		level.m_7967_(e);
		return e;
	}

	/** Runs every procedure for the entity and returns the tag checks that passed. */
	private static List<String> passed(Entity e) {
		ServerLevel level = TestHost.level();
		ChangeDamage1Procedure.execute(level, TestHost.steve(), e);
		CursedTechniquePotionExpiresProcedure.execute(level, 0, 0, 0, e);
		KeyReverseCursedTechniqueOnKeyPressedProcedure.execute(e);
		KeySimpleDomainOnKeyPressedProcedure.execute(level, 0, 0, 0, e);
		RangeAttackProcedure.execute(level, 0, 0, 0, e);
		ReverseCursedTechniqueOnEffectActiveTickProcedure.execute(level, 0, 0, 0, e);
		List<String> passed = new ArrayList<>();
		// Flags are stored as "jjc_" plus the tag name; the prefix is cut and the list sorted so
		// it compares equal to the alphabetical expected lists.
		for (String key : e.getPersistentData().m_128431_())
			if (key.startsWith("jjc_") && e.getPersistentData().m_128471_(key)) passed.add(key.substring(4));
		passed.sort(null);
		return passed;
	}

	@Test
	void grantedSmartBrainMobsPassTheTagChecks() {
		List<String> all = List.of("black_flash_able", "can_use_domain_amplification", "can_use_falling_blossom_emotion",
				"can_use_hollow_wicker_basket", "can_use_reverse_cursed_technique", "can_use_reverse_cursed_technique_output",
				"can_use_simple_domain", "soul_perception");
		// Granting every Permission to the othermod type lets all eight checks pass.
		PermissionsAPI.grant(new ResourceLocation("othermod", "granted"), Permission.values());
		// minecraft:zombie is granted too, while the host mob checked below still passes nothing
		// for lack of a SmartBrain owner.
		PermissionsAPI.grant(new ResourceLocation("minecraft", "zombie"), Permission.values());
		assertEquals(all, passed(spawn(GRANTED)));
		assertEquals(List.of(), passed(spawn(UNGRANTED)), "no grant");
		assertEquals(List.of(), passed(TestHost.mob()), "no SmartBrain owner");

		UNGRANTED.addTag(TagKey.m_203882_(ForgeRegistries.ENTITY_TYPES.getRegistryKey(), new ResourceLocation("jujutsucraft", "can_use_simple_domain")));
		assertEquals(List.of("can_use_simple_domain"), passed(spawn(UNGRANTED)), "the real tag still counts");

		EntityType<BrainMob> partial = brainType("partial");
		// SIMPLE_DOMAIN and RCT unlock only the plain simple-domain and reverse-technique checks,
		// not the output variant.
		PermissionsAPI.grant(new ResourceLocation("othermod", "partial"), Permission.SIMPLE_DOMAIN, Permission.RCT);
		assertEquals(List.of("can_use_reverse_cursed_technique", "can_use_simple_domain"), passed(spawn(partial)));
		SimpleDomainOnEffectActiveTickProcedure.execute(TestHost.level(), 0, 0, 0, spawn(GRANTED));
		Entity basket = spawn(partial);
		TechniqueKusakabe1Procedure.execute(TestHost.level(), 0, 0, 0, basket);
		// The hollow wicker basket flag stays false for the partial type and is set for the fully
		// granted one below.
		assertFalse(basket.getPersistentData().m_128471_("jjc_can_use_hollow_wicker_basket"));
		Entity granted = spawn(GRANTED);
		TechniqueKusakabe1Procedure.execute(TestHost.level(), 0, 0, 0, granted);
		SimpleDomainOnEffectActiveTickProcedure.execute(TestHost.level(), 0, 0, 0, granted);
		assertTrue(granted.getPersistentData().m_128471_("jjc_can_use_hollow_wicker_basket"));
	}

	@Test
	void selectionClearsModifiersAndVowsThenRunsHooks() {
		ServerPlayer alex = TestHost.player("Alex");
		Mob mob = TestHost.mob();
		TestVow pact = TestHost.vow(VowType.MUTUAL_PACT);
		TestVow self = TestHost.vow(VowType.SELF_IMPOSED);
		// A pact with Alex, a self vow and a modifier adding 50 through getCeMaxBonus give the
		// selection procedure three things to clear.
		BindingVowAPI.addMutualVow(mob, alex, pact.id);
		BindingVowAPI.addVow(mob, self.id);
		ModifierSystem.addEntityModifier(mob, "boost", new IJJCGlobalModifier() {
			public double getCeMaxBonus(LivingEntity e) { return 50; }
		});
		List<LivingEntity> hooked = new ArrayList<>();
		JJCLibraryAPI.registerOnSelected(hooked::add);

		// Selection zeroes the modifier bonus and drops the mob's vows, along with Alex's side of
		// the pact and a chat notice to Alex. It then hands the mob once to the registered hook.
		SelectedProcedure.execute(TestHost.level(), 0, 64, 0, mob);
		assertEquals(0, ModifierSystem.getCeMaxBonus(mob), 1e-9);
		assertTrue(BindingVowAPI.getActiveVowIds(mob).isEmpty());
		assertFalse(BindingVowAPI.hasVow(alex, pact.id));
		assertTrue(alex.getChatLog().get(alex.getChatLog().size() - 1).getString().contains("null and void"));
		assertEquals(List.of(mob), hooked);
	}

	@Test
	void mathUtilsTurnMeasureAndTarget() {
		BrainMob self = spawn(GRANTED);
		Mob target = TestHost.mob();
		target.m_6034_(0, 64, 10);
		// With no target the distance is the fixed value 999.0.
		assertEquals(999.0, MathUtils.getDistanceToTarget(self));

		self.m_6710_(target);
		assertSame(target, MathUtils.getTarget(self), "no memory: the Mob's target");
		Mob remembered = TestHost.mob();
		remembered.m_6034_(10, 64, 5);
		self.m_6274_().m_21879_(MemoryModuleType.f_26372_, remembered);
		assertSame(remembered, MathUtils.getTarget(self), "the SmartBrain memory first");
		// The centres sit at x 0 and x 10 along z 5, which is 10 apart, and 0.6 comes off for the
		// boxes, giving 9.4.
		assertEquals(10 - 0.6, MathUtils.getDistanceToTarget(self), 1e-6, "edge to edge");

		MathUtils.rotateEntityToTarget(self);
		// Turning from (0, 64, 5) toward (10, 64, 5) faces +X, which is yaw -90 in Minecraft's
		// convention.
		assertEquals(-90, self.m_146908_(), 0.5, "facing +X");
		MathUtils.rotateEntity(self, 0, 64, 0);
		// Toward (0, 64, 0) is -Z, which is yaw 180 or -180, hence the absolute value.
		assertEquals(180, Math.abs(self.m_146908_()), 0.5, "facing -Z");

		assertTrue(SBLCompat.isLoaded());
		assertTrue(SBLCompat.isSmartBrainOwner(self) && SBLCompat.isSmartBrain(self.m_6274_()));
		assertFalse(SBLCompat.isSmartBrainOwner(target) || SBLCompat.isSmartBrain(target.m_6274_()));

		ServerLevel level = TestHost.level();
		level.setSolidBlock(new BlockPos(20, 70, 20), true);
		assertTrue(MathUtils.isInsideSolid(level, 20.5, 70, 20.5, 1.8, 0.6));
		// With height 1.8 and width 0.6, a box at y 70 overlaps the solid block at (20, 70, 20);
		// at y 71 the box starts on the block's top face and does not overlap.
		assertFalse(MathUtils.isInsideSolid(level, 20.5, 71, 20.5, 1.8, 0.6));
	}
}
