/*
 * Drives the mod's jjclib, vow and bindingvow commands through the server's dispatcher and checks
 * each result code, together with the newest console or chat line: 1 on success, and 0 on a
 * refusal, a missing permission or incomplete input. The tests share the host from
 * TestHost.host(), which includes its console log, each player's chat log, the packet log of
 * PacketHandler.INSTANCE and the global disabled-vow cache. So checks read only the tail of a log,
 * or a sublist taken after a recorded size. Vows come from TestHost.vow, and a test sets their
 * fields, such as cooldown or damage, before the command that reads them.
 */
package net.oblafen;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.TestHost;
import net.TestHost.TestVow;
import net.ellazo.modifier.ModifierSystem;
import net.ellazo.vow.BindingVowAPI;
import net.ellazo.vow.VowType;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.ixtero.PacketHandler;
import net.ixtero.client.MangaBubbleRenderer;
import net.ixtero.client.S2CSyncDisabledVowsPacket;
import net.obmetra.data.VowConfigData;
import net.welnofen.MobEffectsRegistry;

import org.junit.jupiter.api.Test;

/** Every command through the dispatcher that the mod's RegisterCommandsEvent handler filled. */
class CommandsTest {

	/**
	 * Returns the command's result code rather than throwing, since unknown and incomplete input
	 * both come back as 0. A null source runs the command from the console, whose replies
	 * lastConsole reads, while a name runs it as that player.
	 */
	private static int run(String source, String command) {
		return TestHost.host().command(source, command);
	}

	/**
	 * Reads only the newest console line, so it must directly follow the command whose reply it
	 * checks. An empty log would make the index -1 and throw.
	 */
	private static String lastConsole() {
		List<Component> log = TestHost.host().server().getConsoleLog();
		return log.get(log.size() - 1).getString();
	}

	private static String lastChat(ServerPlayer player) {
		return player.getChatLog().get(player.getChatLog().size() - 1).getString();
	}

	@Test
	void vowAddRemoveListClearAndCooldowns() {
		Mob mob = TestHost.mob();
		mob.m_6593_(Component.m_237113_("Target"));
		TestVow vow = TestHost.vow(VowType.SELF_IMPOSED);
		vow.cooldown = 500;
		TestVow other = TestHost.vow(VowType.SELF_IMPOSED);

		assertEquals(1, run(null, "jjclib vow add Target " + vow.id));
		assertTrue(BindingVowAPI.hasVow(mob, vow.id));
		assertEquals(0, run(null, "jjclib vow add Target " + vow.id));
		assertEquals("Target already has this vow.", lastConsole());
		assertEquals(0, run(null, "jjclib vow add Target nope"));
		assertEquals("Unknown Binding Vow ID: nope", lastConsole());
		// The upper-cased id still resolves, so the command matches vow ids regardless of case.
		assertEquals(1, run(null, "jjclib bindingvow add Target " + other.id.toUpperCase()), "the alias, another spelling");
		// The list result equals the number of active vows: 2 here, and 0 once clear has run.
		assertEquals(2, run(null, "jjclib vow list Target"));
		assertTrue(lastConsole().startsWith("Active vows for Target: "));

		vow.applyCooldown(mob);
		// Both the vow's own cooldown and a 400-tick BINDING_VOW_COOLDOWN effect are set, so the
		// reset can be seen removing each.
		mob.m_7292_(new net.minecraft.world.effect.MobEffectInstance(MobEffectsRegistry.BINDING_VOW_COOLDOWN.get(), 400));
		assertEquals(1, run(null, "jjclib vow resetcooldown Target " + vow.id));
		assertFalse(vow.isOnCooldown(mob));
		assertNull(mob.m_21124_(MobEffectsRegistry.BINDING_VOW_COOLDOWN.get()));
		vow.applyCooldown(mob);
		assertEquals(1, run(null, "jjclib vow resetcooldown Target"));
		assertFalse(vow.isOnCooldown(mob));

		assertEquals(1, run(null, "jjclib vow remove Target " + vow.id));
		assertEquals(0, run(null, "jjclib vow remove Target " + vow.id));
		assertEquals("Target does not have vow: " + vow.id, lastConsole());
		assertEquals(1, run(null, "jjclib vow clear Target"));
		assertEquals(0, run(null, "jjclib vow list Target"));

		assertEquals(0, run("Alex", "jjclib vow list Target"), "operators only");
		assertEquals(0, run(null, "jjclib vow add"), "incomplete");
	}

