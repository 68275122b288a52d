/*
 * Shows a six-row chest menu of every ultimate skill and handles clicks in it to activate a skill,
 * buy one or go back. open builds a fresh inventory and fills it through refresh. refresh reads
 * PlayerData and the ultimate-skills config to pick each item's color and last lore line.
 * onInventoryClick knows the menu by its title and finds the clicked skill by its color-stripped
 * display name. It then changes coins and skills in PlayerData and reopens the menu so the items
 * show the new state.
 */
package me.bellanex.arenabrawl.menus.skillselector;

import java.util.List;

import me.bellanex.arenabrawl.arena.arenaplayerdata.ArenaPlayerDataManager;
import me.bellanex.arenabrawl.config.ConfigMgr;
import me.bellanex.arenabrawl.menus.ShopMenu;
import me.bellanex.arenabrawl.other.Language;
import me.bellanex.arenabrawl.playerdata.PlayerData;
import me.bellanex.arenabrawl.playerdata.PlayerDataManager;
import me.bellanex.arenabrawl.skills.UltimateManager;
import me.bellanex.arenabrawl.skills.UltimateManager.UltimateSkill;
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

public class UltimateSkillsMenu implements Listener {
	/**
	 * Both the created inventory and the click check use this string, so a menu with any other
	 * title is ignored by onInventoryClick.
	 */
	private static String title = "Ultimate Skills";
	
	public static void open(Player p){
		// 6*9 gives 54 slots in six rows of nine; slot 49, used for the back arrow, is the middle
		// of the bottom row.
		Inventory inv = Bukkit.createInventory(null, 6*9, title);
		
		p.openInventory(inv);
		
		// The inventory is filled after it is opened, and updateInventory then pushes the contents
		// to the client.
		refresh(p, inv);
		
		p.updateInventory();
	}
	
