// Stand-in for Minecraft's numeric NBT tags (ByteTag, IntTag, LongTag, FloatTag, DoubleTag) in one class.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Objects;

public final class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    public NumericTag(byte id, Number value) {
        if (id < 1 || id > 6 || id == 2) throw new IllegalArgumentException("not a numeric tag id: " + id);
        this.id = id;
        // The Number is kept as passed, not narrowed to the id's type as Minecraft's tags are, so
        // id 3 with 5L and with 5 are unequal.
        this.value = value;
    }

    public Number getAsNumber() {
        return value;
    }

    @Override public byte m_7060_() { return id; }
    @Override public NumericTag m_6426_() { return this; }

    @Override
    public void write(DataOutput out) throws IOException {
        switch (id) {
            case 1 -> out.writeByte(value.byteValue());
            case 3 -> out.writeInt(value.intValue());
            case 4 -> out.writeLong(value.longValue());
            case 5 -> out.writeFloat(value.floatValue());
            default -> out.writeDouble(value.doubleValue());
        }
    }

    @Override public boolean equals(Object o) { return o instanceof NumericTag t && t.id == id && t.value.equals(value); }
    @Override public int hashCode() { return Objects.hash(id, value); }
    @Override public String toString() { return value + (id == 1 ? "b" : id == 4 ? "L" : id == 5 ? "f" : id == 6 ? "d" : ""); }
}
