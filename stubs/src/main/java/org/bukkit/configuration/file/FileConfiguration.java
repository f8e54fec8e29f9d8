// Stand-in for the Paper server API, which can't be had here.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

/** A YAML file read through snakeyaml; paths are dotted keys. */
public class FileConfiguration {
    private final Map<?, ?> root;

    public FileConfiguration(File file) {
        try (Reader reader = Files.newBufferedReader(file.toPath())) {
            root = new Yaml().load(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map<?, ?> map ? map.get(key) : null;
        }
        return value;
    }

    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }

    @SuppressWarnings("unchecked")
    public List<String> getStringList(String path) {
        Object value = get(path);
        // Returns the YAML list as it is, whereas Bukkit converts numbers and booleans in the list
        // to strings.
        return value instanceof List ? (List<String>) value : List.of();
    }

    public boolean getBoolean(String path) {
        return Boolean.TRUE.equals(get(path));
    }
}
