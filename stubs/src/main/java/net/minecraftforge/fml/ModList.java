// Stand-in for Forge's ModList (Forge): the loaded mods, found on the classpath by their META-INF/mods.toml.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModList {
    private static final String TOML = "META-INF/mods.toml";
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\".*");
    private static final Set<String> HOST_MODS = Set.of("minecraft", "forge", "jujutsucraft", "smartbrainlib");
    private static ModList instance;
    private final Map<String, Path> roots = new LinkedHashMap<>();

    /** Built on first use, from the classpath alone, so it answers before any mod class loads. */
    public static synchronized ModList get() {
        if (instance == null) {
            instance = new ModList();
        }
        return instance;
    }

    private ModList() {
        try {
            Enumeration<URL> tomls = ModList.class.getClassLoader().getResources(TOML);
            while (tomls.hasMoreElements()) {
                URL url = tomls.nextElement();
                String text;
                try (InputStream in = url.openStream()) {
                    text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
                String root = url.toString().substring(0, url.toString().length() - TOML.length());
                if (root.startsWith("jar:")) {
                    root = root.substring(4, root.length() - 2);
                }
                // modId lines of the [[mods]] tables only; [[dependencies.*]] tables name other mods.
                String table = "";
                for (String line : text.split("\\R")) {
                    String t = line.strip();
                    Matcher m = MOD_ID.matcher(t);
                    if (t.startsWith("[")) {
                        table = t.replaceAll("[\\[\\]\\s]", "");
                    } else if (table.equals("mods") && m.matches()) {
                        roots.put(m.group(1), Path.of(URI.create(root)));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + TOML, e);
        }
    }

    public boolean isLoaded(String modId) {
        // The fixed host ids count as loaded even without a mods.toml, whereas Forge consults only
        // its loaded mod list.
        return HOST_MODS.contains(modId) || roots.containsKey(modId);
    }

    /** Host use: each loaded mod's id and its classpath root (a directory or a jar). */
    public Map<String, Path> modRoots() {
        return Collections.unmodifiableMap(roots);
    }
}
