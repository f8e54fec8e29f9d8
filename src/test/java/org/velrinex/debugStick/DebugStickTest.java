/*
 * Tests the plugin end to end: each test enables it through JavaPlugin.load with the default
 * config or a written one, builds blocks in a nether world, fires PlayerInteractEvent or
 * BlockPlaceEvent through the server's PluginManager, and checks the cancelled flag, the resulting
 * block data and the lines the Player stub recorded in shown. Every test calls enable first,
 * because only enable registers the listener. The assertions pin down the listener's behaviour:
 * the order of selected states, the refusal messages and when creative or debugstick.bypass lets
 * an action through.
 */
package org.velrinex.debugStick;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** The plugin enabled from plugin.yml as the server enables it, with events fired through its PluginManager. */
class DebugStickTest {
    /**
     * JUnit gives each test its own empty folder, so a config.yml copied or written by one test
     * never reaches the next.
     */
    @TempDir
    File plugins;
    /**
     * JUnit makes a new instance for each test, so every test starts with a fresh server, world
     * and player in survival with no permissions.
     */
    final Server server = new Server();
    /**
     * The name matters: the config written in cancelMessagesFollowConfig lists world_nether under
     * PreventWaterInWorld, and the waterlogged tests expect refusals in this world with the
     * default config too.
     */
    final World nether = new World("world_nether");
    final Player player = new Player("Steve");

    /**
     * With null, saveDefaultConfig copies the jar's config.yml; otherwise the text is written
     * first to DebugStick/config.yml, so saveDefaultConfig finds the file and keeps it. The folder
     * name has to match the plugin name that load uses for the data folder. The use permission is
     * added only after loading, and gameModeAndPermissionGate removes it again.
     */
    void enable(String config) throws Exception {
        if (config != null) {
            new File(plugins, "DebugStick").mkdirs();
            Files.writeString(new File(plugins, "DebugStick/config.yml").toPath(), config);
        }
        // The test class loader supplies plugin.yml and config.yml from the test classpath.
        JavaPlugin.load(server, getClass().getClassLoader(), plugins);
        player.permissions.add("debugstick.use");
    }

    /**
     * Each x gives a separate block at y 64 in the nether, so the tests never overwrite each
     * other's blocks.
     */
    Block block(int x, String data) {
        Block block = nether.getBlockAt(x, 64, 0);
        block.setBlockData(Bukkit.createBlockData(data));
        return block;
    }

    boolean fire(Event event) {
        server.getPluginManager().callEvent(event);
        return event.isCancelled();
    }

    /**
     * The event carries its own new debug stick, whatever the player holds in either hand.
     */
    boolean click(Action action, Block block) {
        return fire(new PlayerInteractEvent(player, action, new ItemStack(Material.DEBUG_STICK), block));
    }

    /**
     * Throws IndexOutOfBoundsException if nothing has been shown yet.
     */
    String last() {
        return player.shown.get(player.shown.size() - 1);
    }

    @Test
    void gameModeAndPermissionGate() throws Exception {
        enable(null);
        Block stairs = block(0, "minecraft:oak_stairs");
        // Without debugstick.use the click is cancelled in survival and in adventure; only the
        // survival message is checked.
        player.permissions.clear();
        assertTrue(click(Action.LEFT_CLICK_BLOCK, stairs));
        assertEquals("action bar: §cУ вас нет прав для использования дебаг-стика в survival!", last());
        player.setGameMode(GameMode.ADVENTURE);
        assertTrue(click(Action.LEFT_CLICK_BLOCK, stairs));
        player.setGameMode(GameMode.CREATIVE);
        player.permissions.add("debugstick.bypass");
        player.shown.clear();
        // In creative with debugstick.bypass the plugin stays silent and leaves the event alone,
        // and the stairs keep their default facing=north.
        assertFalse(click(Action.LEFT_CLICK_BLOCK, stairs));
        assertEquals(List.of(), player.shown);
        assertTrue(stairs.getBlockData().getAsString().contains("facing=north"));
    }

