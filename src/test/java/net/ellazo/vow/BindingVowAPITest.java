/*
 * JUnit tests of BindingVowAPI on live entities from TestHost. They cover which rules make addVow
 * refuse, what addVow and removeVow store and call, how breaking a mutual pact reaches the
 * partner, how a cancelled BindingVowEvent stops a change, what each backlash type does, and how
 * nullifying and body hops void vows. Each test makes its own mobs and vows, but Alex, the event
 * bus and the disabled-vows cache are shared across tests. For that reason, a test that changes
 * the cache sets it back, and the listener added below acts only on its own vow.
 */
package net.ellazo.vow;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.TestHost;
import net.TestHost.TestVow;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.common.MinecraftForge;
import net.renvotor.BindingVowEvent;

import org.junit.jupiter.api.Test;

class BindingVowAPITest {

	/**
	 * The level clock that addVowStoresExpiryAndCallsOnAdd compares the stored expiry against. No
	 * tick may pass between addVow and that check.
	 */
	private static long now() {
		return TestHost.level().m_46467_();
	}

	@Test
	void addVowRefusesEachUnmetRule() {
		Mob mob = TestHost.mob();
		// An id that is not in BindingVowRegistry is refused.
		assertFalse(BindingVowAPI.addVow(mob, "no_such_vow"));

		TestVow held = TestHost.vow(VowType.SELF_IMPOSED);
		assertTrue(BindingVowAPI.addVow(mob, held.id));
		// Ids are compared without regard to case, so the upper-case form of a held id counts as
		// held.
		assertFalse(BindingVowAPI.addVow(mob, held.id.toUpperCase()), "already held, in any case");

		TestVow disabled = TestHost.vow(VowType.SELF_IMPOSED);
		// The cache is shared by all tests, so it is emptied again right after the check.
		BindingVowAPI.updateDisabledVowsCache(List.of(disabled.id));
		assertFalse(BindingVowAPI.addVow(mob, disabled.id));
		BindingVowAPI.updateDisabledVowsCache(List.of());

		TestVow refused = TestHost.vow(VowType.SELF_IMPOSED);
		refused.accept = false;
		assertFalse(BindingVowAPI.addVow(mob, refused.id));

		TestVow technique = TestHost.vow(VowType.SELF_IMPOSED);
		technique.techniques = List.of(7);
		assertFalse(BindingVowAPI.addVow(mob, technique.id));
		// A mob's technique is read from the MobCurseTechnique key of its persistent data; the
		// value 7 meets the required list [7].
		mob.getPersistentData().m_128347_("MobCurseTechnique", 7);
		assertTrue(BindingVowAPI.addVow(mob, technique.id));

		TestVow cooling = TestHost.vow(VowType.SELF_IMPOSED);
		cooling.cooldown = 100;
		// applyCooldown starts the vow's 100-tick cooldown, and addVow refuses the vow while that
		// cooldown runs.
		cooling.applyCooldown(mob);
		assertFalse(BindingVowAPI.addVow(mob, cooling.id));

		TestVow conflictsWithHeld = TestHost.vow(VowType.SELF_IMPOSED);
		// Conflicts are checked in both directions. Here the new vow names a held one, and in the
		// next case a held vow names the new one.
		conflictsWithHeld.conflicts = List.of(held.id);
		assertFalse(BindingVowAPI.addVow(mob, conflictsWithHeld.id));

		TestVow named = TestHost.vow(VowType.SELF_IMPOSED);
		held.conflicts = List.of(named.id);
		assertFalse(BindingVowAPI.addVow(mob, named.id), "an active vow that lists the new one");

		TestVow pact = TestHost.vow(VowType.MUTUAL_PACT);
		assertFalse(BindingVowAPI.addVow(mob, pact.id), "pacts only through the proposal");
		// Only the two accepted vows remain, in the order they were added; no refusal above left
		// anything held.
		assertEquals(List.of(held.id, technique.id), BindingVowAPI.getActiveVowIds(mob));
	}

