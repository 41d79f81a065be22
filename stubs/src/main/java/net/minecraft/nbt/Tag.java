// Stand-in for net.minecraft.nbt.Tag (Minecraft): an NBT value with its type id.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    /** getId: 1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 int array. */
    byte m_7060_();

    /** copy: deep copy. */
    Tag m_6426_();

    /** Writes the payload (no id, no name). */
    void write(DataOutput out) throws IOException;
}
