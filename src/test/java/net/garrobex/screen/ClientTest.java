/*
 * JUnit tests that play through the client. Key presses, clicks at screen coordinates and frame
 * renders drive the vow ledger, the pact partner picker and the technique menu. Packets sent with
 * PacketHandler act as direct client requests. The server's answers are checked in Steve's chat
 * log and on the client's copy of his state. Before each test, every TestVow made so far is hidden
 * and all of Steve's vows are voided, so the ledger lists only the vows the current test creates;
 * the click coordinates rely on the layout that results.
 */
package net.garrobex.screen;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.TestHost;
import net.TestHost.TestVow;
import net.ellazo.JJCLibraryAPI;
import net.ellazo.util.ChantHelper;
import net.ellazo.vow.BindingVowAPI;
import net.ellazo.vow.IBindingVow;
import net.ellazo.vow.VowType;
import net.ixtero.PacketHandler;
import net.ixtero.client.MangaBubbleRenderer;
import net.ixtero.client.S2CAnimatedTitlePacket;
import net.ixtero.server.C2SFormVowPacket;
import net.ixtero.server.C2SRenounceVowPacket;
import net.ixtero.server.C2SRespondVowProposalPacket;
import net.ixtero.server.OpenJJCMenuPacket;
import net.ixtero.server.SelectTechniquePacket;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.world.inventory.JujutsuMenu;
import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.welnofen.BindingVowRegistry;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** What a player sees, driven through keys, clicks and packets on the stand-in client. */
class ClientTest {
	/**
	 * GLFW key codes: 86 and 75 are V and K, which open the ledger and the technique menu here,
	 * and 257, 264 and 265 are Enter, Down and Up.
	 */
	private static final int KEY_V = 86, KEY_K = 75, ENTER = 257, DOWN = 264, UP = 265;
	private Minecraft mc;
	private ServerPlayer steve;

	@BeforeEach
	void onlyThisTestsVows() {
		TestHost.host();
		mc = Minecraft.m_91087_();
		steve = TestHost.steve();
		// Vows from earlier tests remain in the shared registry, so hiding them keeps them out of
		// the ledger.
		for (IBindingVow v : BindingVowRegistry.getAllVows()) if (v instanceof TestVow t) t.visible = false;
		// Voiding as on a body hop removes every vow Steve holds, pacts included, whichever test
		// added them.
		BindingVowAPI.voidAllVowsOnBodyHop(steve);
		mc.m_91152_(null);
	}

	private String lastChat() {
		// Reads Steve's server-side chat log, so checks see what the server sent him.
		return steve.getChatLog().get(steve.getChatLog().size() - 1).getString();
	}

	private void openLedger() {
		mc.pressKey(KEY_V);
		// One host tick runs between the key press and the check, and the ledger screen is
		// expected to be open after it.
		TestHost.host().tick(1);
		assertInstanceOf(BindingVowRadialScreen.class, mc.f_91080_);
		mc.renderFrame(0);
	}

