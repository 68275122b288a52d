package me.bellanex.arenabrawl.utils;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStackUtils {
    public static ItemStack getItemStack(Material material, int amount, String name, List<String> lore) {
        return getItemStack(material, amount, name, lore, (byte) 0);
    }

    /**
     * The data value is stored as the item's durability, which picks the dye colour of INK_SACK
     * (10 lime, 14 orange, 8 grey).
     */
    public static ItemStack getItemStack(Material material, int amount, String name, List<String> lore, byte data) {
        ItemStack item = new ItemStack(material, amount, data);
        setItemStackName(item, name);
        setItemStackLore(item, lore);
        return item;
    }

    public static void setItemStackName(ItemStack item, String name) {
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
    }

    /**
     * A null lore removes it.
     */
    public static void setItemStackLore(ItemStack item, List<String> lore) {
        ItemMeta meta = item.getItemMeta();
        meta.setLore(lore);
        item.setItemMeta(meta);
    }
}
