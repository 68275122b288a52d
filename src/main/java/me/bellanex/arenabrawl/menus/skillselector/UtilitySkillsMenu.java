/*
 * Shows a six-row chest menu of every utility skill and handles clicks in it to select, purchase
 * or return to the shop. open creates the inventory and refresh fills it from PlayerData and the
 * utility-skills config. onInventoryClick matches the menu by title and the skill by its display
 * name without colors. It spends coins or changes the selected skill in PlayerData, then rebuilds
 * the menu through open.
 */
package me.bellanex.arenabrawl.menus.skillselector;

import java.util.List;

import me.bellanex.arenabrawl.arena.arenaplayerdata.ArenaPlayerDataManager;
import me.bellanex.arenabrawl.config.ConfigMgr;
import me.bellanex.arenabrawl.menus.ShopMenu;
import me.bellanex.arenabrawl.other.Language;
import me.bellanex.arenabrawl.playerdata.PlayerData;
import me.bellanex.arenabrawl.playerdata.PlayerDataManager;
import me.bellanex.arenabrawl.skills.UtilityManager;
import me.bellanex.arenabrawl.skills.UtilityManager.UtilitySkill;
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

public class UtilitySkillsMenu implements Listener {
	/**
	 * The click handler compares the open inventory's title with this value, so it must match the
	 * title used in open.
	 */
	private static String title = "Utility Skills";
	
	public static void open(Player p){
		// 54 slots in six rows of nine; slot 49 is the middle of the bottom row.
		Inventory inv = Bukkit.createInventory(null, 6*9, title);
		
		p.openInventory(inv);
		
		// Contents are set after the inventory is shown, and updateInventory sends them to the
		// client.
		refresh(p, inv);
		
		p.updateInventory();
	}
	
