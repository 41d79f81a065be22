/*
 * Shared fixture for the tests. host lazily starts one StandInHost in a fresh temp directory and
 * logs in Steve, and every other helper goes through it. The first test to run pays the start-up
 * cost, and later ones reuse the same server, level and players. mob spawns a new mob at (1, 64,
 * 1), player finds or logs in a named player, and vow builds a TestVow with a run-unique id and
 * registers it at once. TestVow answers each IBindingVow query from public fields that tests set
 * directly and records its lifecycle callbacks in calls.
 */
package net;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import net.ellazo.vow.BacklashType;
import net.ellazo.vow.IBindingVow;
import net.ellazo.vow.VowType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.fml.loading.StandInHost;
import net.welnofen.BindingVowRegistry;

/** Shared fixture: the mod loaded once into the stand-in host, as Forge loads it; fresh entities and vows per test. */
public final class TestHost {
	private static StandInHost host;
	/**
	 * Source of the vow ids. It is never reset, so ids stay unique in the registry that all tests
	 * share.
	 */
	private static final AtomicInteger COUNTER = new AtomicInteger();

	/**
	 * synchronized, so two callers arriving together cannot both see null and start two hosts.
	 */
	public static synchronized StandInHost host() {
		if (host == null) {
			try {
				host = StandInHost.start(Files.createTempDirectory("jjclibrary-test"));
			} catch (java.io.IOException e) {
				// The checked IOException from creating the temp directory is rethrown unchecked,
				// so callers need no throws clause.
				throw new RuntimeException(e);
			}
			// Steve is logged in only once, with permission level 4, the highest in Minecraft.
			host.login("Steve").setPermissionLevel(4);
		}
		return host;
	}

	public static ServerLevel level() {
		return host().server().m_129783_();
	}

	/** The local client's player on the server side. */
	public static ServerPlayer steve() {
		return host().server().m_6846_().m_11255_("Steve");
	}

	public static ServerPlayer player(String name) {
		ServerPlayer p = host().server().m_6846_().m_11255_(name);
		// An already logged-in player is reused, so player("Alex") in several tests returns the
		// same ServerPlayer, and its chat log carries over between them; tests therefore index the
		// log from its current size.
		return p != null ? p : host().login(name);
	}

	public static Mob mob() {
		Mob mob = (Mob) EntityType.f_20501_.m_20615_(level());
		mob.m_6034_(1, 64, 1);
		level().m_7967_(mob);
		return mob;
	}

	/** A vow with a unique id, registered at once; tests change its fields. */
	public static TestVow vow(VowType type) {
		// Loads the mod before the vow is registered.
		host();
		// incrementAndGet starts at 1, giving test_vow_1, test_vow_2 and so on.
		TestVow vow = new TestVow("test_vow_" + COUNTER.incrementAndGet(), type);
		BindingVowRegistry.registerVow(vow);
		return vow;
	}

	/**
	 * Every field is public and mutable, and each getter reads its field on every call. A test can
	 * therefore change a vow after it is registered or held, and the next check sees the new
	 * value.
	 */
	public static class TestVow implements IBindingVow {
		public final String id;
		public VowType type;
		public BacklashType backlash;
		public int duration, cooldown;
		public boolean accept = true, breakable = true, violated, visible = true;
		public List<Integer> techniques = List.of();
		public List<String> conflicts = List.of();
		public float damage = 1f;
		public double blackFlash;
		public float hurtFactor = 1f, attackFactor = 1f;
		/**
		 * onAdd, onRemove and onEntityTick append add, remove and tick here in the order they
		 * arrive.
		 */
		public final List<String> calls = new ArrayList<>();

		TestVow(String id, VowType type) {
			this.id = id;
			this.type = type;
			// Starts from the interface's default backlash, so a test that never sets backlash
			// behaves like a vow that does not override getBacklashType.
			this.backlash = IBindingVow.super.getBacklashType();
		}

		public String getVowId() { return id; }
		public Component getDisplayName() { return Component.m_237113_("Vow " + id); }
		public Component getDescription() { return Component.m_237113_("Terms of " + id); }
		public VowType getVowType() { return type; }
		public BacklashType getBacklashType() { return backlash; }
		public int getDurationTicks() { return duration; }
		public int getCooldownTicks() { return cooldown; }
		public List<Integer> getRequiredTechniqueIds() { return techniques; }
		public List<String> getConflictingVows() { return conflicts; }
		/**
		 * Acceptance also goes through IBindingVow.hasRequiredTechnique, so a false accept and a
		 * required technique the entity lacks each cause a refusal.
		 */
		public boolean canAccept(LivingEntity e) { return accept && hasRequiredTechnique(e); }
		public boolean isVisible(LivingEntity e) { return visible; }
		public boolean canBreak(LivingEntity e) { return breakable; }
		public boolean isViolated(LivingEntity e) { return violated; }
		public float getDamageMultiplier(LivingEntity e, boolean weapon) { return damage; }
		public double getBlackFlashChanceBonus(LivingEntity e) { return blackFlash; }
		public void onAdd(LivingEntity e) { calls.add("add"); }
		public void onRemove(LivingEntity e) { calls.add("remove"); }
		public void onEntityTick(LivingEntity e) { calls.add("tick"); }
		/**
		 * The two factors scale the event's damage amount. At the default 1 nothing changes, while
		 * a factor of 0.5 turns 10 into 5.
		 */
		public void onEntityHurt(LivingHurtEvent event, LivingEntity victim) { event.setAmount(event.getAmount() * hurtFactor); }
		public void onEntityAttack(LivingHurtEvent event, LivingEntity attacker) { event.setAmount(event.getAmount() * attackFactor); }
	}
}