	@Test
	void addVowStoresExpiryAndCallsOnAdd() {
		Mob mob = TestHost.mob();
		TestVow vow = TestHost.vow(VowType.SELF_IMPOSED);
		vow.duration = 600;
		assertTrue(BindingVowAPI.addVow(mob, vow.id));
		// Expiry is stored as an absolute time under EXPIRY_PREFIX plus the upper-cased id. With
		// the clock at T and a duration of 600 the key holds T + 600, and getRemainingDuration
		// gives 600 back because no tick has passed.
		assertEquals(now() + 600, mob.getPersistentData().m_128454_(BindingVowAPI.EXPIRY_PREFIX + vow.id.toUpperCase()));
		assertEquals(600, vow.getRemainingDuration(mob));
		assertEquals(List.of("add"), vow.calls);
	}

	@Test
	void removeVowClearsKeysAndCallsOnRemove() {
		Mob mob = TestHost.mob();
		TestVow vow = TestHost.vow(VowType.SELF_IMPOSED);
		vow.duration = 100;
		BindingVowAPI.addVow(mob, vow.id);
		// A partner id is stored so the test can show that removeVow clears it as well.
		BindingVowAPI.setPartnerUUID(mob, vow.id, "someone");

		assertTrue(BindingVowAPI.removeVow(mob, vow.id));
		assertFalse(BindingVowAPI.hasVow(mob, vow.id));
		assertNull(BindingVowAPI.getPartnerUUID(mob, vow.id));
		assertFalse(mob.getPersistentData().m_128441_(BindingVowAPI.EXPIRY_PREFIX + vow.id.toUpperCase()));
		assertEquals(List.of("add", "remove"), vow.calls);
		assertFalse(BindingVowAPI.removeVow(mob, vow.id));
	}

	@Test
	void breakVowTellsPartnerThenBacklashAndCooldown() {
		ServerPlayer alex = TestHost.player("Alex");
		Mob mob = TestHost.mob();
		TestVow pact = TestHost.vow(VowType.MUTUAL_PACT);
		pact.backlash = BacklashType.FATIGUE;
		pact.cooldown = 200;
		// addMutualVow gives the pact to both the mob and Alex, so breaking it must clear both
		// sides.
		assertTrue(BindingVowAPI.addMutualVow(mob, alex, pact.id));

		pact.breakable = false;
		// A false canBreak refuses the break and leaves both sides holding the pact.
		assertFalse(BindingVowAPI.breakVow(mob, pact.id));
		assertTrue(BindingVowAPI.hasVow(alex, pact.id));

		pact.breakable = true;
		// The log size before the break marks where the partner's notice must appear.
		int chat = alex.getChatLog().size();
		assertTrue(BindingVowAPI.breakVow(mob, pact.id));
		assertFalse(BindingVowAPI.hasVow(alex, pact.id));
		assertFalse(BindingVowAPI.hasVow(mob, pact.id));
		assertTrue(alex.getChatLog().get(chat).getString().contains("has broken your mutual Binding Vow"));
		// Backlash and cooldown fall only on the breaker: FATIGUE lands on the mob, and the
		// 200-tick cooldown starts for it.
		assertNotNull(mob.m_21124_(JujutsucraftModMobEffects.FATIGUE.get()));
		assertTrue(pact.isOnCooldown(mob));
		assertNull(alex.m_21124_(JujutsucraftModMobEffects.FATIGUE.get()), "the partner gets no backlash");
	}

	@Test
	void cancelledAcceptAndBreakStopTheChange() {
		Mob mob = TestHost.mob();
		TestVow vow = TestHost.vow(VowType.SELF_IMPOSED);
		AtomicBoolean cancelling = new AtomicBoolean(true);
		// The listener stays on the shared bus after the test. It acts only on this vow's
		// cancelable events, and the flag switches it on and off.
		MinecraftForge.EVENT_BUS.addListener((BindingVowEvent e) -> {
			if (e.getVow() == vow && e.isCancelable() && cancelling.get()) e.setCanceled(true);
		});
		// A cancelled event makes addVow return false and leaves nothing held.
		assertFalse(BindingVowAPI.addVow(mob, vow.id));
		assertFalse(BindingVowAPI.hasVow(mob, vow.id));
		cancelling.set(false);
		assertTrue(BindingVowAPI.addVow(mob, vow.id));

		cancelling.set(true);
		// A cancelled break also keeps the vow in place.
		assertFalse(BindingVowAPI.breakVow(mob, vow.id));
		assertTrue(BindingVowAPI.hasVow(mob, vow.id));
		cancelling.set(false);
		assertTrue(BindingVowAPI.breakVow(mob, vow.id));
	}