	public static void refresh(Player p, Inventory inv){
		PlayerData data = PlayerDataManager.getPlayerData(p);
		
		int next = 11;
		for(UtilitySkill sk: UtilitySkill.values()){
			// The default-skill test upper-cases the config value before valueOf; an unknown name
			// there makes valueOf throw.
			boolean active = data.getUtilitySkill() == sk;
			//Unlocked if:
			// The user has already unlocked it
			// The skill is marked as unlocked in its shop config
			// The utility skills unlock-all is true
			// The skill is the default utility skill
			boolean unlocked = data.isUnlockedUtilitySkill(sk) || ConfigMgr.utilitySkills.getBoolean("utility-skills." + sk.name() + ".shop.unlocked") || ConfigMgr.config.getBoolean("skills.unlock-all.utility") || (sk == UtilitySkill.valueOf(ConfigMgr.config.getString("players.default-skills.utility").toUpperCase()));
			
			//Init material
			Material mat = Material.matchMaterial(ConfigMgr.utilitySkills.getString("utility-skills." + sk.name() + ".skill-selector.material"));
			int amount = ConfigMgr.utilitySkills.getInt("utility-skills." + sk.name() + ".skill-selector.amount");
			String name = UtilityManager.getName(sk);
			List<String> lore = null;
			
			ChatColor color = null;
			String loreAdd = null;
			if(unlocked){
				// The status color is read from config and upper-cased to match a ChatColor
				// constant name.
				color = ChatColor.valueOf(ConfigMgr.utilitySkills.getString("utility-skills." + sk.name() + ".skill-selector." + (active  ? "already-active-color" : "not-active-color")).toUpperCase());
				loreAdd = ConfigMgr.utilitySkills.getString("utility-skills." + sk.name() + ".skill-selector." + (active  ? "already-active" : "click-to-activate"));
			}
			else {
				// Coins equal to shop.cost are enough: a cost of 50 with 50 coins selects the
				// click-to-unlock texts.
				boolean canUnlock = data.getCoins() >= ConfigMgr.utilitySkills.getInt("utility-skills." + sk.name() + ".shop.cost");
				
				color = ChatColor.valueOf(ConfigMgr.utilitySkills.getString("utility-skills." + sk.name() + ".skill-selector." + (canUnlock ? "can-unlock-color" : "not-enough-coins-color")).toUpperCase());
				loreAdd = ConfigMgr.utilitySkills.getString("utility-skills." + sk.name() + ".skill-selector." + (canUnlock ? "click-to-unlock" : "not-enough-coins"));
			}
			
			lore = UtilityManager.getLore(sk);
			// The chosen status line is appended after the skill's own lore lines.
			lore.add(loreAdd);
			
			ItemStack is = new ItemStack(mat, amount);
			// The name carries its color code in front, which the click handler removes before
			// comparing names.
			ItemStackUtils.setItemStackName(is, color + name);
			ItemStackUtils.setItemStackLore(is, lore);
			
			inv.setItem(next, is);
			
			next++;
			// After each row of five the index jumps four slots: 16 becomes 20, 25 becomes 29, 34
			// becomes 38, giving rows 11-15, 20-24, 29-33, 38-42.
			if(next == 16 || next == 25 || next == 34) next += 4;
		}
		
		//Go back option
		inv.setItem(49, ItemStackUtils.getItemStack(Material.ARROW, 1, "§aGo Back", null));
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e){
		Player p = (Player)e.getWhoClicked();
		if(p.getOpenInventory() == null) return;
		// Clicks anywhere while this menu is open are cancelled, so neither menu items nor the
		// player's own items can be moved.
		if(p.getOpenInventory().getTitle().equals(title)){
			e.setCancelled(true);
			
			ItemStack is = e.getCurrentItem();
			if(is != null && is.hasItemMeta()){
				// The back arrow is recognised by its plain text "Go Back", and skills by their
				// uncolored names.
				String name = ChatColor.stripColor(is.getItemMeta().getDisplayName());
				
				//Go back
				if(name.equals("Go Back")){
					ShopMenu.open(p);
					return;
				}
				
				PlayerData data = PlayerDataManager.getPlayerData(p);
				
				for(UtilitySkill sk: UtilitySkill.values()){
					if(name.equals(UtilityManager.getName(sk))){
						// The same four-way unlock test as refresh, so the item shown and the
						// action taken agree.
						boolean unlocked = data.isUnlockedUtilitySkill(sk) || ConfigMgr.utilitySkills.getBoolean("utility-skills." + sk.name() + ".shop.unlocked") || ConfigMgr.config.getBoolean("skills.unlock-all.utility") || (sk == UtilitySkill.valueOf(ConfigMgr.config.getString("players.default-skills.utility").toUpperCase()));
						
						//Unlocked
						if(unlocked){
							//Doesn't already have the skill selected
							if(data.getUtilitySkill() != sk){
								String msg = Language.playe_youHaveActivatedSkill.replace("{SKILL}", UtilityManager.getName(sk));
								ChatUtils.sendMessage(p, Sound.BLOCK_NOTE_PLING, 1f, 2f, msg);
								
								data.setUtilitySkill(sk);
								
								// The last-skill record is set only when the player has no arena
								// player data; inside an arena only the current skill changes.
								if(ArenaPlayerDataManager.getPlayerData(p) == null) data.setLastUtilitySkill(sk);
							}
							//Already has the skill selected
							else {
								String msg = Language.playe_skillAlreadyActive;
								ChatUtils.sendMessage(p, Sound.ENTITY_ENDERMEN_TELEPORT, 1f, 0f, msg);
							}
						}
						//Not unlocked
						else {
							//Has enough coins for the skill
							boolean canUnlock = data.getCoins() >= ConfigMgr.utilitySkills.getInt("utility-skills." + sk.name() + ".shop.cost");
							
							if(canUnlock){
								String msg = Language.playe_youHaveUnlockedSkill.replace("{SKILL}", UtilityManager.getName(sk));
								ChatUtils.sendMessage(p, Sound.BLOCK_NOTE_PLING, 1f, 2f, msg);
								
								//Mark it as unlocked for the player
								data.setCoins(data.getCoins() - ConfigMgr.utilitySkills.getInt("utility-skills." + sk.name() + ".shop.cost"));
								// The cost is deducted first: 120 coins and a cost of 100 leave
								// 20, then the skill is unlocked and selected.
								data.setUnlockedUtilitySkill(sk, true);
								data.setUtilitySkill(sk);
								if(ArenaPlayerDataManager.getPlayerData(p) == null) data.setLastUtilitySkill(sk);
							}
							else {
								String msg = Language.playe_notEnoughCoinsForSkill;
								ChatUtils.sendMessage(p, Sound.ENTITY_ENDERMEN_TELEPORT, 1f, 0f, msg);
							}
						}
						
						// The menu is rebuilt only when the clicked name matched a skill, so
						// clicks on other items with meta leave the menu as it is.
						open(p);
					}
				}
			}
		}
	}
}
