// Plays the server's part: loads the built plugin jar into the server stand-in of stubs/ and
// clicks with a debug stick. Usage: java -cp <stubs and their libraries> Example.java target/DebugStick.jar
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Example {
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        ClassLoader jar = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, ClassLoader.getSystemClassLoader());
        JavaPlugin.load(server, jar, Files.createTempDirectory("plugins").toFile());

        World world = new World("world");
        Block stairs = world.getBlockAt(0, 64, 0);
        stairs.setBlockData(Bukkit.createBlockData("minecraft:oak_stairs"));
        Block spawner = world.getBlockAt(1, 64, 0);
        spawner.setBlockData(Bukkit.createBlockData("minecraft:spawner"));
        Player player = new Player("Steve");
        player.permissions.add("debugstick.use");
        ItemStack stick = new ItemStack(Material.DEBUG_STICK);
        player.getInventory().setItemInMainHand(stick);

        // Left click, sneak + left click, left click on the stairs, then a left click on the spawner
        for (int step = 0; step < 4; step++) {
            Block block = step < 3 ? stairs : spawner;
            player.setSneaking(step == 1);
            System.out.println((player.isSneaking() ? "sneak + " : "") + "left click on " + block.getBlockData().getAsString());
            PlayerInteractEvent click = new PlayerInteractEvent(player, Action.LEFT_CLICK_BLOCK, stick, block);
            server.getPluginManager().callEvent(click);
            System.out.println("  cancelled: " + click.isCancelled() + ", block now " + block.getBlockData().getAsString());
        }
    }
}