	public static void refresh(Player p, Inventory inv){
		PlayerData data = PlayerDataManager.getPlayerData(p);
		
		int next = 11;
		for(UltimateSkill sk: UltimateSkill.values()){
			// The unlock test upper-cases the configured default name before valueOf, so a
			// lower-case name in config still matches, but a name with no matching constant makes
			// valueOf throw.
			boolean active = data.getUltimateSkill() == sk;
			//Unlocked if:
			// The user has already unlocked it
			// The skill is marked as unlocked in its shop config
			// The ultimate skills unlock-all is true
			// The skill is the default ultimate skill
			boolean unlocked = data.isUnlockedUltimateSkill(sk) || ConfigMgr.ultimateSkills.getBoolean("ultimate-skills." + sk.name() + ".shop.unlocked") || ConfigMgr.config.getBoolean("skills.unlock-all.ultimate") || (sk == UltimateSkill.valueOf(ConfigMgr.config.getString("players.default-skills.ultimate").toUpperCase()));
			
			//Init material
			Material mat = Material.matchMaterial(ConfigMgr.ultimateSkills.getString("ultimate-skills." + sk.name() + ".skill-selector.material"));
			int amount = ConfigMgr.ultimateSkills.getInt("ultimate-skills." + sk.name() + ".skill-selector.amount");
			String name = UltimateManager.getName(sk);
			List<String> lore = null;
			
			ChatColor color = null;
			String loreAdd = null;
			if(unlocked){
				// The color name is upper-cased too, so config may write green for GREEN.
				color = ChatColor.valueOf(ConfigMgr.ultimateSkills.getString("ultimate-skills." + sk.name() + ".skill-selector." + (active  ? "already-active-color" : "not-active-color")).toUpperCase());
				loreAdd = ConfigMgr.ultimateSkills.getString("ultimate-skills." + sk.name() + ".skill-selector." + (active  ? "already-active" : "click-to-activate"));
			}
			else {
				// Affordable means coins at least equal to shop.cost: 100 coins against a cost of
				// 100 counts as affordable.
				boolean canUnlock = data.getCoins() >= ConfigMgr.ultimateSkills.getInt("ultimate-skills." + sk.name() + ".shop.cost");
				
				color = ChatColor.valueOf(ConfigMgr.ultimateSkills.getString("ultimate-skills." + sk.name() + ".skill-selector." + (canUnlock ? "can-unlock-color" : "not-enough-coins-color")).toUpperCase());
				loreAdd = ConfigMgr.ultimateSkills.getString("ultimate-skills." + sk.name() + ".skill-selector." + (canUnlock ? "click-to-unlock" : "not-enough-coins"));
			}
			
			lore = UltimateManager.getLore(sk);
			// The status text chosen above becomes the last lore line, after the skill's own lore.
			lore.add(loreAdd);
			
			ItemStack is = new ItemStack(mat, amount);
			// The color code sits in front of the name; the click handler strips it again to match
			// the item back to its skill.
			ItemStackUtils.setItemStackName(is, color + name);
			ItemStackUtils.setItemStackLore(is, lore);
			
			inv.setItem(next, is);
			
			next++;
			// Skips to the next row's fifth column: after slot 15, next is 16 and jumps to 20, so
			// skills fill 11-15, 20-24, 29-33, then 38-42.
			if(next == 16 || next == 25 || next == 34) next += 4;
		}
		
		//Go back option
		inv.setItem(49, ItemStackUtils.getItemStack(Material.ARROW, 1, "§aGo Back", null));
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent e){
		Player p = (Player)e.getWhoClicked();
		if(p.getOpenInventory() == null) return;
		// Every click while this menu is open is cancelled, including clicks in the player's own
		// inventory, so no item can be moved.
		if(p.getOpenInventory().getTitle().equals(title)){
			e.setCancelled(true);
			
			ItemStack is = e.getCurrentItem();
			if(is != null && is.hasItemMeta()){
				// Items are told apart only by their uncolored name, so the back arrow is found by
				// its plain text "Go Back".
				String name = ChatColor.stripColor(is.getItemMeta().getDisplayName());
				
				//Go back
				if(name.equals("Go Back")){
					ShopMenu.open(p);
					return;
				}
				
				PlayerData data = PlayerDataManager.getPlayerData(p);
				
				for(UltimateSkill sk: UltimateSkill.values()){
					if(name.equals(UltimateManager.getName(sk))){
						// This repeats the unlock test from refresh; the two must agree or the
						// item shown and the action taken differ.
						boolean unlocked = data.isUnlockedUltimateSkill(sk) || ConfigMgr.ultimateSkills.getBoolean("ultimate-skills." + sk.name() + ".shop.unlocked") || ConfigMgr.config.getBoolean("skills.unlock-all.ultimate") || (sk == UltimateSkill.valueOf(ConfigMgr.config.getString("players.default-skills.ultimate").toUpperCase()));
						
						//Unlocked
						if(unlocked){
							//Doesn't already have the skill selected
							if(data.getUltimateSkill() != sk){
								String msg = Language.playe_youHaveActivatedSkill.replace("{SKILL}", UltimateManager.getName(sk));
								ChatUtils.sendMessage(p, Sound.BLOCK_NOTE_PLING, 1f, 2f, msg);
								
								data.setUltimateSkill(sk);
								
								// The last-skill record changes only when the player has no arena
								// player data, so a choice made inside an arena leaves it as it
								// was.
								if(ArenaPlayerDataManager.getPlayerData(p) == null) data.setLastUltimateSkill(sk);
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
							boolean canUnlock = data.getCoins() >= ConfigMgr.ultimateSkills.getInt("ultimate-skills." + sk.name() + ".shop.cost");
							
							if(canUnlock){
								String msg = Language.playe_youHaveUnlockedSkill.replace("{SKILL}", UltimateManager.getName(sk));
								ChatUtils.sendMessage(p, Sound.BLOCK_NOTE_PLING, 1f, 2f, msg);
								
								//Mark it as unlocked for the player
								data.setCoins(data.getCoins() - ConfigMgr.ultimateSkills.getInt("ultimate-skills." + sk.name() + ".shop.cost"));
								// Coins are taken before the skill is marked unlocked and
								// selected: with 150 coins and a cost of 100 the player keeps 50.
								data.setUnlockedUltimateSkill(sk, true);
								data.setUltimateSkill(sk);
								if(ArenaPlayerDataManager.getPlayerData(p) == null) data.setLastUltimateSkill(sk);
							}
							else {
								String msg = Language.playe_notEnoughCoinsForSkill;
								ChatUtils.sendMessage(p, Sound.ENTITY_ENDERMEN_TELEPORT, 1f, 0f, msg);
							}
						}
					}
				}
				
				// Reopening rebuilds the items with the new coins and selection; it runs after any
				// click on an item with meta, whether or not a skill matched.
				open(p);
			}
		}
	}
}
