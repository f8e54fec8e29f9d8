// Stand-in for the Paper server API, which can't be had here.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public abstract class JavaPlugin {
    private Server server;
    private File dataFolder;
    private Logger logger;
    private FileConfiguration config;

    /** Loads as the server does: plugin.yml from the loader, its main class, then onEnable. */
    public static JavaPlugin load(Server server, ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.server = server;
        plugin.dataFolder = new File(pluginsFolder, name);
        plugin.logger = Logger.getLogger(name);
        plugin.onEnable();
        return plugin;
    }

    public void onEnable() {
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return logger;
    }

    /** Copies config.yml out of the plugin's jar unless the data folder has one. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            dataFolder.mkdirs();
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) config = new FileConfiguration(new File(dataFolder, "config.yml"));
        return config;
    }
}