	@Test
	void disableEnableSurviveARestart() {
		TestVow vow = TestHost.vow(VowType.SELF_IMPOSED);
		int sent = PacketHandler.INSTANCE.delivered().size();
		// Disabling returns 1, marks the id in BindingVowAPI and sends a sync packet; the packet
		// check covers only what was delivered after the size recorded above.
		assertEquals(1, run(null, "jjclib vow disable " + vow.id));
		assertTrue(BindingVowAPI.isVowDisabled(vow.id));
		assertTrue(PacketHandler.INSTANCE.delivered().subList(sent, PacketHandler.INSTANCE.delivered().size()).stream()
				.anyMatch(p -> p instanceof S2CSyncDisabledVowsPacket), "clients told");
		// A second disable is refused with 0, and so is adding the disabled vow below, even from
		// the console.
		assertEquals(0, run(null, "jjclib vow disable " + vow.id));
		assertEquals("Vow is already disabled: " + vow.id, lastConsole());
		assertEquals(0, run(null, "jjclib vow add Steve " + vow.id));
		assertEquals("This Binding Vow is globally disabled on the server.", lastConsole());

		// Emptying the in-memory cache before the restart shows that the disabled state comes back
		// from VowConfigData saved on the server level, not from memory left over.
		BindingVowAPI.updateDisabledVowsCache(List.of());
		TestHost.host().restartServer();
		MinecraftServer server = TestHost.host().server();
		assertTrue(VowConfigData.get(server.m_129783_()).isDisabled(vow.id));
		assertTrue(BindingVowAPI.isVowDisabled(vow.id), "seeded on ServerStartedEvent");

		assertEquals(1, run(null, "jjclib vow enable " + vow.id));
		assertFalse(BindingVowAPI.isVowDisabled(vow.id));
		assertEquals(0, run(null, "jjclib vow enable " + vow.id));
		assertEquals(0, run(null, "jjclib vow enable nope"));
	}

	@Test
	void pactProposedToAPlayerIsAcceptedOrDeclined() {
		ServerPlayer steve = TestHost.steve();
		ServerPlayer alex = TestHost.player("Alex");
		// Alex is put at (2, 64, 0), close enough to negotiate; moved to x=30 further down, the
		// same proposal is refused as too far.
		alex.m_6034_(2, 64, 0);
		TestVow pact = TestHost.vow(VowType.MUTUAL_PACT);

		// A proposal to a player returns true, and the pact is checked on both sides only after
		// Alex runs the accept command.
		assertTrue(BindingVowAPI.proposeMutualVow(steve, alex, pact.id));
		assertEquals(1, run("Alex", "vow accept"));
		assertTrue(BindingVowAPI.hasVow(steve, pact.id) && BindingVowAPI.hasVow(alex, pact.id));
		assertEquals(alex.m_20149_(), BindingVowAPI.getPartnerUUID(steve, pact.id));
		assertEquals(steve.m_20149_(), BindingVowAPI.getPartnerUUID(alex, pact.id));
		assertTrue(lastChat(steve).startsWith("BINDING VOW SEALED: "));
		assertTrue(lastChat(alex).startsWith("BINDING VOW SEALED: "));

		assertFalse(BindingVowAPI.proposeMutualVow(steve, alex, pact.id));
		assertEquals("You already have this Mutual Vow active.", lastChat(steve));

		TestVow second = TestHost.vow(VowType.MUTUAL_PACT);
		BindingVowAPI.proposeMutualVow(steve, alex, second.id);
		assertEquals(1, run("Alex", "bindingvow decline"));
		assertEquals("Alex declined your Binding Vow proposal.", lastChat(steve));
		assertEquals(0, run("Alex", "vow accept"), "nothing pending");

		BindingVowAPI.proposeMutualVow(steve, alex, second.id);
		// Waiting 601 ticks outlasts the pending proposal, so accept finds none and the reply
		// mentions expiry.
		TestHost.host().tick(601);
		assertEquals(0, run("Alex", "vow accept"));
		assertEquals("You have no pending Binding Vow proposals (or it expired).", lastChat(alex));

		TestVow third = TestHost.vow(VowType.MUTUAL_PACT);
		BindingVowAPI.proposeMutualVow(alex, steve, third.id);
		assertEquals(1, run("Steve", "jjclib bindingvow accept"), "the operator tree answers too");
		assertTrue(BindingVowAPI.hasVow(alex, third.id));

		alex.m_6034_(30, 64, 0);
		assertFalse(BindingVowAPI.proposeMutualVow(steve, alex, second.id));
		assertEquals("Target is too far away to negotiate a Binding Vow.", lastChat(steve));
		alex.m_6034_(2, 64, 0);
	}

