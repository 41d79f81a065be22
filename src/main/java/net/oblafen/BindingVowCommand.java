/*
 * Builds the Brigadier command trees for binding vows and registers them with a dispatcher.
 * register(dispatcher) mounts two identical subtrees, "vow" and "bindingvow", under a "jjclib"
 * root guarded by a requires check at level 2. It then registers separate top-level "vow" and
 * "bindingvow" commands that offer only accept and decline and have no requirement. Handlers
 * validate IDs against BindingVowRegistry, change vow state through BindingVowAPI, and keep global
 * disable flags in VowConfigData, pushing each new disabled list to BindingVowAPI's cache and to
 * every client. Each handler returns a count that Brigadier hands back as the command result.
 */
package net.oblafen;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.ellazo.vow.BindingVowAPI;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.PacketDistributor;
import net.ixtero.PacketHandler;
import net.ixtero.client.S2CSyncDisabledVowsPacket;
import net.welnofen.BindingVowRegistry;
import net.welnofen.MobEffectsRegistry;
import net.obmetra.data.VowConfigData;

public class BindingVowCommand {

    //提供外部注册
    public static void register(LiteralArgumentBuilder<CommandSourceStack> root) {
        root.then(buildNode("vow"));
        root.then(buildNode("bindingvow"));
    }