    @Test
    void leftClickAdvancesSelectedValue() throws Exception {
        enable(null);
        Block stairs = block(0, "minecraft:oak_stairs[facing=north]");
        // With no state chosen yet, the click changes facing, which comes first in name order. The
        // expected value is east, not south (the next value in the stub's Material list), so the
        // order of values comes from the listener. The answer holds every state because BlockData
        // keeps all of them.
        assertFalse(click(Action.LEFT_CLICK_BLOCK, stairs));
        assertEquals("minecraft:oak_stairs[facing=east,half=bottom,shape=straight,waterlogged=false]", stairs.getBlockData().getAsString());
        assertEquals(List.of("sound: BLOCK_STONE_BUTTON_CLICK_ON", "action bar: §eСвойство 'facing' изменено"), player.shown);
        click(Action.LEFT_CLICK_BLOCK, block(1, "minecraft:stone"));
        assertEquals("action bar: §cЭтот блок не имеет изменяемых свойств", last());
        // Wheat at age=7 and a bell both give the failure message, and the wheat keeps age=7,
        // while tall_grass below changes from lower to upper.
        Block wheat = block(2, "minecraft:wheat[age=7]");
        click(Action.LEFT_CLICK_BLOCK, wheat);
        assertTrue(last().startsWith("action bar: §cНе удалось изменить свойство: "), last());
        assertEquals("minecraft:wheat[age=7]", wheat.getBlockData().getAsString());
        Block bell = block(3, "minecraft:bell");
        click(Action.LEFT_CLICK_BLOCK, bell);
        assertTrue(last().startsWith("action bar: §cНе удалось изменить свойство: "), last());
        Block grass = block(4, "minecraft:tall_grass");
        click(Action.LEFT_CLICK_BLOCK, grass);
        assertEquals("minecraft:tall_grass[half=upper]", grass.getBlockData().getAsString());
        // Sneaking moves the selection from facing to type, so the next plain click changes type
        // from single to left.
        Block chest = block(5, "minecraft:chest");
        player.setSneaking(true);
        click(Action.LEFT_CLICK_BLOCK, chest);
        player.setSneaking(false);
        click(Action.LEFT_CLICK_BLOCK, chest);
        assertEquals("minecraft:chest[facing=north,type=left,waterlogged=false]", chest.getBlockData().getAsString());
        player.shown.clear();
        // A right click is ignored: nothing is shown and facing stays east.
        click(Action.RIGHT_CLICK_BLOCK, stairs);
        assertEquals(List.of(), player.shown);
        assertTrue(stairs.getBlockData().getAsString().contains("facing=east"));
    }

    @Test
    void sneakClickCyclesSelectedState() throws Exception {
        enable(null);
        Block stairs = block(0, "minecraft:oak_stairs");
        player.setSneaking(true);
        // From the initial facing, each sneak click selects the next state in name order, wrapping
        // back to facing after waterlogged, and never changes the block.
        for (String state : List.of("half", "shape", "waterlogged", "facing")) {
            click(Action.LEFT_CLICK_BLOCK, stairs);
            assertEquals("action bar: §eВыбрано свойство: §a" + state, last());
        }
        assertEquals("minecraft:oak_stairs[facing=north,half=bottom,shape=straight,waterlogged=false]", stairs.getBlockData().getAsString());
    }

    @Test
    void blacklistedBlockIsRefusedUnlessCreativeBypass() throws Exception {
        enable(null);
        Block spawner = block(0, "minecraft:spawner");
        // The default config is expected to blacklist the spawner. Creative mode alone, without
        // debugstick.bypass, lets the click through silently.
        assertTrue(click(Action.LEFT_CLICK_BLOCK, spawner));
        assertEquals("action bar: §cЭтот блок нельзя изменять дебаг-стиком!", last());
        player.setGameMode(GameMode.CREATIVE);
        player.shown.clear();
        assertFalse(click(Action.LEFT_CLICK_BLOCK, spawner));
        assertEquals(List.of(), player.shown);
    }

