/*
 * Keeps each living entity's Binding Vows in its persistent NBT data and runs the vow lifecycle:
 * one-sided adding, two-party mutual pacts, proposal and consent between players, removal,
 * breaking, mass voiding and backlash penalties. Vow definitions come from BindingVowRegistry by
 * ID. The entity itself stores only the IDs, an expiry time for each temporary vow and a partner
 * UUID for each pact, and all of these are matched ignoring case. A mutual pact starts in
 * proposeMutualVow. For a player target it stores a pending proposal that acceptMutualVow or
 * declineMutualVow later consume; a willing sorcerer mob seals at once, and sealing goes through
 * addMutualVow and the forced addVow path. Every server-side add or remove ends in syncVows, and a
 * static set of disabled IDs blocks adding and proposing.
 */
package net.ellazo.vow;

import java.util.ArrayList;
import java.util.List;

import net.ellazo.util.ChantHelper;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;
import net.welnofen.BindingVowRegistry;

/**
 * BindingVowAPI - Core API for managing Binding Vows.
 *
 * <h2>Storage</h2>
 * Active vow IDs are stored in NBT tag {@value #VOWS_TAG} as a ListTag of StringTag.
 *
 * <h2>Mutual Pacts (Contracts)</h2>
 * Mutual vows require two caster sorcerers to "seal the contract".
 * Both entities receive the vow and are linked by partner UUID.
 */
public class BindingVowAPI {
    /**
     * Persistent-data key of the live vow list. Each entry is a vow ID string in the casing the
     * vow itself reports, and lookups compare ignoring case.
     */
    public static final String VOWS_TAG = "jjclibrary.vows.active";
    /**
     * Key of a second ID list that is written alongside the live one on every add. removeVow drops
     * the ID from it as well, so it does not keep removed vows.
     */
    public static final String PREVIOUS_VOWS_TAG = "jjclibrary.vows.previous";
    /**
     * Prefix for per-vow expiry keys. addVow appends the upper-cased ID and stores an absolute
     * game time: game time 1000 plus a 2400-tick duration stores 3400.
     */
    public static final String EXPIRY_PREFIX = "jjclibrary_vow_exp_";
    /**
     * Prefix for per-vow partner keys. The value is the partner's UUID as a string, written on
     * both sides of a sealed pact.
     */
    public static final String PARTNER_PREFIX = "jjclibrary_vow_partner_";
    /**
     * These three pending keys live on the target player of a proposal. They hold the vow ID, the
     * proposer's UUID string and the game time after which acceptance is refused, and a newer
     * proposal overwrites them.
     */
    public static final String PENDING_VOW_TAG = "jjclibrary_pending_vow_id";
    public static final String PENDING_PROPOSER_TAG = "jjclibrary_pending_vow_proposer";
    public static final String PENDING_EXPIRY_TAG = "jjclibrary_pending_vow_time";

    /** Local cache of disabled vow IDs, stored upper-cased. */
    private static final java.util.Set<String> DISABLED_VOWS_CACHE = new java.util.HashSet<>();

    /**
     * Replaces the whole cache rather than merging, so IDs absent from the new list become enabled
     * again. Entries are upper-cased so that lookups ignore case.
     */
    public static void updateDisabledVowsCache(java.util.List<String> disabledList) {
        DISABLED_VOWS_CACHE.clear();
        for (String v : disabledList) {
            DISABLED_VOWS_CACHE.add(v.toUpperCase());
        }
    }

    /**
     * A null ID counts as not disabled. Any other ID is upper-cased to match the cache, so "abc"
     * and "ABC" give the same answer.
     */
    public static boolean isVowDisabled(String vowId) {
        if (vowId == null) return false;
        return DISABLED_VOWS_CACHE.contains(vowId.toUpperCase());
    }

    // ═══════════════════════════════════════════════════════════
    //  CHECK / QUERY
    // ═══════════════════════════════════════════════════════════

    public static boolean hasVow(LivingEntity entity, String vowId) {
        // An empty ID is never held, so callers can pass unset strings without handling them
        // first.
        if (entity == null || vowId == null || vowId.isEmpty()) return false;
        // Without a list under the key the entity holds no vows. The list is then read with string
        // elements, matching how addVow writes it.
        if (!entity.getPersistentData().m_128425_(VOWS_TAG, 9)) return false;
        ListTag list = entity.getPersistentData().m_128437_(VOWS_TAG, 8);
        for (int i = 0; i < list.size(); i++) {
            // The match ignores case, so an ID stored as "Oath" matches a query for "OATH".
            if (list.m_128778_(i).equalsIgnoreCase(vowId)) return true;
        }
        return false;
    }