	@Test
	void ledgerFormsAndBreaksVows() {
		TestVow first = TestHost.vow(VowType.SELF_IMPOSED);
		TestVow second = TestHost.vow(VowType.SELF_IMPOSED);
		openLedger();
		mc.click(100, 190); // Browse Vows
		mc.renderFrame(0);
		// The arrow keys move the selection back and forth before Enter forms the selected vow,
		// which exercises list navigation.
		mc.pressKey(DOWN);
		mc.pressKey(UP);
		mc.pressKey(DOWN);
		mc.pressKey(ENTER);
		assertNull(mc.f_91080_, "the screen closes once the packet is sent");
		assertEquals(1, BindingVowAPI.getActiveVowIds(steve).size());
		assertTrue(lastChat().startsWith("You entered into a Binding Vow: "));

		openLedger();
		mc.click(100, 190);
		mc.click(200, 190); // Form Vow, on the one vow left
		// Both vows are now held, one formed from the keyboard and one from the button.
		assertTrue(BindingVowAPI.hasVow(steve, first.id) && BindingVowAPI.hasVow(steve, second.id));
		assertTrue(BindingVowAPI.hasVow(mc.f_91074_, first.id), "the ledger's list is synced");

		// With first unbreakable, each pass opens one row and tries to break it. Only the
		// breakable second vow goes, whichever row it sits in.
		first.breakable = false;
		for (int row = 0; row < 2; row++) {
			openLedger();
			// Rows are 24 pixels apart starting at y 60, so rows 0 and 1 are hit at 60 and 84.
			mc.click(80, 60 + 24 * row); // a row of the ledger
			mc.click(220, 90); // the description toggles the full terms
			mc.renderFrame(0);
			mc.scroll(80, 60, -1);
			mc.click(200, 190); // Break Vow: refused on the client for the unbreakable one
			mc.m_91152_(null);
		}
		assertEquals(List.of(first.id), BindingVowAPI.getActiveVowIds(steve));
		assertTrue(lastChat().startsWith("You have broken your Binding Vow: "));
		mc.m_91152_(null);
		// Sending the renounce packet directly skips the client-side refusal and shows that the
		// server refuses the unbreakable vow too.
		PacketHandler.sendToServer(new C2SRenounceVowPacket(first.id));
		assertEquals("This Binding Vow cannot be broken voluntarily.", lastChat());
	}

	@Test
	void serverAnswersFormRequests() {
		TestVow vow = TestHost.vow(VowType.SELF_IMPOSED);
		vow.cooldown = 100;
		BindingVowAPI.addVow(steve, vow.id);
		// Each refused form request is reported in chat, and these texts are matched exactly.
		PacketHandler.sendToServer(new C2SFormVowPacket(vow.id));
		assertEquals("You already have this Binding Vow active.", lastChat());
		BindingVowAPI.removeVow(steve, vow.id);
		vow.applyCooldown(steve);
		PacketHandler.sendToServer(new C2SFormVowPacket(vow.id));
		// The 100-tick cooldown appears as 5s, at 20 ticks per second.
		assertEquals("This Binding Vow is on cooldown (5s remaining)", lastChat());

		TestVow refused = TestHost.vow(VowType.SELF_IMPOSED);
		refused.accept = false;
		PacketHandler.sendToServer(new C2SFormVowPacket(refused.id));
		assertEquals("You do not meet the requirements for this Binding Vow: Prerequisites not met.", lastChat());

		TestVow disabled = TestHost.vow(VowType.SELF_IMPOSED);
		BindingVowAPI.updateDisabledVowsCache(List.of(disabled.id));
		PacketHandler.sendToServer(new C2SFormVowPacket(disabled.id));
		// The cache is reset before the assert, so a failed check cannot leave the vow disabled
		// for other tests.
		BindingVowAPI.updateDisabledVowsCache(List.of());
		assertEquals("Failed: This Binding Vow is globally disabled on the server.", lastChat());

		TestVow held = TestHost.vow(VowType.SELF_IMPOSED);
		TestVow conflicting = TestHost.vow(VowType.SELF_IMPOSED);
		conflicting.conflicts = List.of(held.id);
		BindingVowAPI.addVow(steve, held.id);
		PacketHandler.sendToServer(new C2SFormVowPacket(conflicting.id));
		assertEquals("Failed to enter Binding Vow: Conflict with an active vow.", lastChat());

		TestVow pact = TestHost.vow(VowType.MUTUAL_PACT);
		PacketHandler.sendToServer(new C2SFormVowPacket(pact.id));
		// A pact requested alone is not formed; the reply asks for a partner.
		assertTrue(lastChat().startsWith("A Mutual Pact requires a partner."));
	}