    @Test
    void waterloggedChangeIsRefusedInListedWorldUnlessCreativeBypass() throws Exception {
        enable(null);
        // A conduit starts waterlogged=true, the first value in its stub table; in survival the
        // click is cancelled and the value stays.
        Block conduit = block(1, "minecraft:conduit");
        assertTrue(click(Action.LEFT_CLICK_BLOCK, conduit));
        assertEquals("minecraft:conduit[waterlogged=true]", conduit.getBlockData().getAsString());
        Block slab = block(0, "minecraft:oak_slab");
        // Sneaking selects waterlogged after type, so the next click would toggle it. That click
        // is refused in survival and allowed in creative.
        player.setSneaking(true);
        click(Action.LEFT_CLICK_BLOCK, slab);
        player.setSneaking(false);
        assertTrue(click(Action.LEFT_CLICK_BLOCK, slab));
        assertEquals("action bar: §cВ этом мире нельзя изменять waterlogged!", last());
        assertEquals("minecraft:oak_slab[type=bottom,waterlogged=false]", slab.getBlockData().getAsString());
        player.setGameMode(GameMode.CREATIVE);
        assertFalse(click(Action.LEFT_CLICK_BLOCK, slab));
        assertEquals("minecraft:oak_slab[type=bottom,waterlogged=true]", slab.getBlockData().getAsString());
    }

    @Test
    void placingWithDebugStickInEitherHand() throws Exception {
        enable(null);
        // A debug stick in the off hand is enough for the place checks to apply.
        player.getInventory().setItemInOffHand(new ItemStack(Material.DEBUG_STICK));
        assertTrue(fire(new BlockPlaceEvent(block(0, "minecraft:spawner"), player)));
        assertEquals("action bar: §cЭтот блок нельзя изменять дебаг-стиком!", last());
        player.getInventory().setItemInOffHand(new ItemStack(Material.AIR));
        player.getInventory().setItemInMainHand(new ItemStack(Material.DEBUG_STICK));
        Block wet = block(1, "minecraft:oak_stairs[waterlogged=true]");
        assertTrue(fire(new BlockPlaceEvent(wet, player)));
        assertEquals("action bar: §cВ этом мире нельзя изменять waterlogged!", last());
        // Dry stairs are placed without objection; the later bypass permission lets even the wet
        // stairs through in survival.
        assertFalse(fire(new BlockPlaceEvent(block(2, "minecraft:oak_stairs"), player)));
        player.permissions.add("debugstick.bypass");
        assertFalse(fire(new BlockPlaceEvent(wet, player)));
    }

    @ParameterizedTest
    @CsvSource({"true, true, action bar", "true, false, chat", "false, true, "})
    void cancelMessagesFollowConfig(boolean sendMessage, boolean isActionbar, String kind) throws Exception {
        enable("BlackList: [SPAWNER]\nPreventWaterInWorld: [world_nether]\nBypassInCreative: false\nsendMessage: " + sendMessage
                + "\nisActionbar: " + isActionbar + "\nInteraction_cancellation_messages:\n  messageBlock: Блок запрещён\n  messageState: Вода запрещена\n");
        player.getInventory().setItemInMainHand(new ItemStack(Material.DEBUG_STICK));
        assertTrue(click(Action.LEFT_CLICK_BLOCK, block(0, "minecraft:spawner")));
        assertTrue(fire(new BlockPlaceEvent(block(1, "minecraft:oak_slab[waterlogged=true]"), player)));
        assertEquals(kind == null ? List.of() : List.of(kind + ": §cБлок запрещён", kind + ": §cВода запрещена"), player.shown);
    }
}
