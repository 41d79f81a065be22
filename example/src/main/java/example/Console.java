/*
 * Starts a StandInHost on a world directory, registers three sample binding vows with
 * BindingVowRegistry, logs in two players and spawns a tagged NPC, then drives the host from
 * standard input until end of input. Each non-blank line is echoed with "> " and goes one of three
 * ways: a tick count advances the host, a player-prefixed line runs a command as that player, and
 * anything else runs as the console. Each command's integer result is printed with "= ". The host
 * is stopped only after input ends.
 */
package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.ellazo.vow.BacklashType;
import net.ellazo.vow.IBindingVow;
import net.ellazo.vow.VowType;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraftforge.fml.loading.StandInHost;
import net.welnofen.BindingVowRegistry;

/**
 * The README's start: loads the mod into the stand-in host (a server and Steve's client), registers
 * three vows as an addon would, adds Alex and a sorcerer NPC, then runs standard input line by line:
 * "tick N", "NAME: command" (as that player) or a command (as the console, operator level).
 */
public class Console {

	public static void main(String[] args) throws Exception {
		// The first argument, if present, names the world directory; otherwise each run gets a new
		// temporary directory.
		Path world = args.length > 0 ? Path.of(args[0]) : Files.createTempDirectory("jjclibrary-world");
		StandInHost host = StandInHost.start(world);

		BindingVowRegistry.registerVow(vow("heavenly_focus", VowType.SELF_IMPOSED, BacklashType.NONE,
				"Heavenly Focus", "Deal 50% more damage for a minute.", 1200, 600, List.of()));
		// Restless Mind lists heavenly_focus as a conflict, so the registry has one conflicting
		// pair to work with.
		BindingVowRegistry.registerVow(vow("restless_mind", VowType.SELF_IMPOSED, BacklashType.FATIGUE,
				"Restless Mind", "Never rest; cannot be held with Heavenly Focus.", 0, 0, List.of("heavenly_focus")));
		BindingVowRegistry.registerVow(vow("blood_pact", VowType.MUTUAL_PACT, BacklashType.DAMAGE,
				"Blood Pact", "Neither party may harm the other.", 0, 200, List.of()));

		// Steve gets level 4; Alex keeps the default level, so commands behave differently
		// depending on which player runs them.
		host.login("Steve").setPermissionLevel(4);
		host.login("Alex");
		ServerLevel level = host.server().m_129783_();
		Mob npc = (Mob) EntityType.f_20501_.m_20615_(level);
		npc.m_6593_(Component.m_237113_("Sorcerer"));
		npc.m_6034_(3, 64, 0);
		npc.getPersistentData().m_128379_("JujutsuSorcerer", true);
		level.m_7967_(npc);
		host.tick(1);

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			if (line.isEmpty()) continue;
			System.out.println("> " + line);
			if (line.startsWith("tick ")) {
				// The rest of the line after "tick " must be an integer; anything else throws
				// NumberFormatException out of main.
				host.tick(Integer.parseInt(line.substring(5).trim()));
				continue;
			}
			int colon = line.indexOf(": ");
			// A line counts as a player command only if ": " comes after at least one character
			// and that prefix has no spaces. "Alex: vow list" runs "vow list" as Alex, but in "say
			// hi: there" the prefix "say hi" has a space, so the whole line runs as the console.
			boolean asPlayer = colon > 0 && !line.substring(0, colon).contains(" ");
			int result = asPlayer ? host.command(line.substring(0, colon), line.substring(colon + 2)) : host.command(null, line);
			System.out.println("= " + result);
		}
		host.stop();
	}

	private static IBindingVow vow(String id, VowType type, BacklashType backlash, String name, String description,
			int duration, int cooldown, List<String> conflicts) {
		return new IBindingVow() {
			public String getVowId() { return id; }
			public Component getDisplayName() { return Component.m_237113_(name); }
			public Component getDescription() { return Component.m_237113_(description); }
			public VowType getVowType() { return type; }
			public BacklashType getBacklashType() { return backlash; }
			public int getDurationTicks() { return duration; }
			public int getCooldownTicks() { return cooldown; }
			public List<String> getConflictingVows() { return conflicts; }
			// Only vows with a positive duration give 1.5; Heavenly Focus (1200 ticks) does, while
			// Restless Mind and Blood Pact (0) return 1.0.
			public float getDamageMultiplier(LivingEntity entity, boolean isWeapon) { return duration > 0 ? 1.5f : 1.0f; }
		};
	}
}