    //Op 指令
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // register(root) must run before dispatcher.register, because Brigadier builds the node
        // from the builder at registration time and anything added to the builder afterwards would
        // not appear.
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("jjclib")
                .requires(source -> source.m_6761_(2));
        register(root);
        dispatcher.register(root);
        // The user commands are registered after and apart from the guarded root, so sources that
        // fail the root's requirement can still reach accept and decline.
        registerUserCommands(dispatcher);
    }

    //User 指令
    public static void registerUserCommands(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Each name gets its own independent tree rather than a redirect, so a change to one
        // alias's user commands must be repeated for the other.
        registerUserNode(dispatcher, "vow");
        registerUserNode(dispatcher, "bindingvow");
    }

    /**
     * Builds a top-level command holding only accept and decline, with no requires call, so any
     * source can run it.
     */
    private static void registerUserNode(CommandDispatcher<CommandSourceStack> dispatcher, String name) {
        dispatcher.register(Commands.m_82127_(name)
                .then(Commands.m_82127_("accept").executes(ctx -> {
                    // Accept runs only when the value taken from the source is a ServerPlayer; any
                    // other source gets a result of 0 and no message.
                    var source = ctx.getSource().m_81373_();
                    if (source instanceof ServerPlayer sp) {
                        // The result is 1 only when acceptMutualVow returns true, so the command
                        // result tells whether the accept actually succeeded.
                        return BindingVowAPI.acceptMutualVow(sp) ? 1 : 0;
                    }
                    return 0;
                }))
                .then(Commands.m_82127_("decline").executes(ctx -> {
                    var source = ctx.getSource().m_81373_();
                    if (source instanceof ServerPlayer sp) {
                        // Decline returns 1 for any player, because declineMutualVow's outcome is
                        // not checked here.
                        BindingVowAPI.declineMutualVow(sp);
                        return 1;
                    }
                    return 0;
                }))
        );
    }

    /**
     * Builds the full subtree for one alias: accept and decline duplicated from the user commands,
     * plus add, remove, disable, enable, list, clear and resetcooldown, all reachable only through
     * the caller's root.
     */
    private static LiteralArgumentBuilder<CommandSourceStack> buildNode(String name) {
        return Commands.m_82127_(name)

                .then(Commands.m_82127_("accept").executes(ctx -> {
                    var source = ctx.getSource().m_81373_();
                    if (source instanceof ServerPlayer sp) {
                        return BindingVowAPI.acceptMutualVow(sp) ? 1 : 0;
                    }
                    return 0;
                }))
                .then(Commands.m_82127_("decline").executes(ctx -> {
                    var source = ctx.getSource().m_81373_();
                    if (source instanceof ServerPlayer sp) {
                        BindingVowAPI.declineMutualVow(sp);
                        return 1;
                    }
                    return 0;
                }))

                .then(Commands.m_82127_("add")
                        .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                                .then(Commands.m_82129_("vow_id", StringArgumentType.word())
                                        .suggests((ctx, b) -> SharedSuggestionProvider.m_82970_(BindingVowRegistry.getAllVowIds(), b))
                                        .executes(ctx -> {
                                            // Suggestions offer every registered ID, but vow_id is
                                            // a free single word, so an unregistered ID still
                                            // reaches addVow, which rejects it with a message.
                                            Collection<? extends Entity> targets = EntityArgument.m_91461_(ctx, "targets");
                                            String vow = StringArgumentType.getString(ctx, "vow_id");
                                            int count = 0;
                                            for (Entity e : targets) {
                                                // Selected entities that are not LivingEntity are
                                                // skipped silently and do not add to the count.
                                                if (e instanceof LivingEntity living) {
                                                    // count is the number of targets addVow actually
                                                    // bound; each failure has already sent its own
                                                    // message, so selecting three players where one
                                                    // already holds the vow returns 2.
                                                    if (addVow(ctx.getSource(), living, vow) > 0) count++;
                                                }
                                            }
                                            return count;
                                        })
                                )
                        )
                )

                .then(Commands.m_82127_("remove")
                        .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                                .then(Commands.m_82129_("vow_id", StringArgumentType.word())
                                        .suggests((ctx, b) -> SharedSuggestionProvider.m_82970_(BindingVowRegistry.getAllVowIds(), b))
                                        .executes(ctx -> {
                                            Collection<? extends Entity> targets = EntityArgument.m_91461_(ctx, "targets");
                                            String vow = StringArgumentType.getString(ctx, "vow_id");
                                            int count = 0;
                                            for (Entity e : targets) {
                                                if (e instanceof LivingEntity living) {
                                                    // Counted like add: each target that lacks the vow
                                                    // produces a message and adds nothing, so the result
                                                    // is the number of targets the vow was lifted from.
                                                    if (removeVow(ctx.getSource(), living, vow) > 0) count++;
                                                }
                                            }
                                            return count;
                                        })
                                )
                        )
                )

                .then(Commands.m_82127_("disable")
                        .then(Commands.m_82129_("vow_id", StringArgumentType.word())
                                .suggests((ctx, b) -> SharedSuggestionProvider.m_82970_(BindingVowRegistry.getAllVowIds(), b))
                                .executes(ctx -> {
                                    String vowId = StringArgumentType.getString(ctx, "vow_id");
                                    // The registry check comes first so that an unknown ID is
                                    // never written into the saved disabled list.
                                    if (BindingVowRegistry.getVow(vowId).isEmpty()) {
                                        ctx.getSource().m_81352_(Component.m_237113_("Unknown Binding Vow ID: " + vowId));
                                        return 0;
                                    }
                                    var data = VowConfigData.get(ctx.getSource().m_81372_());
                                    // setDisabled returns false when the flag already had the
                                    // requested value, which is the only path to the "already
                                    // disabled" reply; no cache update or packet is sent in that
                                    // case.
                                    if (data.setDisabled(vowId, true)) {
                                        // One copied list is handed to both the server-side cache
                                        // and the packet; the cache is updated before the
                                        // broadcast, so server checks such as isVowDisabled in
                                        // addVow see the change at once.
                                        List<String> newDisabled = new ArrayList<>(data.getDisabledVows());
                                        BindingVowAPI.updateDisabledVowsCache(newDisabled);
                                        // The whole disabled list is sent, not just the changed
                                        // ID, so every client ends up holding the server's current
                                        // set after any toggle.
                                        PacketHandler.INSTANCE.send(PacketDistributor.ALL.noArg(), new S2CSyncDisabledVowsPacket(newDisabled));

                                        ctx.getSource().m_288197_(() -> Component.m_237113_("Disabled Binding Vow globally: " + vowId).m_130940_(ChatFormatting.GREEN), true);
                                        return 1;
                                    } else {
                                        ctx.getSource().m_81352_(Component.m_237113_("Vow is already disabled: " + vowId));
                                        return 0;
                                    }
                                })
                        )
                )

                .then(Commands.m_82127_("enable")
                        .then(Commands.m_82129_("vow_id", StringArgumentType.word())
                                .suggests((ctx, b) -> SharedSuggestionProvider.m_82970_(BindingVowRegistry.getAllVowIds(), b))
                                .executes(ctx -> {
                                    String vowId = StringArgumentType.getString(ctx, "vow_id");
                                    if (BindingVowRegistry.getVow(vowId).isEmpty()) {
                                        ctx.getSource().m_81352_(Component.m_237113_("Unknown Binding Vow ID: " + vowId));
                                        return 0;
                                    }
                                    var data = VowConfigData.get(ctx.getSource().m_81372_());
                                    // Mirrors disable with the flag cleared; a false return means
                                    // the vow was not disabled, giving the "already enabled"
                                    // reply.
                                    if (data.setDisabled(vowId, false)) {
                                        List<String> newDisabled = new ArrayList<>(data.getDisabledVows());
                                        BindingVowAPI.updateDisabledVowsCache(newDisabled);
                                        PacketHandler.INSTANCE.send(PacketDistributor.ALL.noArg(), new S2CSyncDisabledVowsPacket(newDisabled));

                                        ctx.getSource().m_288197_(() -> Component.m_237113_("Enabled Binding Vow globally: " + vowId).m_130940_(ChatFormatting.GREEN), true);
                                        return 1;
                                    } else {
                                        ctx.getSource().m_81352_(Component.m_237113_("Vow is already enabled: " + vowId));
                                        return 0;
                                    }
                                })
                        )
                )


                .then(Commands.m_82127_("list")
                        .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                .executes(ctx -> {
                                    // list takes exactly one entity; a non-living one yields 0
                                    // with no reply.
                                    Entity e = EntityArgument.m_91452_(ctx, "target");
                                    if (e instanceof LivingEntity living) {
                                        List<String> vows = BindingVowAPI.getActiveVowIds(living);
                                        if (vows.isEmpty()) {
                                            ctx.getSource().m_288197_(() -> Component.m_237113_(living.m_7755_().getString() + " has no active binding vows.").m_130940_(ChatFormatting.YELLOW), false);
                                        } else {
                                            ctx.getSource().m_288197_(() -> Component.m_237113_("Active vows for " + living.m_7755_().getString() + ": " + String.join(", ", vows)).m_130940_(ChatFormatting.GOLD), false);
                                        }
                                        // The result is the number of active vows, e.g. 2 for an
                                        // entity holding two, and 0 for none even though a message
                                        // was still sent.
                                        return vows.size();
                                    }
                                    return 0;
                                })
                        )
                )
                .then(Commands.m_82127_("clear")
                        .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                                .executes(ctx -> {
                                    Collection<? extends Entity> targets = EntityArgument.m_91461_(ctx, "targets");
                                    int count = 0;
                                    for (Entity e : targets) {
                                        if (e instanceof LivingEntity living) {
                                            // Every active ID is removed one call at a time, and
                                            // removeVow's return value is ignored here.
                                            List<String> ids = BindingVowAPI.getActiveVowIds(living);
                                            for (String id : ids) BindingVowAPI.removeVow(living, id);
                                            // The count rises once per living entity even when it
                                            // held no vows, so clearing five vow-free players
                                            // still reports and returns 5.
                                            count++;
                                        }
                                    }
                                    int finalCount = count;
                                    ctx.getSource().m_288197_(() -> Component.m_237113_("Cleared binding vows for " + finalCount + " entities.").m_130940_(ChatFormatting.GREEN), true);
                                    return count;
                                })
                        )
                )

                .then(Commands.m_82127_("resetcooldown")

                        .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                                .executes(ctx -> {
                                    Collection<? extends Entity> targets = EntityArgument.m_91461_(ctx, "targets");
                                    int count = 0;
                                    for (Entity e : targets) {
                                        if (e instanceof LivingEntity living) {
                                            // Matching keys are gathered first and removed in a
                                            // second loop, so the persistent data's key collection
                                            // is not altered while it is being iterated.
                                            List<String> keysToRemove = new ArrayList<>();
                                            for (String key : living.getPersistentData().m_128431_()) {
                                                // Any key with this prefix is treated as a vow
                                                // cooldown, so this branch clears the cooldowns of
                                                // every vow at once.
                                                if (key.startsWith("jjclibrary_vow_cd_")) {
                                                    keysToRemove.add(key);
                                                }
                                            }
                                            for (String key : keysToRemove) {
                                                living.getPersistentData().m_128473_(key);
                                            }
                                            // 移除效果
                                            living.m_21195_(MobEffectsRegistry.BINDING_VOW_COOLDOWN.get());
                                            // Counted once per living entity, whether or not it
                                            // had any cooldown keys or the effect.
                                            count++;
                                        }
                                    }
                                    int finalCount = count;
                                    ctx.getSource().m_288197_(() -> Component.m_237113_("Reset all Binding Vow cooldowns for " + finalCount + " entities.").m_130940_(ChatFormatting.GREEN), true);
                                    return count;
                                })
                                // 2. 指定 ID: /bindingvow resetcooldown <targets> <vow_id>
                                .then(Commands.m_82129_("vow_id", StringArgumentType.word())
                                        .suggests((ctx, b) -> SharedSuggestionProvider.m_82970_(BindingVowRegistry.getAllVowIds(), b))
                                        .executes(ctx -> {
                                            // The per-ID branch removes only the keys for the
                                            // named vow, but the effect removal is not tied to the
                                            // ID, so the effect goes whichever vow is named.
                                            Collection<? extends Entity> targets = EntityArgument.m_91461_(ctx, "targets");
                                            String vow = StringArgumentType.getString(ctx, "vow_id");
                                            int count = 0;
                                            for (Entity e : targets) {
                                                if (e instanceof LivingEntity living) {
                                                    // 清除大写和原样两种可能的 Key
                                                    living.getPersistentData().m_128473_("jjclibrary_vow_cd_" + vow.toUpperCase());
                                                    // Removing the exact spelling after the upper-cased
                                                    // one covers IDs stored either way; when the ID is
                                                    // already upper case the second call simply finds
                                                    // nothing.
                                                    living.getPersistentData().m_128473_("jjclibrary_vow_cd_" + vow);
                                                    // 移除效果
                                                    living.m_21195_(MobEffectsRegistry.BINDING_VOW_COOLDOWN.get());
                                                    count++;
                                                }
                                            }
                                            int finalCount = count;
                                            ctx.getSource().m_288197_(() -> Component.m_237113_("Reset cooldown for vow '" + vow + "' on " + finalCount + " entities.").m_130940_(ChatFormatting.GREEN), true);
                                            return count;
                                        })
                                )
                        )
                );
    }

    /**
     * Checks run in order: unknown ID, then globally disabled, then already held; each failure
     * replies with its own message and returns 0, and only when BindingVowAPI.addVow returns true
     * does it report success and return 1.
     */
    private static int addVow(CommandSourceStack source, LivingEntity entity, String vowId) {
        if (BindingVowRegistry.getVow(vowId).isEmpty()) {
            source.m_81352_(Component.m_237113_("Unknown Binding Vow ID: " + vowId));
            return 0;
        }
        //拦截已禁用的誓约
        if (BindingVowAPI.isVowDisabled(vowId)) {
            source.m_81352_(Component.m_237113_("This Binding Vow is globally disabled on the server."));
            return 0;
        }
        if (BindingVowAPI.hasVow(entity, vowId)) {
            source.m_81352_(Component.m_237113_(entity.m_7755_().getString() + " already has this vow."));
            return 0;
        }
        boolean added = BindingVowAPI.addVow(entity, vowId, true);
        if (added) {
            source.m_288197_(() -> Component.m_237113_("Bound vow " + vowId + " to " + entity.m_7755_().getString()), true);
            // Player targets also get a direct message; "§e" inside the text is Minecraft's
            // section-sign code that turns the ID yellow within the gold line.
            if (entity instanceof Player targetP) {
                targetP.m_213846_(Component.m_237113_("You entered into a Binding Vow: §e" + vowId).m_130940_(ChatFormatting.GOLD));
            }
            return 1;
        }
        return 0;
    }

    /**
     * Checks neither the registry nor the disabled state, so a globally disabled vow can still be
     * lifted; every false return, including one for an unknown ID, is reported as "does not have
     * vow".
     */
    private static int removeVow(CommandSourceStack source, LivingEntity entity, String vowId) {
        boolean removed = BindingVowAPI.removeVow(entity, vowId);
        if (removed) {
            source.m_288197_(() -> Component.m_237113_("Lifted vow " + vowId + " from " + entity.m_7755_().getString()), true);
            return 1;
        }
        source.m_81352_(Component.m_237113_(entity.m_7755_().getString() + " does not have vow: " + vowId));
        return 0;
    }
}
