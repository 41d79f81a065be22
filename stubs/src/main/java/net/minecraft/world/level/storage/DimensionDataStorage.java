// Stand-in for Minecraft's DimensionDataStorage (Minecraft): saved data by name, read from and written to DIR/NAME.dat.
package net.minecraft.world.level.storage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final File dir;
    private final Map<String, SavedData> cache = new HashMap<>();

    public DimensionDataStorage(File dir) { this.dir = dir; }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164858_(Function<CompoundTag, T> load, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            CompoundTag root = read(new File(dir, name + ".dat"));
            if (root == null) return null;
            data = load.apply(root.m_128469_("data"));
            cache.put(name, data);
        }
        return (T) data;
    }

    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> create, String name) {
        T data = m_164858_(load, name);
        if (data == null) {
            data = create.get();
            m_164855_(name, data);
        }
        return data;
    }

    public void m_164855_(String name, SavedData data) { cache.put(name, data); }

    private static CompoundTag read(File file) {
        try {
            return NbtIo.read(file);
        } catch (Exception e) {
            // Minecraft logs a failed load and returns null; here the failure is thrown as
            // IllegalStateException.
            throw new IllegalStateException("Could not read " + file, e);
        }
    }

    /** Writes every dirty entry to its file. */
    public void save() {
        cache.forEach((name, data) -> {
            if (!data.m_77764_()) return;
            dir.mkdirs();
            CompoundTag root = new CompoundTag();
            // Only "data" goes into the root; Minecraft also stamps the current DataVersion there.
            root.m_128365_("data", data.m_7176_(new CompoundTag()));
            try {
                // NbtIo.write stores the file uncompressed, whereas Minecraft gzips its .dat
                // files.
                NbtIo.write(root, new File(dir, name + ".dat"));
            } catch (Exception e) {
                throw new IllegalStateException("Could not save " + name, e);
            }
            data.m_77760_(false);
        });
    }
}
