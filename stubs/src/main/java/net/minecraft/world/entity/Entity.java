// Stand-in for Minecraft's Entity (Minecraft): id, UUID, type, name, position and box, persistent data, capabilities.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import javax.annotation.Nullable;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.util.LazyOptional;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private final EntityType<?> type;
    private final Level level;
    private final CompoundTag persistentData = new CompoundTag();
    private final Map<Capability<?>, Object> capabilities = new HashMap<>();
    private int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private float yRot, xRot;
    private Component customName;
    private boolean removed;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public int m_19879_() { return id; }
    public void m_20234_(int id) { this.id = id; }
    public UUID m_20148_() { return uuid; }
    public String m_20149_() { return uuid.toString(); }
    public void m_20084_(UUID uuid) { this.uuid = uuid; }
    public EntityType<?> m_6095_() { return type; }
    public Level m_9236_() { return level; }

    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public final double m_20185_() { return x; }
    public final double m_20186_() { return y; }
    public final double m_20189_() { return z; }
    public Vec3 m_20182_() { return new Vec3(x, y, z); }
    public BlockPos m_20183_() { return BlockPos.m_274561_(x, y, z); }
    public float m_20205_() { return type.m_20678_(); }
    public float m_20206_() { return type.m_20679_(); }
    public AABB m_20191_() {
        double r = m_20205_() / 2.0;
        return new AABB(x - r, y, z - r, x + r, y + m_20206_(), z + r);
    }
    public double m_20280_(Entity other) {
        double dx = x - other.x, dy = y - other.y, dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    public float m_146908_() { return yRot; }
    /**
     * Leaves both angles unwrapped and the head rotation unchanged, while Minecraft wraps each to
     * -180..180 and turns the head with the body.
     */
    public void m_7618_(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 from = anchor.apply(this);
        double dx = target.f_82479_ - from.f_82479_, dy = target.f_82480_ - from.f_82480_, dz = target.f_82481_ - from.f_82481_;
        xRot = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
        yRot = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
    }

    public void m_6593_(@Nullable Component name) { customName = name; }
    public Component m_7755_() { return customName != null ? customName : type.m_20676_(); }
    /**
     * Gives the plain name only; Minecraft also adds team formatting and a hover event.
     */
    public Component m_5446_() { return m_7755_(); }
    public void m_213846_(Component message) {}

    public boolean m_6469_(DamageSource source, float amount) { return false; }
    /**
     * A new set is made on each call; Minecraft shares one from the level.
     */
    public DamageSources m_269291_() { return new DamageSources(level.m_9598_()); }
    public boolean m_6084_() { return !removed; }
    public final void m_146870_() { removed = true; level.removeEntity(this); }
    public boolean m_213877_() { return removed; }

    public CompoundTag getPersistentData() { return persistentData; }
    /**
     * This is not a Forge method: capabilities go straight into a map, where Forge attaches them
     * through AttachCapabilitiesEvent.
     */
    public <T> void attachCapability(Capability<T> cap, T value) { capabilities.put(cap, value); }
    @SuppressWarnings("unchecked")
    public <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side) {
        T value = (T) capabilities.get(cap);
        return value == null ? LazyOptional.empty() : LazyOptional.of(() -> value);
    }
    public <T> LazyOptional<T> getCapability(Capability<T> cap) { return getCapability(cap, null); }
}
