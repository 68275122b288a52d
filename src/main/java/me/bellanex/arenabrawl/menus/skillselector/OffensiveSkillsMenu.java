/*
 * Builds a 54-slot menu listing every offensive skill with a colour and hint that depend on its
 * state, and handles clicks that either activate an owned skill or buy a locked one with coins.
 * refresh reads the player's PlayerData and the offensive skills config for each skill. The click
 * handler applies the same ownership test, updates PlayerData, messages the player and reopens the
 * menu so it is rebuilt from the new state. A Go Back arrow returns to ShopMenu.
 */
package me.bellanex.arenabrawl.menus.skillselector;

import java.util.List;

import me.bellanex.arenabrawl.arena.arenaplayerdata.ArenaPlayerDataManager;
import me.bellanex.arenabrawl.config.ConfigMgr;
import me.bellanex.arenabrawl.menus.ShopMenu;
import me.bellanex.arenabrawl.other.Language;
import me.bellanex.arenabrawl.playerdata.PlayerData;
import me.bellanex.arenabrawl.playerdata.PlayerDataManager;
import me.bellanex.arenabrawl.skills.OffensiveManager;
import me.bellanex.arenabrawl.skills.OffensiveManager.OffensiveSkill;
import me.bellanex.arenabrawl.utils.ChatUtils;
import me.bellanex.arenabrawl.utils.ItemStackUtils;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class OffensiveSkillsMenu implements Listener {

    private static String title = "Offensive Skills";

    public static void open(Player p) {
        Inventory inv = Bukkit.createInventory(null, 9*6, title);
        p.openInventory(inv);
        refresh(p, inv);
        p.updateInventory();
    }

    public static void refresh(Player p, Inventory inv) {
        PlayerData playerData = PlayerDataManager.getPlayerData(p);

        // Skills fill a block five columns wide in enum order. Starting at 11, the index reaches
        // 16 after slot 15 and jumps to 20; likewise 25 becomes 29 and 34 becomes 38, giving rows
        // 11-15, 20-24, 29-33 and 38-42.
        int nextSlot = 11;
        for(OffensiveSkill skill : OffensiveSkill.values()) {
            boolean active;
            if(playerData.getOffensiveSkill() == skill)
                active = true;
            else
                active = false;
            // selectorPath ends with a dot so keys such as "material" are appended directly;
            // shopPath does not, so its keys are appended with a leading dot.
            String selectorPath = "offensive-skills." + skill.name() + ".skill-selector.";
            String shopPath = "offensive-skills." + skill.name() + ".shop";
            Material mat = Material.matchMaterial(ConfigMgr.offensiveSkills.getString(selectorPath + "material"));
            int amount = ConfigMgr.offensiveSkills.getInt(selectorPath + "amount");
            String name = OffensiveManager.getName(skill);

            ChatColor color;
            String click;

            // A skill counts as owned if the player unlocked it, the config marks it unlocked, all
            // offensive skills are unlocked in config, or it is the configured default. The
            // default's name is upper-cased before the enum lookup.
            if(playerData.isUnlockedOffensiveSkill(skill)
                    || ConfigMgr.offensiveSkills.getBoolean(shopPath + ".unlocked")
                    || ConfigMgr.config.getBoolean("skills.unlock-all.offensive")
                    || OffensiveSkill.valueOf(ConfigMgr.config.getString("players.default-skills.offensive").toUpperCase()) == skill) {
                // Owned skills get the active or not-active colour and hint. Locked skills get the
                // can-unlock or not-enough-coins pair; for example, 120 coins against a cost of
                // 150 selects not-enough-coins.
                color = ChatColor.valueOf(ConfigMgr.offensiveSkills.getString(selectorPath + (active ? "already-active-color" : "not-active-color")).toUpperCase());
                click = ConfigMgr.offensiveSkills.getString(selectorPath + (active ? "already-active" : "click-to-activate"));
            } else {
                boolean canAfford = playerData.getCoins() >= ConfigMgr.offensiveSkills.getInt(shopPath + ".cost");
                color = ChatColor.valueOf(ConfigMgr.offensiveSkills.getString(selectorPath + (canAfford ? "can-unlock-color" : "not-enough-coins-color")).toUpperCase());
                click = ConfigMgr.offensiveSkills.getString(selectorPath + (canAfford ? "click-to-unlock" : "not-enough-coins"));
            }

            List<String> lore = OffensiveManager.getLore(skill);

            // The config hint becomes the last lore line, below the skill's description.
            lore.add(click);

            ItemStack item = new ItemStack(mat, amount);
            ItemStackUtils.setItemStackName(item, color + name);
            ItemStackUtils.setItemStackLore(item, lore);

            inv.setItem(nextSlot, item);
            nextSlot++;
            if(nextSlot == 16 || nextSlot == 25 || nextSlot == 34)
                nextSlot = nextSlot + 4;
        }
        ItemStack back = ItemStackUtils.getItemStack(Material.ARROW, 1, "§aGo Back", null);
        // Slot 49 is the middle of the bottom row. Its "Go Back" name is checked by the click
        // handler before any skill name.
        inv.setItem(49, back);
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
            String itemName = ChatColor.stripColor(item.getItemMeta().getDisplayName());
            if(itemName.equals("Go Back")) {
                ShopMenu.open(p);
                return;
            }

            PlayerData playerData = PlayerDataManager.getPlayerData(p);

            for(OffensiveSkill skill : OffensiveSkill.values()) {
                if(itemName.equals(OffensiveManager.getName(skill))) {
                    String shopPath = "offensive-skills." + skill.name() + ".shop";
                    // Same ownership test as in refresh. Keep the two in step so the hint on the
                    // item matches what a click does.
                    if(playerData.isUnlockedOffensiveSkill(skill)
                            || ConfigMgr.offensiveSkills.getBoolean(shopPath + ".unlocked")
                            || ConfigMgr.config.getBoolean("skills.unlock-all.offensive")
                            || OffensiveSkill.valueOf(ConfigMgr.config.getString("players.default-skills.offensive").toUpperCase()) == skill) {
                        if(playerData.getOffensiveSkill() != skill) {
                            String message = Language.playe_youHaveActivatedSkill;
                            message = message.replace("{SKILL}", OffensiveManager.getName(skill));
                            ChatUtils.sendMessage(p, Sound.BLOCK_NOTE_PLING, 1.0f, 2.0f, message);
                            playerData.setOffensiveSkill(skill);
                            // The last skill is recorded only when ArenaPlayerDataManager has no
                            // data for the player; otherwise only the current skill changes.
                            if(ArenaPlayerDataManager.getPlayerData(p) == null)
                                playerData.setLastOffensiveSkill(skill);
                        } else {
                            String message = Language.playe_skillAlreadyActive;
                            ChatUtils.sendMessage(p, Sound.ENTITY_ENDERMEN_TELEPORT, 1.0f, 0.0f, message);
                        }
                    } else {
                        if(playerData.getCoins() >= ConfigMgr.offensiveSkills.getInt(shopPath + ".cost")) {
                            String message = Language.playe_youHaveUnlockedSkill;
                            message = message.replace("{SKILL}", OffensiveManager.getName(skill));
                            ChatUtils.sendMessage(p, Sound.BLOCK_NOTE_PLING, 1.0f, 2.0f, message);
                            // The cost is read again and subtracted, so 500 coins and a cost of
                            // 300 leave 200. The skill is then marked unlocked and activated in
                            // the same click.
                            playerData.setCoins(playerData.getCoins() - ConfigMgr.offensiveSkills.getInt(shopPath + ".cost"));
                            playerData.setUnlockedOffensiveSkill(skill, true);
                            playerData.setOffensiveSkill(skill);
                            if(ArenaPlayerDataManager.getPlayerData(p) == null)
                                playerData.setLastOffensiveSkill(skill);
                        } else {
                            String message = Language.playe_notEnoughCoinsForSkill;
                            ChatUtils.sendMessage(p, Sound.ENTITY_ENDERMEN_TELEPORT, 1.0f, 0.0f, message);
                        }
                    }
                }
            }

            // Reopening rebuilds the menu from the changed PlayerData so colours and hints show
            // the new state. It runs after any click on a named item other than Go Back, whether
            // or not a skill matched.
            open(p);
        }
    }
}
