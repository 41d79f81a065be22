// Stand-in for net.minecraft.util.FormattedCharSink (Minecraft): receives styled code points one by one.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSink {
    /** accept: false stops the walk. */
    boolean m_6411_(int index, Style style, int codePoint);
}
