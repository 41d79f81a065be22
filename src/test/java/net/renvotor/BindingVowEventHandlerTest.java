/*
 * Tests BindingVowEventHandler only through what it reacts to: host ticks, damage, respawns,
 * restarts and Forge events. Outcomes are read back through BindingVowAPI, the TestVow's recorded
 * calls, the client-side player and level from Minecraft, and the packet log of
 * PacketHandler.INSTANCE. The handler's work lands on a tick, so most setup is followed by tick(1)
 * before asserting. State outlives a test: the disabled-vow cache is global, and listeners added
 * to MinecraftForge.EVENT_BUS stay registered. So the cache is reset in a finally block, and each
 * listener filters on its own vow or entities.
 */
package net.renvotor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import net.TestHost;
import net.TestHost.TestVow;
import net.ellazo.vow.BacklashType;
import net.ellazo.vow.BindingVowAPI;
import net.ellazo.vow.VowType;
import net.ixtero.PacketHandler;
import net.ixtero.client.S2CSyncBindingVowsPacket;
import net.ixtero.client.S2CSyncDisabledVowsPacket;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.common.MinecraftForge;
import net.welnofen.MobEffectsRegistry;

import org.junit.jupiter.api.Test;

/** BindingVowEventHandler's jobs, driven by the stand-in server's own ticks and events. */
class BindingVowEventHandlerTest {

	/**
	 * Each call runs n host ticks, so a vow's tick hook runs n times, as the tick-count test
	 * checks.
	 */
	private static void tick(int n) {
		TestHost.host().tick(n);
	}

	@Test
	void techniqueSwapRemovesVowsWhoseTechniqueIsGone() {
		Mob mob = TestHost.mob();
		mob.getPersistentData().m_128347_("MobCurseTechnique", 3);
		TestVow vow = TestHost.vow(VowType.SELF_IMPOSED);
		vow.techniques = List.of(3);
		// The vow allows only technique 3, the mob's current one, so it survives as long as that
		// holds.
		BindingVowAPI.addVow(mob, vow.id);
		tick(1);
		assertEquals(3, mob.getPersistentData().m_128451_("jjclibrary_last_tracked_tech"), "the first tick records");
		assertTrue(BindingVowAPI.hasVow(mob, vow.id));
		// Switching the stored technique to 4 is caught on the next tick against the recorded 3,
		// and the vow, which no longer matches, is removed.
		mob.getPersistentData().m_128347_("MobCurseTechnique", 4);
		tick(1);
		assertFalse(BindingVowAPI.hasVow(mob, vow.id));

		ServerPlayer alex = TestHost.player("Alex");
		JujutsucraftModVariables.PlayerVariables vars = alex.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
		// For players the technique is read from the PlayerCurseTechnique capability variable
		// rather than persistent data, so the same swap is repeated through it.
		vars.PlayerCurseTechnique = 3;
		BindingVowAPI.addVow(alex, vow.id);
		tick(1);
		assertTrue(BindingVowAPI.hasVow(alex, vow.id));
		vars.PlayerCurseTechnique = 9;
		tick(1);
		assertFalse(BindingVowAPI.hasVow(alex, vow.id));
		assertEquals(9, alex.getPersistentData().m_128451_("jjclibrary_last_tracked_tech"));
	}

	@Test
	void listChangedBehindTheApiFiresCallbacksAndSyncs() {
		ServerPlayer steve = TestHost.steve();
		TestVow vow = TestHost.vow(VowType.SELF_IMPOSED);
		ListTag list = new ListTag();
		list.add(StringTag.m_129297_(vow.id));
		// Writing the VOWS_TAG list straight into persistent data bypasses addVow; the next tick
		// spots the difference, runs the vow's add hook and syncs the list to the client player.
		steve.getPersistentData().m_128365_(BindingVowAPI.VOWS_TAG, list);
		tick(1);
		assertEquals("add", vow.calls.get(0));
		assertTrue(BindingVowAPI.hasVow(Minecraft.m_91087_().f_91074_, vow.id), "synced to the client");

		// An empty list replacing it counts as a removal, with the remove hook and a fresh sync.
		steve.getPersistentData().m_128365_(BindingVowAPI.VOWS_TAG, new ListTag());
		tick(1);
		assertTrue(vow.calls.contains("remove"));
		assertFalse(BindingVowAPI.hasVow(Minecraft.m_91087_().f_91074_, vow.id));
	}