    /**
     * Returns a fresh list in stored order and casing that callers may change freely. A null
     * entity or a missing tag gives an empty list, never null.
     */
    public static List<String> getActiveVowIds(LivingEntity entity) {
        List<String> result = new ArrayList<>();
        if (entity == null || !entity.getPersistentData().m_128425_(VOWS_TAG, 9))
            return result;
        ListTag list = entity.getPersistentData().m_128437_(VOWS_TAG, 8);
        for (int i = 0; i < list.size(); i++) {
            result.add(list.m_128778_(i));
        }
        return result;
    }

    public static List<IBindingVow> getActiveVows(LivingEntity entity) {
        List<IBindingVow> result = new ArrayList<>();
        if (entity == null) return result;
        // IDs with no registry entry are silently left out, so the result can be shorter than the
        // one from getActiveVowIds.
        for (String id : getActiveVowIds(entity)) {
            BindingVowRegistry.getVow(id).ifPresent(result::add);
        }
        return result;
    }

    // ═══════════════════════════════════════════════════════════
    //  ADD / REMOVE
    // ═══════════════════════════════════════════════════════════

    public static boolean addVow(LivingEntity entity, String vowId) {
        // Unforced add: every check applies, and mutual pacts are always refused on this path.
        return addVow(entity, vowId, false);
    }

