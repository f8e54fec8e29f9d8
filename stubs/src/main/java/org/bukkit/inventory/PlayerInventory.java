// Stand-in for the Paper server API, which can't be had here.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory {
    private ItemStack mainHand = new ItemStack(Material.AIR);
    private ItemStack offHand = new ItemStack(Material.AIR);

    public ItemStack getItemInMainHand() {
        return mainHand;
    }

    public void setItemInMainHand(ItemStack item) {
        mainHand = item;
    }

    public ItemStack getItemInOffHand() {
        return offHand;
    }

    public void setItemInOffHand(ItemStack item) {
        offHand = item;
    }
}