	@Test
	void disabledVowIsRemovedOnTheNextTick() {
		Mob mob = TestHost.mob();
		TestVow vow = TestHost.vow(VowType.SELF_IMPOSED);
		BindingVowAPI.addVow(mob, vow.id);
		BindingVowAPI.updateDisabledVowsCache(List.of(vow.id));
		// The finally restores the global cache even if the tick throws, so later tests don't see
		// this vow disabled.
		try {
			tick(1);
		} finally {
			BindingVowAPI.updateDisabledVowsCache(List.of());
		}
		assertFalse(BindingVowAPI.hasVow(mob, vow.id));
	}

	@Test
	void temporaryVowExpiresThenCoolsDown() {
		Mob mob = TestHost.mob();
		TestVow vow = TestHost.vow(VowType.SELF_IMPOSED);
		// With a duration of 5 the vow is still held after 4 ticks and gone after the 5th.
		vow.duration = 5;
		vow.cooldown = 100;
		List<Boolean> heldAtExpiry = new ArrayList<>();
		MinecraftForge.EVENT_BUS.addListener((BindingVowEvent.Expire e) -> {
			// The vow identity check keeps this listener, which stays on the bus, from reacting to
			// other tests' vows. Recording [true] shows Expire fires before the vow is removed.
			if (e.getVow() == vow) heldAtExpiry.add(BindingVowAPI.hasVow(e.getEntity(), vow.id));
		});
		BindingVowAPI.addVow(mob, vow.id);
		tick(4);
		assertTrue(BindingVowAPI.hasVow(mob, vow.id));
		tick(1);
		assertEquals(List.of(true), heldAtExpiry);
		assertFalse(BindingVowAPI.hasVow(mob, vow.id));
		assertTrue(vow.isOnCooldown(mob));
	}

	@Test
	void violationAppliesUnlessCancelled() {
		TestVow vow = TestHost.vow(VowType.SELF_IMPOSED);
		vow.backlash = BacklashType.FATIGUE;
		// Setting violated makes the vow report a breach on the next tick, and FATIGUE selects the
		// backlash effect checked below.
		vow.violated = true;
		List<Entity> cancelFor = new ArrayList<>();
		MinecraftForge.EVENT_BUS.addListener((BindingVowEvent.Violate e) -> {
			if (cancelFor.contains(e.getEntity())) e.setCanceled(true);
		});

		Mob spared = TestHost.mob();
		cancelFor.add(spared);
		BindingVowAPI.addVow(spared, vow.id);
		tick(1);
		// A cancelled Violate leaves the vow in place.
		assertTrue(BindingVowAPI.hasVow(spared, vow.id));

		Mob violator = TestHost.mob();
		BindingVowAPI.addVow(violator, vow.id);
		tick(1);
		assertFalse(BindingVowAPI.hasVow(violator, vow.id));
		// Uncancelled, the breach removes the vow and applies JujutsuCraft's FATIGUE effect.
		assertNotNull(violator.m_21124_(JujutsucraftModMobEffects.FATIGUE.get()));
	}

	@Test
	void tickRunsVowsAndShowsTheCooldownEffect() {
		Mob mob = TestHost.mob();
		TestVow vow = TestHost.vow(VowType.SELF_IMPOSED);
		vow.cooldown = 200;
		BindingVowAPI.addVow(mob, vow.id);
		tick(3);
		assertEquals(3, vow.calls.stream().filter("tick"::equals).count());

		vow.applyCooldown(mob);
		tick(1);
		MobEffectInstance shown = mob.m_21124_(MobEffectsRegistry.BINDING_VOW_COOLDOWN.get());
		assertNotNull(shown, "cooldown written upper-cased is read back");
		// The effect mirrors the fresh 200-tick cooldown: one tick later its m_19557_ value is
		// still above 150.
		assertTrue(shown.m_19557_() > 150);
	}