    /**
     * The gates run in order: registry lookup, duplicate, disabled, pact type, criteria and
     * cooldown, conflicts, and last the cancellable Accept event. Nothing is written to the entity
     * until all of them pass, so a false return leaves its data as it was.
     */
    public static boolean addVow(LivingEntity entity, String vowId, boolean force) {
        if (entity == null || vowId == null) return false;
        IBindingVow vow = BindingVowRegistry.getVow(vowId).orElse(null);
        if (vow == null) return false;
        // The duplicate check still applies when forced, which lets addMutualVow roll back only
        // what it actually added.
        if (hasVow(entity, vowId)) return false;
        if (isVowDisabled(vowId)) return false;

        // Mutual Pacts cannot be added via the one-sided addVow path unless forced by the proposal system
        if (vow.getVowType() == VowType.MUTUAL_PACT && !force) {
            return false;
        }

        // Only check criteria and conflicts when NOT forced
        if (!force) {
            if (!vow.canAccept(entity)) return false;
            if (!vow.hasRequiredTechnique(entity)) return false;
            if (vow.isOnCooldown(entity)) return false;

            // Check conflicts both ways
            List<String> activeIds = getActiveVowIds(entity);
            // Conflicts are checked both ways because each vow lists only its own conflicts. A new
            // vow A that names active B is refused, and so is A when active B names A, even if A
            // lists nothing. Null lists and null entries are skipped.
            for (String activeId : activeIds) {
                // Check if the new vow conflicts with any active one
                List<String> conflicts = vow.getConflictingVows();
                if (conflicts != null) {
                    for (String c : conflicts) {
                        if (c != null && c.equalsIgnoreCase(activeId)) return false;
                    }
                }
                
                // Check if any active vow conflicts with the new one
                IBindingVow activeVow = BindingVowRegistry.getVow(activeId).orElse(null);
                // Active IDs missing from the registry cannot declare conflicts and are passed
                // over.
                if (activeVow != null) {
                    List<String> activeConflicts = activeVow.getConflictingVows();
                    if (activeConflicts != null) {
                        for (String c : activeConflicts) {
                            if (c != null && c.equalsIgnoreCase(vow.getVowId())) return false;
                        }
                    }
                }
            }
        }

        // A cancelled Accept leaves the entity untouched.
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.renvotor.BindingVowEvent.Accept(entity, vow))) return false;

        // Deduplicate and store (Replace-if-exists logic)
        net.minecraft.nbt.ListTag list = new net.minecraft.nbt.ListTag();
        // The list is rebuilt without any entry equal to the new ID ignoring case, and the new ID
        // is then appended in the vow's own casing. The list therefore never holds two spellings
        // of one vow.
        if (entity.getPersistentData().m_128425_(VOWS_TAG, 9)) {
            net.minecraft.nbt.ListTag existing = entity.getPersistentData().m_128437_(VOWS_TAG, 8);
            for (int i = 0; i < existing.size(); i++) {
                if (!existing.m_128778_(i).equalsIgnoreCase(vow.getVowId())) {
                    list.add(net.minecraft.nbt.StringTag.m_129297_(existing.m_128778_(i)));
                }
            }
        }
        list.add(net.minecraft.nbt.StringTag.m_129297_(vow.getVowId()));
        entity.getPersistentData().m_128365_(VOWS_TAG, list);

        // Update accumulative list (also deduplicated)
        net.minecraft.nbt.ListTag prevList = new net.minecraft.nbt.ListTag();
        // The second list is rebuilt the same way, so the ID moves to the end even if it was
        // already present.
        if (entity.getPersistentData().m_128425_(PREVIOUS_VOWS_TAG, 9)) {
            net.minecraft.nbt.ListTag existingPrev = entity.getPersistentData().m_128437_(PREVIOUS_VOWS_TAG, 8);
            for (int i = 0; i < existingPrev.size(); i++) {
                if (!existingPrev.m_128778_(i).equalsIgnoreCase(vow.getVowId())) {
                    prevList.add(net.minecraft.nbt.StringTag.m_129297_(existingPrev.m_128778_(i)));
                }
            }
        }
        prevList.add(net.minecraft.nbt.StringTag.m_129297_(vow.getVowId()));
        entity.getPersistentData().m_128365_(PREVIOUS_VOWS_TAG, prevList);

        // Set expiry if temporary
        if (vow.isTemporary()) {
            // The expiry key uses the upper-cased ID. removeVow clears both this form and the
            // as-stored form.
            entity.getPersistentData().m_128356_(EXPIRY_PREFIX + vow.getVowId().toUpperCase(),
                    entity.m_9236_().m_46467_() + vow.getDurationTicks());
        }

        // onAdd runs after the NBT is written, so the vow already sees itself as held. The sync
        // that follows runs only on the server side.
        vow.onAdd(entity);
        if (!entity.m_9236_().m_5776_()) {
            syncVows(entity);
        }
        return true;
    }

    /**
     * Attempt to forge a mutual pact between two entities.
     * Checks the second entity's prerequisites and that neither already holds the vow before sealing the contract.
     */
    public static boolean addMutualVow(LivingEntity entity1, LivingEntity entity2, String vowId) {
        // Only entity2's acceptance and technique checks run here; proposeMutualVow checks the
        // proposer's before calling in. Neither side's cooldown or conflicts are checked, because
        // both adds below are forced.
        if (entity1 == null || entity2 == null || vowId == null) return false;
        if (isVowDisabled(vowId)) return false;

        IBindingVow vow = BindingVowRegistry.getVow(vowId).orElse(null);
        if (vow == null) return false;

        // Check the second entity's conditions before sealing the pact
        if (!vow.canAccept(entity2)) return false;
        if (!vow.hasRequiredTechnique(entity2)) return false;

        // Independent checks
        if (hasVow(entity1, vowId) || hasVow(entity2, vowId)) return false;

        // Force-add both since the pact has already checked `canAccept` conditions
        boolean added1 = addVow(entity1, vowId, true);
        if (!added1) return false;

        // If the second add fails, for example because its Accept event is cancelled, the first
        // entity's vow is removed again so neither side holds it. That removal still runs the
        // vow's onRemove and the sync.
        boolean added2 = addVow(entity2, vowId, true);
        if (!added2) {
            removeVow(entity1, vowId); // rollback
            return false;
        }

        // Link the two entities
        setPartnerUUID(entity1, vowId, entity2.m_20149_());
        setPartnerUUID(entity2, vowId, entity1.m_20149_());

        // Vow sealed sound
        if (entity1.m_9236_() instanceof net.minecraft.server.level.ServerLevel sl) {
            // The sound plays at entity1's position, and only when entity1 is in a server level.
            sl.m_5594_(null, entity1.m_20183_(), net.minecraft.sounds.SoundEvents.f_11887_,
                    net.minecraft.sounds.SoundSource.PLAYERS, 1.2f, 1.0f);
        }

        return true;
    }

    // ═══════════════════════════════════════════════════════════
    //  PROPOSALS & CONSENT
    // ═══════════════════════════════════════════════════════════

    /**
     * Attempt to propose a mutual vow.
     * Enforces cooldowns and full criteria up-front before prompting the target.
     */
    public static boolean proposeMutualVow(ServerPlayer proposer, LivingEntity target, String vowId) {
        // Returns true when a proposal is sent to a player or a pact is sealed with a mob. For a
        // player target, true does not mean the pact exists yet.
        if (proposer == null || target == null || vowId == null) return false;
        if (proposer == target) return false; // Cannot make a pact with yourself
        if (isVowDisabled(vowId)) return false;

        IBindingVow vow = BindingVowRegistry.getVow(vowId).orElse(null);
        // Only MUTUAL_PACT vows can be proposed; other types are refused without a message.
        if (vow == null || vow.getVowType() != VowType.MUTUAL_PACT) return false;

        // Must be close enough to them (within 16 blocks)
        if (proposer.m_20280_(target) > 16.0 * 16.0) {
            // The distance is compared squared, so 16 blocks gives a limit of 256 and a target 17
            // blocks away (289) is refused.
            proposer.m_213846_(Component.m_237113_("Target is too far away to negotiate a Binding Vow.").m_130940_(ChatFormatting.RED));
            return false;
        }

        // Proposer checks first
        if (hasVow(proposer, vowId)) {
            proposer.m_213846_(Component.m_237113_("You already have this Mutual Vow active.").m_130940_(ChatFormatting.RED));
            return false;
        }
        if (hasVow(target, vowId)) {
            proposer.m_213846_(Component.m_237113_(target.m_5446_().getString() + " already has this Mutual Vow.").m_130940_(ChatFormatting.RED));
            return false;
        }
        // The cooldown is checked only for the proposer, not for the target.
        if (vow.isOnCooldown(proposer)) {
            // The remaining cooldown is in ticks and is shown in seconds using integer division,
            // with a floor of 1. So 130 ticks shows 6s, and 10 ticks shows 1s rather than 0s.
            long rem = Math.max(1, vow.getRemainingCooldown(proposer) / 20);
            proposer.m_213846_(Component.m_237113_("This Binding Vow is on cooldown (" + rem + "s remaining)").m_130940_(ChatFormatting.RED));
            return false;
        }
        if (!vow.canAccept(proposer) || !vow.hasRequiredTechnique(proposer)) {
            proposer.m_213846_(Component.m_237113_("You do not meet the prerequisites for this Mutual Vow.").m_130940_(ChatFormatting.RED));
            return false;
        }

        // Target checks next
        if (!vow.canAccept(target) || !vow.hasRequiredTechnique(target)) {
            proposer.m_213846_(Component.m_237113_(target.m_5446_().getString() + " does not meet the prerequisites for this Mutual Vow.").m_130940_(ChatFormatting.RED));
            return false;
        }

        // Target is a player
        if (target instanceof ServerPlayer targetPlayer) {
            // Pending state is written on the target only, so a player holds at most one proposal
            // and a newer one from anyone replaces it.
            targetPlayer.getPersistentData().m_128359_(PENDING_VOW_TAG, vow.getVowId());
            targetPlayer.getPersistentData().m_128359_(PENDING_PROPOSER_TAG, proposer.m_20149_());
            // Expiry is 600 ticks after the current game time. A proposal made at 1000 can be
            // accepted up to game time 1600 and is refused from 1601.
            targetPlayer.getPersistentData().m_128356_(PENDING_EXPIRY_TAG, targetPlayer.m_9236_().m_46467_() + 600L); // 30 seconds expiry

            targetPlayer.m_213846_(Component.m_237113_("=== BINDING VOW PROPOSAL ===").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD));
            targetPlayer.m_213846_(Component.m_237113_(proposer.m_5446_().getString() + " proposes a Mutual Pact: ").m_130940_(ChatFormatting.YELLOW)
                    .m_7220_(vow.getDisplayName()));
            targetPlayer.m_213846_(Component.m_237113_("Terms: ").m_130940_(ChatFormatting.GRAY)
                    .m_7220_(vow.getDescription()));
            
            // Clicking a button makes the client run /vow accept or /vow decline as a chat
            // command, and the hover text explains each button.
            targetPlayer.m_213846_(net.minecraft.network.chat.Component.m_237113_(" ")
                .m_7220_(net.minecraft.network.chat.Component.m_237113_("[ACCEPT]").m_130938_(style -> style.m_131140_(net.minecraft.ChatFormatting.GREEN).m_131136_(true).m_131142_(new net.minecraft.network.chat.ClickEvent(net.minecraft.network.chat.ClickEvent.Action.RUN_COMMAND, "/vow accept")).m_131144_(new net.minecraft.network.chat.HoverEvent(net.minecraft.network.chat.HoverEvent.Action.f_130831_, net.minecraft.network.chat.Component.m_237113_("Click to seal this Binding Vow contract")))))
                .m_130946_("  ")
                .m_7220_(net.minecraft.network.chat.Component.m_237113_("[DECLINE]").m_130938_(style -> style.m_131140_(net.minecraft.ChatFormatting.RED).m_131136_(true).m_131142_(new net.minecraft.network.chat.ClickEvent(net.minecraft.network.chat.ClickEvent.Action.RUN_COMMAND, "/vow decline")).m_131144_(new net.minecraft.network.chat.HoverEvent(net.minecraft.network.chat.HoverEvent.Action.f_130831_, net.minecraft.network.chat.Component.m_237113_("Click to reject this proposal"))))));

            proposer.m_213846_(Component.m_237113_("Proposal sent to " + targetPlayer.m_5446_().getString() + ". Awaiting their consent...").m_130940_(ChatFormatting.YELLOW));
            return true;
        } else {
            // Target is NPC/Mob
            ResourceLocation mobId = ForgeRegistries.ENTITY_TYPES.getKey(target.m_6095_());
            // A mob can make a pact if either persistent-data flag is set, it has positive curse
            // power, it has any MobLevel key, or its entity type maps to a technique number above
            // zero.
            boolean isSorcerer = target.getPersistentData().m_128471_("JujutsuSorcerer")
                    || target.getPersistentData().m_128471_("CurseUser")
                    || target.getPersistentData().m_128459_("MobCursePower") > 0.0
                    || target.getPersistentData().m_128441_("MobLevel")
                    || (mobId != null && net.ellazo.JJCLibraryAPI.getTechniqueForMob(mobId) > 0);

            if (!isSorcerer) {
                proposer.m_213846_(Component.m_237113_("This entity lacks the intellect or cursed energy to enter a Binding Vow.").m_130940_(ChatFormatting.RED));
                return false;
            }

            // A mob whose current target is the proposer refuses with a speech bubble. Any other
            // sorcerer mob agrees at once.
            if (target instanceof net.minecraft.world.entity.Mob mob && mob.m_5448_() == proposer) {
                ChantHelper.broadcastMangaBubble(target, "A contract with an enemy? Die first!", 50);
                proposer.m_213846_(Component.m_237113_(target.m_5446_().getString() + " rejects your proposal. They are hostile toward you.").m_130940_(ChatFormatting.RED));
                return false;
            }

            // Non-hostile sorcerer NPCs consent
            ChantHelper.broadcastMangaBubble(target, "A mutual pact? Very well. Dare not break your word.", 60);
            
            // Seal the contract instantly because proposer & target meet prerequisites!
            boolean sealed = addMutualVow(proposer, target, vow.getVowId());
            // On failure no message is sent here, though the mob's agreement bubble has already
            // been shown.
            if (sealed) {
                proposer.m_213846_(Component.m_237113_("Contract sealed with " + target.m_5446_().getString() + "!").m_130940_(ChatFormatting.GREEN));
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Accept a mutual vow proposal.
     */
    public static boolean acceptMutualVow(ServerPlayer responder) {
        if (responder == null) return false;

        // Missing keys read as an empty string and a zero time, so a player with no proposal fails
        // the check below. A missing expiry of 0 also counts as expired once game time is above
        // zero.
        String vowId = responder.getPersistentData().m_128461_(PENDING_VOW_TAG);
        String proposerUuidStr = responder.getPersistentData().m_128461_(PENDING_PROPOSER_TAG);
        long expiry = responder.getPersistentData().m_128454_(PENDING_EXPIRY_TAG);

        // Stale or partial pending data is cleared before the message is sent, so the next
        // proposal starts clean.
        if (vowId.isEmpty() || proposerUuidStr.isEmpty() || responder.m_9236_().m_46467_() > expiry) {
            clearPendingProposal(responder);
            responder.m_213846_(Component.m_237113_("You have no pending Binding Vow proposals (or it expired).").m_130940_(ChatFormatting.RED));
            return false;
        }

        try {
            java.util.UUID proposerUuid = java.util.UUID.fromString(proposerUuidStr);
            // The proposer is looked up by UUID among the server's online players. They must be
            // found, alive, and within 16 blocks (256 squared) of the responder.
            ServerPlayer proposer = responder.f_8924_.m_6846_().m_11259_(proposerUuid);
            if (proposer == null || !proposer.m_6084_() || proposer.m_20280_(responder) > 16.0 * 16.0) {
                clearPendingProposal(responder);
                responder.m_213846_(Component.m_237113_("The proposer is offline or too far away.").m_130940_(ChatFormatting.RED));
                return false;
            }

            IBindingVow vow = BindingVowRegistry.getVow(vowId).orElse(null);
            if (vow == null) {
                clearPendingProposal(responder);
                return false;
            }

            // Seal the contract
            boolean sealed = addMutualVow(proposer, responder, vowId);
            // The proposal is consumed whether or not sealing succeeded, so a failed accept cannot
            // be retried without a new proposal.
            clearPendingProposal(responder);

            if (sealed) {
                Component sealedMsg = Component.m_237113_("BINDING VOW SEALED: ").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD)
                        .m_7220_(Component.m_237113_(proposer.m_5446_().getString() + " & " + responder.m_5446_().getString() + " are now bound by ").m_130940_(ChatFormatting.YELLOW))
                        .m_7220_(vow.getDisplayName());
                // Both parties receive the same message object.
                proposer.m_213846_(sealedMsg);
                responder.m_213846_(sealedMsg);

                // The sealing sound plays at the responder's position in their level.
                if (responder.m_284548_() != null) {
                    responder.m_284548_().m_5594_(null, responder.m_20183_(), net.minecraft.sounds.SoundEvents.f_12496_, net.minecraft.sounds.SoundSource.PLAYERS, 1.0F, 1.0F);
                }
                return true;
            } else {
                responder.m_213846_(Component.m_237113_("Failed to seal contract: Requirements not met or conflicting vows.").m_130940_(ChatFormatting.RED));
                return false;
            }
        } catch (Exception e) {
            // Any exception, including one from a malformed UUID string, just drops the proposal
            // and returns false without a message.
            clearPendingProposal(responder);
            return false;
        }
    }

    /**
     * Works even when nothing is pending: the data is cleared and the decline message is still
     * shown. The proposer is told only if the stored UUID parses and they are online.
     */
    public static void declineMutualVow(ServerPlayer responder) {
        if (responder == null) return;
        String proposerUuidStr = responder.getPersistentData().m_128461_(PENDING_PROPOSER_TAG);
        clearPendingProposal(responder);
        responder.m_213846_(Component.m_237113_("Declined Binding Vow proposal.").m_130940_(ChatFormatting.GRAY));

        if (!proposerUuidStr.isEmpty()) {
            try {
                java.util.UUID proposerUuid = java.util.UUID.fromString(proposerUuidStr);
                ServerPlayer proposer = responder.f_8924_.m_6846_().m_11259_(proposerUuid);
                if (proposer != null) {
                    proposer.m_213846_(Component.m_237113_(responder.m_5446_().getString() + " declined your Binding Vow proposal.").m_130940_(ChatFormatting.RED));
                }
            } catch (Exception e) {}
        }
    }

    /**
     * Removes all three pending keys together, so a partly cleared proposal never remains.
     */
    private static void clearPendingProposal(LivingEntity entity) {
        entity.getPersistentData().m_128473_(PENDING_VOW_TAG);
        entity.getPersistentData().m_128473_(PENDING_PROPOSER_TAG);
        entity.getPersistentData().m_128473_(PENDING_EXPIRY_TAG);
    }

    /**
     * Removes only the first match ignoring case, then uses its stored spelling to clear the
     * expiry and partner keys in both upper-cased and as-stored form. A stored "Oath" clears
     * suffixes "OATH" and "Oath". Only this entity's data changes, so a partner keeps its own
     * side.
     */
    public static boolean removeVow(LivingEntity entity, String vowId) {
        if (entity == null || vowId == null) return false;
        if (!entity.getPersistentData().m_128425_(VOWS_TAG, 9)) return false;
        ListTag list = entity.getPersistentData().m_128437_(VOWS_TAG, 8);

        int removeIndex = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.m_128778_(i).equalsIgnoreCase(vowId)) {
                removeIndex = i;
                break;
            }
        }

        if (removeIndex == -1) return false;
        String actualId = list.m_128778_(removeIndex);
        list.remove(removeIndex);
        entity.getPersistentData().m_128365_(VOWS_TAG, list);

        // Also remove from accumulative list
        if (entity.getPersistentData().m_128425_(PREVIOUS_VOWS_TAG, 9)) {
            ListTag prevList = entity.getPersistentData().m_128437_(PREVIOUS_VOWS_TAG, 8);
            // The first matching entry is also dropped from the second list, so after removal the
            // ID is absent from both lists.
            for (int i = 0; i < prevList.size(); i++) {
                if (prevList.m_128778_(i).equalsIgnoreCase(vowId)) {
                    prevList.remove(i);
                    break;
                }
            }
            entity.getPersistentData().m_128365_(PREVIOUS_VOWS_TAG, prevList);
        }

        entity.getPersistentData().m_128473_(EXPIRY_PREFIX + actualId.toUpperCase());
        entity.getPersistentData().m_128473_(EXPIRY_PREFIX + actualId);
        entity.getPersistentData().m_128473_(PARTNER_PREFIX + actualId.toUpperCase());
        entity.getPersistentData().m_128473_(PARTNER_PREFIX + actualId);

        // onRemove runs after every key is cleared, using the stored spelling for the registry
        // lookup. An ID missing from the registry is still removed but gets no callback.
        BindingVowRegistry.getVow(actualId).ifPresent(v -> v.onRemove(entity));
        if (!entity.m_9236_().m_5776_()) {
            syncVows(entity);
        }
        return true;
    }

    /**
     * Force break a vow. Fires the vow's onVowBroken event and removes it.
     * If the vow has a linked partner, the partner's vow is also removed.
     */
    public static boolean breakVow(LivingEntity entity, String vowId) {
        // Order: canBreak, then the cancellable Break event, then the partner is cleared, then
        // onVowBroken on this entity, then removal. A false return from any gate leaves both sides
        // untouched, and no backlash is applied here.
        if (entity == null || vowId == null) return false;
        IBindingVow vow = BindingVowRegistry.getVow(vowId).orElse(null);
        if (vow == null || !hasVow(entity, vowId)) return false;
        
        if (!vow.canBreak(entity)) return false;
        // A cancelled Break leaves the vow and its partner untouched.
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.renvotor.BindingVowEvent.Break(entity, vow))) return false;

        // Handle Mutual Vow Partner Nullification
        String partnerUuidStr = getPartnerUUID(entity, vowId);
        // A partner is reached only if it is loaded as an entity in this entity's server level;
        // otherwise the partner keeps its vow record.
        if (partnerUuidStr != null && !partnerUuidStr.isEmpty() && entity.m_9236_() instanceof ServerLevel sl) {
            try {
                // A malformed stored UUID throws IllegalArgumentException. It is swallowed, so
                // this entity's own break still goes ahead.
                java.util.UUID partnerUuid = java.util.UUID.fromString(partnerUuidStr);
                Entity partnerEntity = sl.m_8791_(partnerUuid);
                if (partnerEntity instanceof LivingEntity partnerLiving) {
                    // Inform partner
                    if (partnerLiving instanceof Player partnerPlayer) {
                        partnerPlayer.m_213846_(Component.m_237113_("Your pact partner ")
                                .m_7220_(entity.m_5446_())
                                .m_130946_(" has broken your mutual Binding Vow: ")
                                .m_7220_(vow.getDisplayName())
                                .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD));
                    }
                    // The partner side goes through removeVow, not breakVow. It gets onRemove, but
                    // no canBreak check, Break event or onVowBroken.
                    removeVow(partnerLiving, vowId); // Forcefully destroy partner's vow link
                }
            } catch (IllegalArgumentException e) {}
        }

        // Trigger vow logic
        vow.onVowBroken(entity);

        // Removal comes after onVowBroken, so the handler still sees the vow as held. The removal
        // then also fires onRemove.
        removeVow(entity, vowId);
        return true;
    }

    /**
     * Nullify all mutual vows on an entity.
     */
    public static List<String> nullifyMutualVows(LivingEntity entity) {
        List<String> nullified = new ArrayList<>();
        if (entity == null) return nullified;

        // Works on a snapshot list, so removing vows inside the loop does not disturb iteration.
        List<IBindingVow> active = getActiveVows(entity);
        for (IBindingVow vow : active) {
            // A vow counts as mutual if its type says so or if any partner link is stored for it.
            // A link left on another vow type is therefore nullified too.
            if (vow.getVowType() == VowType.MUTUAL_PACT || getPartnerUUID(entity, vow.getVowId()) != null) {
                String partnerUuidStr = getPartnerUUID(entity, vow.getVowId());
                if (partnerUuidStr != null && !partnerUuidStr.isEmpty() && entity.m_9236_() instanceof ServerLevel sl) {
                    try {
                        java.util.UUID partnerUuid = java.util.UUID.fromString(partnerUuidStr);
                        Entity partnerEntity = sl.m_8791_(partnerUuid);
                        if (partnerEntity instanceof LivingEntity partnerLiving) {
                            if (partnerLiving instanceof Player partnerPlayer) {
                                partnerPlayer.m_213846_(Component.m_237113_("Your mutual Binding Vow with ")
                                        .m_7220_(entity.m_5446_())
                                        .m_130946_(" (")
                                        .m_7220_(vow.getDisplayName())
                                        .m_130946_(") was rendered null and void.")
                                        .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
                            }
                            removeVow(partnerLiving, vow.getVowId());
                        }
                    } catch (IllegalArgumentException e) {}
                }
                // The entity's own vow is removed even when the partner was not found or the UUID
                // was bad, and its ID is added to the result.
                removeVow(entity, vow.getVowId());
                nullified.add(vow.getVowId());
            }
        }
        return nullified;
    }

    /**
     * Void ALL vows on a body when it gets body-hopped.
     * Self-contract vows are lost entirely. Mutual vows nullify partner too.
     */
    public static List<String> voidAllVowsOnBodyHop(LivingEntity entity) {
        // Returns every removed ID, mutual ones first. An entity with pact P and self vows A and B
        // gives P, then A and B in stored order.
        List<String> voided = new ArrayList<>();
        if (entity == null) return voided;

        // Nullify mutual vows on both sides first
        voided.addAll(nullifyMutualVows(entity));

        // Void all remaining (self-contract) vows
        List<String> ids = new ArrayList<>(getActiveVowIds(entity));
        // Iterates a copy of the remaining IDs, while each removeVow rewrites the stored list.
        for (String vowId : ids) {
            removeVow(entity, vowId);
            voided.add(vowId);
        }
        return voided;
    }

    /**
     * Handle technique swap for all active vows.
     */
    public static void onTechniqueSwapped(LivingEntity entity, int oldTechId, int newTechId) {
        // Client-side calls do nothing. Each active vow found in the registry receives the old and
        // new technique numbers.
        if (entity == null || entity.m_9236_().m_5776_()) return;
        for (IBindingVow vow : getActiveVows(entity)) {
            vow.onTechniqueSwap(entity, oldTechId, newTechId);
        }
    }

    /**
     * Apply strict backlash deterministic consequences for breaking a vow.
     */
    public static void applyBacklash(LivingEntity entity, IBindingVow vow) {
        // NONE and client-side calls apply nothing, not even the vow cooldown. DIVINE_RETRIBUTION
        // matches every branch below, so it gets fatigue, burnout, drain and damage together.
        if (entity == null || vow == null) return;
        BacklashType backlash = vow.getBacklashType();
        if (backlash == BacklashType.NONE) return;
        Level world = entity.m_9236_();
        if (world.m_5776_()) return;

        // Fatigue
        if (backlash == BacklashType.FATIGUE || backlash == BacklashType.DIVINE_RETRIBUTION) {
            // Lasts 6000 ticks, which is five minutes at 20 ticks per second, at amplifier 0. Both
            // flags are off: not ambient and no particles.
            entity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.FATIGUE.get(), 6000, 0, false, false));
        }

        // Burnout (Strong CD penalty)
        if (backlash == BacklashType.BURNOUT || backlash == BacklashType.DIVINE_RETRIBUTION) {
            // Both cooldown effects last 600 ticks (30 seconds), and the combat one is at
            // amplifier 1, which is level II.
            entity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), 600, 0, false, false));
            entity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get(), 600, 1, false, false));
        }

        // CE Drain
        if (backlash == BacklashType.CE_DRAIN || backlash == BacklashType.DIVINE_RETRIBUTION) {
            if (entity instanceof Player player) {
                // A player loses all cursed energy through the capability, which is then synced.
                // If the capability is absent, nothing happens to the player.
                player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(capability -> {
                    capability.PlayerCursePower = 0;
                    capability.PlayerCursePowerChange = 0;
                    capability.syncPlayerVariables(player);
                });
            } else {
                // Mobs keep cursed energy in persistent data under these keys, so those are zeroed
                // instead.
                entity.getPersistentData().m_128347_("MobCursePower", 0.0);
                entity.getPersistentData().m_128347_("MobCursePowerChange", 0.0);
            }
        }

        // Damage
        if (backlash == BacklashType.DAMAGE || backlash == BacklashType.DIVINE_RETRIBUTION) {
            // Damage is 40% of max health with a floor of 20. Max health 100 gives 40; max health
            // 30 gives 12, which is raised to 20.
            float backlashDamage = Math.max(entity.m_21233_() * 0.4f, 20.0f); // 40% max HP or at least 10 hearts
            try {
                // The damage type is looked up by key in the level's registry. If the lookup or
                // the hurt call throws, generic damage of the same amount is dealt instead.
                net.minecraft.world.damagesource.DamageSource src = new net.minecraft.world.damagesource.DamageSource(
                    world.m_9598_().m_175515_(net.minecraft.core.registries.Registries.f_268580_)
                        .m_246971_(net.minecraft.resources.ResourceKey.m_135785_(net.minecraft.core.registries.Registries.f_268580_, new ResourceLocation("jujutsucraft:damage_combat")))
                );
                entity.m_6469_(src, backlashDamage);
            } catch (Exception e) {
                // Fallback to standard generic damage
                entity.m_6469_(entity.m_269291_().m_269425_(), backlashDamage);
            }
        }

        // Apply vow-specific cooldown
        vow.applyCooldown(entity);
    }

    // ═══════════════════════════════════════════════════════════
    //  PARTNER UUID MAPPING (for Mutual Vows)
    // ═══════════════════════════════════════════════════════════

    public static void setPartnerUUID(LivingEntity entity, String vowId, String partnerUuid) {
        // The partner UUID is stored under the upper-cased ID, so getPartnerUUID matches whatever
        // casing the caller passes.
        if (entity == null || vowId == null) return;
        entity.getPersistentData().m_128359_(PARTNER_PREFIX + vowId.toUpperCase(), partnerUuid);
    }

    /**
     * Returns null, not an empty string, when no link exists. The upper-cased key is tried first
     * and the exact-casing key is a fallback, matching the two forms removeVow clears.
     */
    public static String getPartnerUUID(LivingEntity entity, String vowId) {
        if (entity == null || vowId == null) return null;
        String keyUpper = PARTNER_PREFIX + vowId.toUpperCase();
        String keyNormal = PARTNER_PREFIX + vowId;

        if (entity.getPersistentData().m_128441_(keyUpper)) {
            return entity.getPersistentData().m_128461_(keyUpper);
        }
        if (entity.getPersistentData().m_128441_(keyNormal)) {
            return entity.getPersistentData().m_128461_(keyNormal);
        }
        return null;
    }

    public static void syncVows(LivingEntity entity) {
        // Client-side calls return at once. The packet carries the entity's numeric ID and the
        // list from getActiveVowIds, so an entity with no vows sends an empty list rather than
        // nothing.
        if (entity.m_9236_().m_5776_()) return;
        List<String> vows = getActiveVowIds(entity);
        net.ixtero.PacketHandler.sendToTrackingAndSelf(new net.ixtero.client.S2CSyncBindingVowsPacket(entity.m_19879_(), vows), entity);
    }
}
