// Stand-in for net.minecraft.util.FormattedCharSequence (Minecraft): a styled run of code points handed to a sink.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

@FunctionalInterface
public interface FormattedCharSequence {
    /** EMPTY */
    FormattedCharSequence f_13691_ = sink -> true;

    /** accept: false if the sink stopped. */
    boolean m_13731_(FormattedCharSink sink);

}
