/*
 * Folds all of an entity's active binding vows into a single global stat modifier. Each getter
 * fetches the active vows fresh from BindingVowAPI on every call and keeps no state. Multiplier
 * getters multiply the per-vow factors, starting from 1.0. Bonus getters add the per-vow values,
 * starting from 0. An entity with no vows therefore gets the neutral value.
 */
package net.brirobex;

import java.util.List;

import net.ellazo.modifier.IJJCGlobalModifier;
import net.ellazo.vow.BindingVowAPI;
import net.ellazo.vow.IBindingVow;
import net.minecraft.world.entity.LivingEntity;

/**
 * BindingVow 계열 전역 수정자.
 * 
 * 이 모디파이어는 IBindingVow 계열 서약을 위한 전역 스탯 변경 처리를 담당합니다.
 */
public class BindingVowGlobalModifier implements net.ellazo.modifier.IJJCGlobalModifier {

    @Override
    public int getPriority() {
        return 50;
    }

    @Override
    public float getDamageMultiplier(LivingEntity entity, boolean isWeapon) {
        // Factors compound: vows returning 1.2 and 0.5 give 1.2 × 0.5 = 0.6. isWeapon is passed
        // unchanged to each vow.
        float mult = 1.0f;
        List<IBindingVow> vows = BindingVowAPI.getActiveVows(entity);
        for (IBindingVow vow : vows) {
            mult *= vow.getDamageMultiplier(entity, isWeapon);
        }
        return mult;
    }

    @Override
    public double getBlackFlashChanceBonus(LivingEntity entity) {
        // Chances add rather than compound, so 0.05 and 0.10 sum to 0.15.
        double bonus = 0;
        List<IBindingVow> vows = BindingVowAPI.getActiveVows(entity);
        for (IBindingVow vow : vows) {
            bonus += vow.getBlackFlashChanceBonus(entity);
        }
        return bonus;
    }

    @Override
    public float getRctEfficiencyMult(LivingEntity entity) {
        float mult = 1.0f;
        List<IBindingVow> vows = BindingVowAPI.getActiveVows(entity);
        for (IBindingVow vow : vows) {
            mult *= vow.getRctEfficiencyMult(entity);
        }
        return mult;
    }

    @Override
    public float getCeRegenMultiplier(LivingEntity entity) {
        float mult = 1.0f;
        List<IBindingVow> vows = BindingVowAPI.getActiveVows(entity);
        for (IBindingVow vow : vows) {
            mult *= vow.getCeRegenMultiplier(entity);
        }
        return mult;
    }

    @Override
    public float getCeMaxMultiplier(LivingEntity entity) {
        float mult = 1.0f;
        List<IBindingVow> vows = BindingVowAPI.getActiveVows(entity);
        for (IBindingVow vow : vows) {
            mult *= vow.getCeMaxMultiplier(entity);
        }
        return mult;
    }

    /**
     * This is a flat additive bonus, computed apart from getCeMaxMultiplier; this class does not
     * combine the two.
     */
    @Override
    public double getCeMaxBonus(LivingEntity entity) {
        double bonus = 0;
        List<IBindingVow> vows = BindingVowAPI.getActiveVows(entity);
        for (IBindingVow vow : vows) {
            bonus += vow.getCeMaxBonus(entity);
        }
        return bonus;
    }

    @Override
    public double getCeChangeBonus(LivingEntity entity) {
        double bonus = 0;
        List<IBindingVow> vows = BindingVowAPI.getActiveVows(entity);
        for (IBindingVow vow : vows) {
            bonus += vow.getCeChangeBonus(entity);
        }
        return bonus;
    }

}
