/*
 * Keeps a static map of Binding Vows keyed by upper-cased id, so registration and lookup ignore
 * case. Registering an id twice logs a warning, and the later vow replaces the earlier one.
 */
package net.welnofen;

import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.ellazo.vow.IBindingVow;

import org.slf4j.Logger;

public class BindingVowRegistry {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final Map<String, IBindingVow> VOWS = new HashMap<>();

    public static void init() {
        LOGGER.info("Registering JJC Library Binding Vows...");
    }

    public static void registerVow(IBindingVow vow) {
        String id = vow.getVowId().toUpperCase();
        if (VOWS.containsKey(id)) {
            LOGGER.warn("Binding Vow ID conflict: " + id + ". Overwriting.");
        }
        VOWS.put(id, vow);
    }

    public static Optional<IBindingVow> getVow(String id) {
        if (id == null) return Optional.empty();
        // A null id returns empty instead of failing on toUpperCase.
        return Optional.ofNullable(VOWS.get(id.toUpperCase()));
    }

    public static Collection<IBindingVow> getAllVows() {
        // Returns the map's live values view, not a copy, unlike getAllVowIds below.
        return VOWS.values();
    }

    public static List<String> getAllVowIds() {
        return new ArrayList<>(VOWS.keySet());
    }
}