	@Test
	void hurtReachesVictimAndAttackerVows() {
		Mob victim = TestHost.mob();
		victim.setMaxHealth(100);
		victim.m_21153_(100);
		Mob attacker = TestHost.mob();
		TestVow armour = TestHost.vow(VowType.SELF_IMPOSED);
		armour.hurtFactor = 0.5f;
		TestVow fury = TestHost.vow(VowType.SELF_IMPOSED);
		fury.attackFactor = 3f;
		BindingVowAPI.addVow(victim, armour.id);
		BindingVowAPI.addVow(attacker, fury.id);

		// Worked numbers: 10 damage times the attacker's factor 3 gives 30, and times the victim's
		// 0.5 gives 15, so health falls from 100 to 85. The next hit has no attacker, so 10 times
		// 0.5 takes off 5, leaving 80.
		victim.m_6469_(new DamageSource(victim.m_269291_().m_269425_().m_269150_(), attacker), 10);
		assertEquals(85, victim.m_21223_(), 0.001);
		victim.m_6469_(victim.m_269291_().m_269425_(), 10);
		assertEquals(80, victim.m_21223_(), 0.001, "no attacker, only the victim's vow");
	}

	@Test
	void respawnLoginAndTrackingCarryVows() {
		ServerPlayer alex = TestHost.player("Alex");
		TestVow vow = TestHost.vow(VowType.MUTUAL_PACT);
		vow.cooldown = 100;
		vow.duration = 1000;
		BindingVowAPI.addVow(alex, vow.id, true);
		vow.applyCooldown(alex);
		BindingVowAPI.setPartnerUUID(alex, vow.id, "partner-uuid");
		// Calling m_11236_ on the player list yields a new ServerPlayer, and vows, partner UUID,
		// cooldown and remaining duration must carry over from the old one.
		ServerPlayer respawned = TestHost.host().server().m_6846_().m_11236_(alex, false);
		assertNotSame(alex, respawned);
		assertTrue(BindingVowAPI.hasVow(respawned, vow.id));
		assertEquals("partner-uuid", BindingVowAPI.getPartnerUUID(respawned, vow.id));
		assertTrue(vow.isOnCooldown(respawned));
		assertEquals(vow.getRemainingDuration(alex), vow.getRemainingDuration(respawned));

		TestVow kept = TestHost.vow(VowType.SELF_IMPOSED);
		BindingVowAPI.addVow(TestHost.steve(), kept.id);
		// The client copy's list is wiped first, so finding the vow again proves the respawn
		// resent it.
		Minecraft.m_91087_().f_91074_.getPersistentData().m_128473_(BindingVowAPI.VOWS_TAG);
		TestHost.host().server().m_6846_().m_11236_(TestHost.steve(), false);
		assertTrue(BindingVowAPI.hasVow(Minecraft.m_91087_().f_91074_, kept.id), "respawn syncs the list");
		// Only packets delivered after this count are checked, so the restart's login must send
		// both the vow list and the disabled list.
		int sent = PacketHandler.INSTANCE.delivered().size();
		TestHost.host().restartServer();
		List<Object> atLogin = PacketHandler.INSTANCE.delivered().subList(sent, PacketHandler.INSTANCE.delivered().size());
		assertTrue(atLogin.stream().anyMatch(p -> p instanceof S2CSyncBindingVowsPacket));
		assertTrue(atLogin.stream().anyMatch(p -> p instanceof S2CSyncDisabledVowsPacket));

		Mob npc = TestHost.mob();
		npc.getPersistentData().m_128379_("JujutsuSorcerer", true);
		npc.getPersistentData().m_128347_("MobCursePower", 120);
		npc.getPersistentData().m_128347_("MobCurseTechnique", 5);
		// Unsynced is a control key: the client copy receives the vows and the three sorcerer keys
		// asserted below, but not this one.
		npc.getPersistentData().m_128347_("Unsynced", 1);
		BindingVowAPI.addVow(npc, TestHost.vow(VowType.SELF_IMPOSED).id);
		tick(1);
		Entity copy = Minecraft.m_91087_().f_91073_.m_6815_(npc.m_19879_());
		assertEquals(BindingVowAPI.getActiveVowIds(npc), BindingVowAPI.getActiveVowIds((Mob) copy));
		assertTrue(copy.getPersistentData().m_128471_("JujutsuSorcerer"));
		assertEquals(120, copy.getPersistentData().m_128459_("MobCursePower"));
		assertEquals(5, copy.getPersistentData().m_128459_("MobCurseTechnique"));
		assertFalse(copy.getPersistentData().m_128441_("Unsynced"));
	}
}