	@Test
	void pactProposedToAnNpc() {
		ServerPlayer steve = TestHost.steve();
		TestVow pact = TestHost.vow(VowType.MUTUAL_PACT);
		Mob plain = TestHost.mob();
		assertFalse(BindingVowAPI.proposeMutualVow(steve, plain, pact.id));
		assertEquals("This entity lacks the intellect or cursed energy to enter a Binding Vow.", lastChat(steve));

		Mob hostile = TestHost.mob();
		// With the CurseUser flag set and Steve passed to m_6710_, the mob answers a proposal with
		// a speech bubble rather than in Steve's chat.
		hostile.getPersistentData().m_128379_("CurseUser", true);
		hostile.m_6710_(steve);
		TestHost.host().tick(1);
		assertFalse(BindingVowAPI.proposeMutualVow(steve, hostile, pact.id));
		assertEquals("A contract with an enemy? Die first!", MangaBubbleRenderer.getBubble(hostile.m_19879_()));

		Mob sorcerer = TestHost.mob();
		// A MobLevel of 3 makes the mob accept at once: the call returns true and both sides hold
		// the pact with no accept command.
		sorcerer.getPersistentData().m_128405_("MobLevel", 3);
		assertTrue(BindingVowAPI.proposeMutualVow(steve, sorcerer, pact.id));
		assertTrue(BindingVowAPI.hasVow(sorcerer, pact.id) && BindingVowAPI.hasVow(steve, pact.id));
		assertEquals(sorcerer.m_20149_(), BindingVowAPI.getPartnerUUID(steve, pact.id));
	}

	@Test
	void bubbleTitleAndModifierCommands() {
		Mob mob = TestHost.mob();
		mob.m_6593_(Component.m_237113_("Speaker"));
		TestHost.host().tick(1);
		// The bubble text is everything after the duration, spaces included, and the bubble alias
		// below overwrites it with the newer text.
		assertEquals(1, run(null, "jjclib mangabubble Speaker 40 Domain Expansion!"));
		assertEquals("Domain Expansion!", MangaBubbleRenderer.getBubble(mob.m_19879_()));
		assertEquals(1, run(null, "jjclib bubble Speaker 40 Again"));
		assertEquals("Again", MangaBubbleRenderer.getBubble(mob.m_19879_()));
		assertEquals(0, run(null, "jjclib bubble Speaker 0 Again"), "duration out of bounds");

		assertEquals(1, run(null, "jjclib animatedtitle Steve 60 Hello"));
		assertEquals("Hello", Minecraft.m_91087_().f_91065_.getTitle().getString());

		TestVow vow = TestHost.vow(VowType.SELF_IMPOSED);
		vow.damage = 2f;
		BindingVowAPI.addVow(mob, vow.id);
		assertEquals(1, run(null, "jjclib omegamodifier Speaker"));
		// The vow's damage of 2 must appear as 2.0 somewhere in omegamodifier's console report;
		// the whole log is searched because the value need not be on the last line.
		assertTrue(TestHost.host().server().getConsoleLog().stream().anyMatch(c -> c.getString().contains("2.0")));
		ModifierSystem.addEntityModifier(mob, "x", new net.ellazo.modifier.IJJCGlobalModifier() {});
		assertEquals(1, run(null, "jjclib omegamodifier Speaker clear"));
	}

	@Test
	void vowIdsAreSuggested() {
		TestVow vow = TestHost.vow(VowType.SELF_IMPOSED);
		var dispatcher = TestHost.host().server().m_129892_().m_82094_();
		List<String> offered = dispatcher.getCompletionSuggestions(dispatcher.parse("jjclib vow add Steve test_vow_",
				TestHost.host().server().m_129893_())).join().getList().stream().map(s -> s.getText()).toList();
		// Offers come back upper-cased though the typed prefix was lowercase, so prefix matching
		// ignores case.
		assertTrue(offered.contains(vow.id.toUpperCase()));
		assertTrue(offered.stream().allMatch(s -> s.startsWith("TEST_VOW_")));
	}
}
