/*
 * Forge listeners that run binding vows on the server and keep clients in step with them.
 * onServerStarted loads the disabled-vow cache from saved config. onLivingTick records technique
 * swaps, then calls handleVowLifecycle, which compares the active vow ids with the set stored
 * under "jjclibrary.vows.previous" and fires onAdd or onRemove for the differences. It then walks
 * the active vows, dropping disabled, technique-mismatched, expired or violated ones and ticking
 * the rest. Hurt events go to the victim's and the attacker's vows, clone copies vow NBT to the
 * new player, and respawn, login and tracking send vow state and mob stats to clients.
 */
package net.renvotor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import net.ellazo.vow.BindingVowAPI;
import net.ellazo.vow.IBindingVow;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.ixtero.PacketHandler;
import net.ixtero.client.S2CSyncDisabledVowsPacket;
import net.ixtero.client.S2CSyncMobStatPacket;
import net.welnofen.BindingVowRegistry;
import net.welnofen.MobEffectsRegistry;
import net.obmetra.data.VowConfigData;

/**
 * The listener methods are not static, so an instance of this class must be registered on the
 * event bus; registering the class alone would leave them unused.
 */
public class BindingVowEventHandler {

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        // The disabled ids come from the VowConfigData of the level returned by m_129783_, and
        // they are put into a new list before being handed to the API cache.
        VowConfigData data = VowConfigData.get(event.getServer().m_129783_());
        BindingVowAPI.updateDisabledVowsCache(new ArrayList<>(data.getDisabledVows()));
    }

    @SubscribeEvent
    public void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // When the level's m_5776_ is true the whole tick is skipped, so none of the technique
        // tracking or vow handling below runs for that level.
        if (entity.m_9236_().m_5776_())
            return;

        // The technique defaults to 0 when a player has no variables capability. Players read it
        // from the capability, other entities read the "MobCurseTechnique" double from persistent
        // data, and both are cut to an int.
        int currentTech = 0;
        if (entity instanceof Player player) {
            var vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null)
                    .orElse(null);
            if (vars != null) {
                currentTech = (int) vars.PlayerCurseTechnique;
            }
        } else {
            currentTech = (int) entity.getPersistentData().m_128459_("MobCurseTechnique");
        }

        // On the first tick the value is only stored, so the starting technique is never reported
        // as a swap. Later, if 3 is stored and the entity now has 7, the code stores 7 and calls
        // onTechniqueSwapped(entity, 3, 7) once.
        if (entity.getPersistentData().m_128441_("jjclibrary_last_tracked_tech")) {
            int lastTech = entity.getPersistentData().m_128451_("jjclibrary_last_tracked_tech");
            if (lastTech != currentTech) {
                entity.getPersistentData().m_128405_("jjclibrary_last_tracked_tech", currentTech);
                BindingVowAPI.onTechniqueSwapped(entity, lastTech, currentTech);
            }
        } else {
            entity.getPersistentData().m_128405_("jjclibrary_last_tracked_tech", currentTech);
        }

        // The lifecycle diff runs before the loop below, so a vow the loop removes on this tick
        // gets its onRemove on the next tick.
        handleVowLifecycle(entity);

        // Each vow is checked in this order: disabled, missing required technique, expired,
        // violated. Every removal ends with continue, so a removed vow is neither ticked nor shown
        // a cooldown effect. An empty required-technique list means the vow has no technique
        // requirement.
        for (IBindingVow vow : BindingVowAPI.getActiveVows(entity)) {
            if (BindingVowAPI.isVowDisabled(vow.getVowId())) {
                BindingVowAPI.removeVow(entity, vow.getVowId());
                continue;
            }

            if (!vow.getRequiredTechniqueIds().isEmpty() && !vow.hasRequiredTechnique(entity)) {
                BindingVowAPI.removeVow(entity, vow.getVowId());
                continue;
            }

            // Expire is posted before the cooldown is applied and before the vow is removed, so
            // listeners still find the vow on the entity. The event cannot be cancelled, so
            // nothing stops the removal.
            if (vow.isTemporary()) {
                long remaining = vow.getRemainingDuration(entity);
                if (remaining <= 0) {
                    MinecraftForge.EVENT_BUS.post(new BindingVowEvent.Expire(entity, vow));
                    vow.applyCooldown(entity);
                    BindingVowAPI.removeVow(entity, vow.getVowId());
                    continue;
                }
            }

            // A cancelled violation falls through to onEntityTick in the same pass.
            if (vow.isViolated(entity)) {
                // Forge post returns true when a listener cancels; a cancelled violation leaves
                // the vow running, otherwise the violation is applied and the vow removed.
                if (!MinecraftForge.EVENT_BUS.post(new BindingVowEvent.Violate(entity, vow))) {
                    vow.onVowViolated(entity);
                    BindingVowAPI.removeVow(entity, vow.getVowId());
                    continue;
                }
            }
            vow.onEntityTick(entity);

            // Update cooldown visualization
            // Cooldown key holds an absolute game time; e.g. stored 1200 at time 1000 leaves 200
            // ticks.
            long remaining = vow.getRemainingCooldown(entity);
            // The effect is only added or refreshed while the cooldown is positive. Nothing here
            // removes it once the cooldown is over.
            if (remaining > 0) {
                MobEffectInstance currentEffect = entity
                        .m_21124_(MobEffectsRegistry.BINDING_VOW_COOLDOWN.get());
                // The 40-tick slack stops the effect being reapplied on every tick. With 200 ticks
                // remaining, an effect whose m_19557_ is 170 is kept, because 170 is not below
                // 160. One at 150 is replaced by a new 200-tick instance. The long remaining value
                // is cast to int for the effect.
                if (currentEffect == null || currentEffect.m_19557_() < remaining - 40) { // Refresh if missing or behind
                    entity.m_7292_(new MobEffectInstance(
                            MobEffectsRegistry.BINDING_VOW_COOLDOWN.get(), (int) remaining, 0, false, false, true));
                }
            }
        }
    }

    @SubscribeEvent
    public void onLivingHurt(LivingHurtEvent event) {
        // This uses the same level guard as onLivingTick, so hurt hooks are skipped on any level
        // where that tick is skipped.
        if (event.getEntity().m_9236_().m_5776_())
            return;

        LivingEntity victim = event.getEntity();
        // The victim's vows get onEntityHurt first. The attacker's vows then get onEntityAttack
        // with the same event object, so they see any change the victim's hooks made to it.
        for (IBindingVow vow : BindingVowAPI.getActiveVows(victim)) {
            vow.onEntityHurt(event, victim);
        }

        // The attacker hooks run only when the source's m_7639_ is a LivingEntity. For any other
        // source only the victim's hooks run.
        if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
            for (IBindingVow vow : BindingVowAPI.getActiveVows(attacker)) {
                vow.onEntityAttack(event, attacker);
            }
        }
    }

    /**
     * Vows are matched by id. An id that BindingVowRegistry cannot resolve gets no hook but is
     * still written into the stored set. The stored list is rewritten, and syncVows called, only
     * when the two sets differ, so an entity whose vows did not change causes no NBT write and no
     * sync.
     */
    private static void handleVowLifecycle(LivingEntity entity) {
        Set<String> currentVows = new HashSet<>(BindingVowAPI.getActiveVowIds(entity));
        Set<String> previousVows = getPreviousVows(entity);

        // Vows removed
        Set<String> removed = new HashSet<>(previousVows);
        removed.removeAll(currentVows);
        for (String vowId : removed) {
            // All onRemove calls happen before any onAdd call. Within each group the order follows
            // HashSet iteration and is not fixed.
            BindingVowRegistry.getVow(vowId).ifPresent(vow -> vow.onRemove(entity));
        }

        // Vows added
        Set<String> added = new HashSet<>(currentVows);
        added.removeAll(previousVows);
        for (String vowId : added) {
            BindingVowRegistry.getVow(vowId).ifPresent(vow -> vow.onAdd(entity));
        }

        if (!currentVows.equals(previousVows)) {
            ListTag list = new ListTag();
            for (String id : currentVows) {
                list.add(StringTag.m_129297_(id));
            }
            entity.getPersistentData().m_128365_("jjclibrary.vows.previous", list);
            BindingVowAPI.syncVows(entity);
        }
    }

    /**
     * The method returns an empty set when the key is missing or is not a list (type 9). In that
     * case every active vow counts as newly added on that tick. List elements are read as strings
     * (type 8).
     */
    private static Set<String> getPreviousVows(LivingEntity entity) {
        Set<String> vows = new HashSet<>();
        if (entity.getPersistentData().m_128425_("jjclibrary.vows.previous", 9)) {
            ListTag list = entity.getPersistentData().m_128437_("jjclibrary.vows.previous", 8);
            for (int i = 0; i < list.size(); i++) {
                vows.add(list.m_128778_(i));
            }
        }
        return vows;
    }

    /**
     * Only the active list, the previous list and keys with the cd, exp or partner prefix are
     * carried over. The previous list matters: without it getPreviousVows on the new player would
     * return an empty set, and every active id would get onAdd again.
     */
    @SubscribeEvent
    public void onPlayerClone(PlayerEvent.Clone event) {
        CompoundTag oldNbt = event.getOriginal().getPersistentData();
        CompoundTag newNbt = event.getEntity().getPersistentData();

        if (oldNbt.m_128425_("jjclibrary.vows.active", 9)) { // Tag.TAG_LIST
            newNbt.m_128365_("jjclibrary.vows.active",
                    oldNbt.m_128437_("jjclibrary.vows.active", 8).m_6426_()); // Tag.TAG_STRING
        }
        if (oldNbt.m_128425_("jjclibrary.vows.previous", 9)) {
            newNbt.m_128365_("jjclibrary.vows.previous", oldNbt.m_128437_("jjclibrary.vows.previous", 8).m_6426_());
        }

        // Also copy the per-vow cd, exp and partner entries
        for (String key : oldNbt.m_128431_()) {
            // Matching on the prefix copies the per-vow entries whatever id follows the prefix, so
            // this loop does not need the list of vow ids.
            if (key.startsWith("jjclibrary_vow_cd_") || key.startsWith("jjclibrary_vow_exp_")
                    || key.startsWith("jjclibrary_vow_partner_")) {
                newNbt.m_128365_(key, oldNbt.m_128423_(key).m_6426_());
            }
        }
    }

    @SubscribeEvent
    public void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // On respawn only the player's vows are sent again; the disabled-vow list is sent at
            // login.
            BindingVowAPI.syncVows(player);
        }
    }

    @SubscribeEvent
    public void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            BindingVowAPI.syncVows(player);
            // The disabled list is read from the VowConfigData of the level returned by the
            // player's m_284548_. The client therefore gets the same ids that the server cache was
            // loaded with.
            VowConfigData data = VowConfigData.get(player.m_284548_());
            PacketHandler.sendToPlayer(
                    new S2CSyncDisabledVowsPacket(new ArrayList<>(data.getDisabledVows())),
                    player);
        }
    }

    @SubscribeEvent
    public void onStartTracking(PlayerEvent.StartTracking event) {
        // Whenever a server player starts watching a living entity, that entity's vows are synced,
        // whether or not it is a player.
        if (event.getTarget() instanceof LivingEntity target && event.getEntity() instanceof ServerPlayer player) {
            BindingVowAPI.syncVows(target);
            // A mob's stats live in its persistent data, which clients never get; the watcher is
            // sent the ones this mob has.
            if (!(target instanceof Player)) {
                // Only keys the mob actually has are copied, so a mob with none of them sends an
                // empty compound. The packet names the mob by its m_19879_ value.
                CompoundTag stats = new CompoundTag();
                for (String key : new String[] {"JujutsuSorcerer", "CurseUser", "MobCursePower", "MobLevel", "MobCurseTechnique"}) {
                    if (target.getPersistentData().m_128441_(key)) stats.m_128365_(key, target.getPersistentData().m_128423_(key).m_6426_());
                }
                PacketHandler.sendToPlayer(new S2CSyncMobStatPacket(target.m_19879_(), stats), player);
            }
        }
    }
}
