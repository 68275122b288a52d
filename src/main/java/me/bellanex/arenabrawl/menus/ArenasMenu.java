/*
 * Lists the arenas from ArenaManager as items in a 27-slot chest menu and lets a player join one
 * by clicking it. open shows the inventory first and then has refresh fill it, so the items appear
 * in the view already on screen. The click listener recognises the menu only by its title, cancels
 * each click in it, and maps the clicked item back to an arena by its display name with colour
 * codes stripped.
 */
package me.bellanex.arenabrawl.menus;

import java.util.ArrayList;
import java.util.List;

import me.bellanex.arenabrawl.arena.Arena;
import me.bellanex.arenabrawl.arena.Arena.GameState;
import me.bellanex.arenabrawl.arena.ArenaManager;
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

public class ArenasMenu implements Listener {

    /**
     * The click handler compares the open view's title with this string, so any inventory with the
     * same title is treated as this menu.
     */
    private static String title = "Arenas";

    public static void open(Player p) {
        Inventory inv = Bukkit.createInventory(null, 9*3, title);
        p.openInventory(inv);
        refresh(inv);
        p.updateInventory();
    }

    /**
     * Items go into slots 0, 1, 2 and onward in the order getArenas returns them. Each filled slot
     * is overwritten, and slots past the last arena keep whatever they held.
     */
    public static void refresh(Inventory inv) {
        int nextSlot = 0;

        for(Arena arena : ArenaManager.getArenas()) {
            ChatColor color;
            // Green text and paper mark an arena that is neither disabled nor IN_GAME; every other
            // case gets red text and a map.
            if(!arena.isDisabled() && arena.getGameState() != GameState.IN_GAME)
                color = ChatColor.GREEN;
            else
                color = ChatColor.RED;
            String arenaName = color + arena.getName();
            List<String> lore = new ArrayList<>();
            lore.add("");
            if(arena.isDisabled()) {
                lore.add("§7You can't join this arena");
                lore.add("§7because: §cit's temporarily");
                lore.add("§cdisabled.");
                lore.add("");
                lore.add("§cUnable to join!");
            } else if(arena.getGameState() == GameState.WAITING || arena.getGameState() == GameState.STARTING) {
                lore.add("§7Arena Informations:");
                lore.add("§a• §7Game State: " + color + arena.getGameState().name());
                lore.add("§a• §7Players: §6" + arena.getPlayers().size());
                lore.add("");
                lore.add("§8To leave the arena");
                lore.add("§8use /ab leave.");
                lore.add("");
                lore.add("§eClick to join!");
            } else if(arena.getGameState() == GameState.IN_GAME || arena.getGameState() == GameState.RESTARTING) {
                lore.add("§7You can't join this arena");
                lore.add("§7because: §6it's already");
                lore.add("§6in-game.");
                lore.add("");
                lore.add("§cUnable to join!");
            }
            Material mat;
            if(!arena.isDisabled() && arena.getGameState() != GameState.IN_GAME)
                mat = Material.PAPER;
            else
                mat = Material.MAP;
            ItemStack item = new ItemStack(mat);
            // The name is the colour, then "Arena: ", then arenaName, which carries its own colour
            // code. With colours stripped it reads "Arena: " plus the arena name, and the click
            // handler depends on that form.
            ItemStackUtils.setItemStackName(item, color + "Arena: " + arenaName);
            ItemStackUtils.setItemStackLore(item, lore);
            inv.setItem(nextSlot, item);
            nextSlot++;
            // the menu only has 27 slots
            if(nextSlot == 27)
                break;
        }
    }

    @EventHandler
    public void onInventoryClick(InventoryClickEvent e) {
        Player p = (Player) e.getWhoClicked();
        if(p.getOpenInventory() == null) return;
        if(p.getOpenInventory().getTitle().equals(title)) {
            // Cancelling stops the player from taking items out of the menu or putting items into
            // it.
            e.setCancelled(true);
            ItemStack item = e.getCurrentItem();
            if(item == null) return;
            if(!item.hasItemMeta()) return;
            // Removing the prefix leaves the bare arena name, so a stripped "Arena: Desert"
            // becomes "Desert". Only the first arena with an equal name is joined, and then the
            // menu is closed.
            String itemName = ChatColor.stripColor(item.getItemMeta().getDisplayName()).replace("Arena: ", "");

            for(Arena arena : ArenaManager.getArenas()) {
                if(itemName.equals(arena.getName())) {
                    ArenaManager.join(p, arena);
                    p.closeInventory();
                    break;
                }
            }
        }
    }
}
