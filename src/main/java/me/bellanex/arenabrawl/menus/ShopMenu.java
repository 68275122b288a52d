/*
 * Shows a 27-slot shop with four skill-category items and opens the matching skill menu when one
 * is clicked. open shows the inventory first and then fills it through refresh. The click listener
 * finds the menu by its title, cancels each click in it, and routes by the clicked item's display
 * name with colour codes stripped.
 */
package me.bellanex.arenabrawl.menus;

import java.util.ArrayList;
import java.util.List;

import me.bellanex.arenabrawl.menus.skillselector.OffensiveSkillsMenu;
import me.bellanex.arenabrawl.menus.skillselector.SupportSkillsMenu;
import me.bellanex.arenabrawl.menus.skillselector.UltimateSkillsMenu;
import me.bellanex.arenabrawl.menus.skillselector.UtilitySkillsMenu;
import me.bellanex.arenabrawl.utils.ItemStackUtils;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ShopMenu implements Listener {

    /**
     * Compared with the open view's title to decide whether a click belongs to this menu.
     */
    private static String title = "Shop";

    public static void open(Player p) {
        Inventory inv = Bukkit.createInventory(null, 9*3, title);
        p.openInventory(inv);
        refresh(inv, p);
        p.updateInventory();
    }

    /**
     * The four items sit in slots 10, 12, 14 and 16, every other slot of the middle row. Each item
     * gets a new lore list so no lines carry over from the item before.
     */
    public static void refresh(Inventory inv, Player p) {
        List<String> lore = new ArrayList<>();
        lore.add("");
        lore.add("§7Unlock or select");
        lore.add("§7your §coffensive §7skill.");
        lore.add("");
        lore.add("§eClick to open!");
        ItemStack offensive = ItemStackUtils.getItemStack(Material.IRON_SWORD, 1, "§aOffensive Skills", lore);
        inv.setItem(10, offensive);

        lore = new ArrayList<>();
        lore.add("");
        lore.add("§7Unlock or select");
        lore.add("§7your §eutility §7skill.");
        lore.add("");
        lore.add("§eClick to open!");
        ItemStack utility = ItemStackUtils.getItemStack(Material.GLOWSTONE_DUST, 1, "§aUtility Skills", lore);
        inv.setItem(12, utility);

        lore = new ArrayList<>();
        lore.add("");
        lore.add("§7Unlock or select");
        lore.add("§7your §asupport §7skill.");
        lore.add("");
        lore.add("§eClick to open!");
        // This overload also takes a data byte. The support and ultimate items share INK_SACK and
        // differ only in the byte passed here.
        ItemStack support = ItemStackUtils.getItemStack(Material.INK_SACK, 1, "§aSupport Skills", lore, (byte) 10);
        inv.setItem(14, support);

        lore = new ArrayList<>();
        lore.add("");
        lore.add("§7Unlock or select");
        lore.add("§7your §6ultimate §7skill.");
        lore.add("");
        lore.add("§eClick to open!");
        ItemStack ult = ItemStackUtils.getItemStack(Material.INK_SACK, 1, "§aUltimate Skills", lore, (byte) 14);
        inv.setItem(16, ult);
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        Player p = (Player) e.getWhoClicked();
        if(p.getOpenInventory() == null) return;
        if(p.getOpenInventory().getTitle().equals(title)) {
            e.setCancelled(true);
            ItemStack item = e.getCurrentItem();
            if(item == null) return;
            if(!item.hasItemMeta()) return;
            // The case labels must equal the names set in refresh without their colour codes. An
            // empty slot or any other named item matches no case, so nothing happens beyond the
            // cancel.
            switch(ChatColor.stripColor(item.getItemMeta().getDisplayName())) {
                case "Offensive Skills":
                    OffensiveSkillsMenu.open(p);
                    break;
                case "Utility Skills":
                    UtilitySkillsMenu.open(p);
                    break;
                case "Support Skills":
                    SupportSkillsMenu.open(p);
                    break;
                case "Ultimate Skills":
                    UltimateSkillsMenu.open(p);
                    break;
            }
        }
    }
}