	@Test
	void backlashByType() {
		TestVow vow = TestHost.vow(VowType.SELF_IMPOSED);

		Mob burnt = TestHost.mob();
		// BURNOUT puts the COOLDOWN_TIME and COOLDOWN_TIME_COMBAT effects on the mob, with the
		// values checked below, and gives it no FATIGUE.
		vow.backlash = BacklashType.BURNOUT;
		BindingVowAPI.applyBacklash(burnt, vow);
		assertEquals(600, burnt.m_21124_(JujutsucraftModMobEffects.COOLDOWN_TIME.get()).m_19557_());
		assertEquals(1, burnt.m_21124_(JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get()).m_19564_());
		assertNull(burnt.m_21124_(JujutsucraftModMobEffects.FATIGUE.get()));

		vow.backlash = BacklashType.CE_DRAIN;
		// CE_DRAIN zeroes both PlayerCursePower and PlayerCursePowerChange in a player's
		// capability. On a mob it zeroes MobCursePower in persistent data instead.
		ServerPlayer alex = TestHost.player("Alex");
		JujutsucraftModVariables.PlayerVariables vars = alex.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
		vars.PlayerCursePower = 500;
		vars.PlayerCursePowerChange = 3;
		BindingVowAPI.applyBacklash(alex, vow);
		assertEquals(0, vars.PlayerCursePower);
		assertEquals(0, vars.PlayerCursePowerChange);
		Mob drained = TestHost.mob();
		drained.getPersistentData().m_128347_("MobCursePower", 80);
		BindingVowAPI.applyBacklash(drained, vow);
		assertEquals(0, drained.getPersistentData().m_128459_("MobCursePower"));

		// DAMAGE takes 40% of max health, but at least 20. A 100-health mob loses 0.4 × 100 = 40
		// and keeps 60, while for a 30-health mob 0.4 × 30 = 12 is raised to 20, leaving 10.
		vow.backlash = BacklashType.DAMAGE;
		Mob big = TestHost.mob();
		big.setMaxHealth(100);
		big.m_21153_(100);
		BindingVowAPI.applyBacklash(big, vow);
		assertEquals(60, big.m_21223_(), 0.001, "40% of max health");
		Mob small = TestHost.mob();
		small.setMaxHealth(30);
		small.m_21153_(30);
		BindingVowAPI.applyBacklash(small, vow);
		assertEquals(10, small.m_21223_(), 0.001, "at least 20");

		// With NONE even the 50-tick cooldown is skipped, so applyBacklash starts the cooldown
		// only together with a real backlash.
		vow.backlash = BacklashType.NONE;
		vow.cooldown = 50;
		Mob spared = TestHost.mob();
		BindingVowAPI.applyBacklash(spared, vow);
		assertFalse(vow.isOnCooldown(spared), "no backlash, no cooldown");
	}

	@Test
	void nullifyAndBodyHopVoidVows() {
		ServerPlayer alex = TestHost.player("Alex");
		Mob mob = TestHost.mob();
		TestVow pact = TestHost.vow(VowType.MUTUAL_PACT);
		TestVow self = TestHost.vow(VowType.SELF_IMPOSED);
		BindingVowAPI.addMutualVow(mob, alex, pact.id);
		BindingVowAPI.addVow(mob, self.id);

		// nullifyMutualVows removes only MUTUAL_PACT vows, from both sides, returns their ids and
		// tells the partner in chat, while the self-imposed vow stays.
		assertEquals(List.of(pact.id), BindingVowAPI.nullifyMutualVows(mob));
		assertFalse(BindingVowAPI.hasVow(alex, pact.id));
		assertTrue(alex.getChatLog().get(alex.getChatLog().size() - 1).getString().contains("null and void"));
		assertEquals(List.of(self.id), BindingVowAPI.getActiveVowIds(mob));

		BindingVowAPI.addMutualVow(mob, alex, pact.id);
		// The returned list holds every voided id with the pact ahead of the self-imposed vow, and
		// afterwards the mob holds nothing and Alex has lost the pact.
		assertEquals(List.of(pact.id, self.id), BindingVowAPI.voidAllVowsOnBodyHop(mob), "the pact goes first, through nullify");
		assertTrue(BindingVowAPI.getActiveVowIds(mob).isEmpty());
		assertFalse(BindingVowAPI.hasVow(alex, pact.id));
	}
}
