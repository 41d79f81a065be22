package net.obmetra.data;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * 비활성화된 서약 목록 저장
 */
public class VowConfigData extends SavedData {
    
    /**
     * IDs are stored upper-cased so lookups ignore case; every path that adds or queries must
     * upper-case too.
     */
    private final Set<String> disabledVows = new HashSet<>();
    
    /**
     * NBT에서 데이터 로드
     */
    public static VowConfigData load(CompoundTag tag) {
        VowConfigData data = new VowConfigData();
        // Type 8 selects string entries; entries of any other type are not returned here.
        ListTag list = tag.m_128437_("DisabledVows", 8);
        for (int i = 0; i < list.size(); i++) {
            // Normalising on load keeps older saves with mixed-case IDs matching the upper-case
            // lookups.
            data.disabledVows.add(list.m_128778_(i).toUpperCase());
        }
        return data;
    }
    
    /**
     * NBT로 데이터 저장.
     * 
     * @param tag 기존 NBT 데이터.
     * @return 저장이 완료된 NBT 데이터.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (String vow : disabledVows) {
            list.add(StringTag.m_129297_(vow));
        }
        tag.m_128365_("DisabledVows", list);
        return tag;
    }
    
    /**
     * 서약 비활성화 여부 확인.
     * 
     * @param vowId 서약의 ID.
     * @return 비활성화 여부.
     */
    public boolean isDisabled(String vowId) {
        if (vowId == null) return false;
        return disabledVows.contains(vowId.toUpperCase());
    }
    
    /**
     * 서약 활성화 또는 비활성화 변경.
     * 
     * @param vowId 서약의 ID.
     * @param disabled 서약의 비활성화 여부.
     * @return 변경 여부.
     */
    public boolean setDisabled(String vowId, boolean disabled) {
        if (vowId == null) return false;
        boolean changed;
        if (disabled) {
            changed = disabledVows.add(vowId.toUpperCase());
        } else {
            changed = disabledVows.remove(vowId.toUpperCase());
        }
        if (changed) {
            // Marks the data dirty only on a real change so it gets written out; repeated
            // identical calls skip the save.
            m_77762_();
        }
        return changed;
    }
    
    /**
     * 비활성화된 서약 목록 반환.
     * 
     * @return 비활성화된 서약의 ID 목록.
     */
    public Set<String> getDisabledVows() {
        // Returns the live set, so edits through it bypass upper-casing and the dirty flag.
        return disabledVows;
    }
    
    /**
     * 오버월드의 저장 데이터에서 서약 설정 정보를 반환합니다.
     * 
     * @param level 월드 객체.
     * @return 서약 설정 정보 객체.
     */
    public static VowConfigData get(ServerLevel level) {
        // Always read from the overworld's storage, so every dimension shares one config
        // regardless of the level passed.
        return level.m_7654_().m_129783_().m_8895_()
            .m_164861_(VowConfigData::load, VowConfigData::new, "jjclibrary_vow_config");
    }
}
