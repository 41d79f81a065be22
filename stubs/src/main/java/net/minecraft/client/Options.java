// Stand-in for Options (Minecraft): holds the key mappings.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

public class Options {
    private final List<KeyMapping> keyMappings = new ArrayList<>();

    public List<KeyMapping> keyMappings() {
        return keyMappings;
    }
}