	@Test
	void pactPartnerIsChosenAndProposalsAnswered() {
		ServerPlayer alex = TestHost.player("Alex");
		alex.m_6034_(2, 64, 0);
		Mob npc = TestHost.mob();
		npc.m_6034_(-2, 64, 0);
		npc.getPersistentData().m_128379_("JujutsuSorcerer", true);
		// A tick after placing Alex and the sorcerer-flagged NPC lets the client learn of them
		// before the NPC is looked up on the client.
		TestHost.host().tick(1);
		TestVow pact = TestHost.vow(VowType.MUTUAL_PACT);

		mc.f_91076_ = mc.f_91073_.m_6815_(npc.m_19879_());
		openLedger();
		mc.click(100, 190);
		mc.click(349, 125); // ">" to the next candidate
		mc.click(335, 125); // "<" back to the one under the crosshair
		mc.renderFrame(0);
		mc.click(200, 190); // Propose Pact
		assertTrue(BindingVowAPI.hasVow(npc, pact.id), "an eligible NPC seals at once");
		// Steve's record of the pact names the NPC as partner.
		assertEquals(npc.m_20149_(), BindingVowAPI.getPartnerUUID(steve, pact.id));
		mc.f_91076_ = null;

		TestVow offer = TestHost.vow(VowType.MUTUAL_PACT);
		// A proposal from Alex waits for Steve's answer. Responding true seals the pact on both
		// sides, while false leaves it unformed and tells Alex.
		BindingVowAPI.proposeMutualVow(alex, steve, offer.id);
		PacketHandler.sendToServer(new C2SRespondVowProposalPacket(true));
		assertTrue(BindingVowAPI.hasVow(steve, offer.id) && BindingVowAPI.hasVow(alex, offer.id));
		TestVow refused = TestHost.vow(VowType.MUTUAL_PACT);
		BindingVowAPI.proposeMutualVow(alex, steve, refused.id);
		PacketHandler.sendToServer(new C2SRespondVowProposalPacket(false));
		assertFalse(BindingVowAPI.hasVow(steve, refused.id));
		assertEquals("Steve declined your Binding Vow proposal.", alex.getChatLog().get(alex.getChatLog().size() - 1).getString());
	}

	@Test
	void bubblesAndTitlesReachTheClient() {
		Mob npc = TestHost.mob();
		TestHost.host().tick(1);
		// Bubbles are keyed on the client by the NPC's id. The second call replaces the first, and
		// 20 ticks later no bubble is left.
		ChantHelper.broadcastMangaBubble(npc, "First", 20);
		assertEquals("First", MangaBubbleRenderer.getBubble(npc.m_19879_()));
		ChantHelper.broadcastMangaBubble(npc, "Second", 20, 3, 2.0f);
		mc.renderFrame(0);
		assertEquals("Second", MangaBubbleRenderer.getBubble(npc.m_19879_()), "a newer bubble replaces the older");
		TestHost.host().tick(20);
		assertNull(MangaBubbleRenderer.getBubble(npc.m_19879_()));

		// The packet's 80 ticks are split among fade-in, stay and fade-out, which must add back up
		// to 80.
		PacketHandler.sendToPlayer(new S2CAnimatedTitlePacket("Domain Expansion", 80), steve);
		assertEquals("Domain Expansion", mc.f_91065_.getTitle().getString());
		assertEquals(80, mc.f_91065_.getFadeInTime() + mc.f_91065_.getStayTime() + mc.f_91065_.getFadeOutTime());
	}

	@Test
	void techniqueMenuSelectsARegisteredTechnique() {
		JujutsucraftModVariables.PlayerVariables vars = steve.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
		// Registering 41 first gives the menu a button to click and makes the server accept that
		// id.
		JJCLibraryAPI.registerTechnique(41, "Ten Shadows");
		mc.pressKey(KEY_K);
		TestHost.host().tick(1);
		assertInstanceOf(TechniqueSelectionScreen.class, mc.f_91080_);
		mc.renderFrame(0);
		mc.click(150, 60); // the first button
		assertEquals(41, vars.PlayerCurseTechnique);
		assertTrue(steve.getPersistentData().m_128441_("jjc_selected"), "the host's SelectedProcedure ran");

		// The server checks the id against registered techniques, so 999 is dropped and 41 stays
		// selected.
		PacketHandler.sendToServer(new SelectTechniquePacket(999));
		assertEquals(41, vars.PlayerCurseTechnique, "an unregistered id changes nothing");

		// This packet has the server open a JujutsuMenu for Steve.
		PacketHandler.sendToServer(new OpenJJCMenuPacket());
		assertInstanceOf(JujutsuMenu.class, steve.f_36096_);
	}
}
