/*
 * Entry point for the jjclibrary mod. The constructor hooks the block, block entity, sound, menu,
 * memory, sensor and effect registries to the mod event bus, sets up the vow registry and the
 * global vow modifier, and puts this instance and the vow event handler on the game bus. Common
 * setup then registers network packets, and command registration gathers every admin subcommand
 * under one gated root. Two client-only nested classes register the key mappings and the menu
 * screen, and they turn key presses into a screen or a packet to the server.
 */
package net;

import com.mojang.logging.LogUtils;

import net.ellazo.modifier.ModifierSystem;
import net.ellazo.util.SBLCompat;
import net.oblafen.AnimatedTitleCommand;
import net.oblafen.BindingVowCommand;
import net.oblafen.MangaBubbleCommand;
import net.oblafen.OmegaModifierCommand;
import net.renvotor.BindingVowEventHandler;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.ixtero.PacketHandler;
import net.welnofen.BindingVowRegistry;
import net.welnofen.BlockEntityRegistry;
import net.welnofen.BlockRegistry;
import net.welnofen.MemoryTypesRegistry;
import net.welnofen.MenuRegistry;
import net.welnofen.MobEffectsRegistry;
import net.welnofen.SoundRegistry;
import net.brirobex.BindingVowGlobalModifier;

import org.slf4j.Logger;

/**
 * This string must equal MODID, because both nested subscribers are bound through MODID and the
 * modifier key is built from it.
 */
@Mod("jjclibrary")
public class JJCLibraryMod {
	public static final String MODID = "jjclibrary";
	private static final Logger LOGGER = LogUtils.getLogger();

	/**
	 * Points to the same register object that BlockRegistry owns, so other code can reach blocks
	 * through the mod class.
	 */
	public static final DeferredRegister<Block> BLOCKS = BlockRegistry.BLOCKS;

	public JJCLibraryMod() {
		// Deferred registers have to be attached to this bus while the mod is being constructed,
		// before the registry events fire; a register attached later would stay empty.
		IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
		// Blocks and Items
		BlockRegistry.register(modEventBus);

		// Block Entities
		BlockEntityRegistry.register(modEventBus);

		// Sounds
		SoundRegistry.register(modEventBus);

		// Menus
		MenuRegistry.register(modEventBus);

		// Memories (For SBL Compat)
		MemoryTypesRegistry.REGISTRY.register(modEventBus);
		// This only does something when SmartBrainLib is loaded, so it is harmless to call it
		// without that library.
		SBLCompat.registerSensors(modEventBus);

		// Effects
		MobEffectsRegistry.REGISTRY.register(modEventBus);

		// Setup
		modEventBus.addListener(this::commonSetup);

		// Binding Vows
		BindingVowRegistry.init();

		// The modifier is registered under the key "jjclibrary_binding_vows".
		ModifierSystem.registerModifier(MODID + "_binding_vows", new BindingVowGlobalModifier());

		// Event Registrations
		MinecraftForge.EVENT_BUS.register(this);
		// Both registrations are needed, because this instance carries onRegisterCommands and the
		// handler carries the vow game events.
		MinecraftForge.EVENT_BUS.register(new BindingVowEventHandler());
	}

	/**
	 * enqueueWork defers packet registration to the main thread, after the parallel setup phase.
	 */
	private void commonSetup(final FMLCommonSetupEvent event) {
		event.enqueueWork(() -> {
			PacketHandler.register();
		});
	}

	@SubscribeEvent
	public void onRegisterCommands(RegisterCommandsEvent event) {
		// The predicate passed to requires sits on the root node, so every subcommand attached
		// below is reached only through this check.
		com.mojang.brigadier.builder.LiteralArgumentBuilder<net.minecraft.commands.CommandSourceStack> root = net.minecraft.commands.Commands
				.m_82127_("jjclib")
				.requires(s -> s.m_6761_(2));

		// The subcommands must be attached before dispatcher.register(root), which builds the node
		// tree from the builder as it is at that moment.
		AnimatedTitleCommand.register(root);
		OmegaModifierCommand.register(root);
		MangaBubbleCommand.register(root);
		BindingVowCommand.register(root);

		event.getDispatcher().register(root);
		// These commands go straight onto the dispatcher and are not under the gated root, so the
		// root's predicate does not apply to them.
		BindingVowCommand.registerUserCommands(event.getDispatcher());
	}

	@Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
	public static class ClientModEvents {
		/**
		 * The key mappings are static so that the instances registered here are the same ones that
		 * ClientForgeEvents polls each tick.
		 */
		public static final net.minecraft.client.KeyMapping BINDING_VOWS_KEY = new net.minecraft.client.KeyMapping(
				"key.jjclibrary.binding_vows", com.mojang.blaze3d.platform.InputConstants.f_166258_, "key.categories.jjclibrary");
		public static final net.minecraft.client.KeyMapping TECHNIQUE_MENU_KEY = new net.minecraft.client.KeyMapping(
				"key.jjclibrary.technique_menu", com.mojang.blaze3d.platform.InputConstants.f_166373_, "key.categories.jjclibrary");

		@SubscribeEvent
		public static void onRegisterKeyMappings(net.minecraftforge.client.event.RegisterKeyMappingsEvent event) {
			event.register(BINDING_VOWS_KEY);
			event.register(TECHNIQUE_MENU_KEY);
		}

		@SubscribeEvent
		public static void onClientSetup(FMLClientSetupEvent event) {
			// Screens are registered on the client only
			event.enqueueWork(() -> {
				// Binds the technique selection menu type to its screen constructor on the main
				// thread, so the client can open that screen.
				net.minecraft.client.gui.screens.MenuScreens.m_96206_(MenuRegistry.TECHNIQUE_SELECTION_MENU.get(),
						net.garrobex.screen.TechniqueSelectionScreen::new);
			});
		}
	}

	/**
	 * Game-bus side of the client: turns key presses into the vow ledger and the technique menu.
	 */
	@Mod.EventBusSubscriber(modid = MODID, bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
	public static class ClientForgeEvents {

		@SubscribeEvent
		public static void onClientTick(net.minecraftforge.event.TickEvent.ClientTickEvent event) {
			// Client tick events fire at both START and END, so filtering to END keeps each press
			// from being handled twice in one tick.
			if (event.phase != net.minecraftforge.event.TickEvent.Phase.END) return;
			// Each queued press is handled once.
			while (ClientModEvents.BINDING_VOWS_KEY.m_90859_()) {
				// Each consumed press opens a new radial screen, which replaces any screen already
				// open.
				net.minecraft.client.Minecraft.m_91087_().m_91152_(new net.garrobex.screen.BindingVowRadialScreen());
			}
			while (ClientModEvents.TECHNIQUE_MENU_KEY.m_90859_()) {
				// The client opens nothing itself for this key; it only sends the request packet
				// to the server.
				PacketHandler.sendToServer(new net.ixtero.server.OpenLibraryMenuPacket());
			}
		}
	}
}
