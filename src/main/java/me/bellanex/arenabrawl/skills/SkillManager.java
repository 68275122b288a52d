/*
 * Gates skill use by energy, stun state, one-time use and running cooldowns, then hands each skill
 * to its category manager. Three static maps keyed by Player hold the seconds left for utility,
 * support and ultimate skills. Within this class only the activate...Cooldown methods write to
 * those maps, while the getters hand out the same live maps. Each cooldown method sets a map entry
 * and shows the seconds as the stack size of a hotbar item in slot 1, 2 or 3. It then starts a
 * repeating task that counts down every 20 ticks and puts back a ready item at zero.
 */
package me.bellanex.arenabrawl.skills;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import me.bellanex.arenabrawl.Main;
import me.bellanex.arenabrawl.arena.Arena;
import me.bellanex.arenabrawl.arena.arenaplayerdata.ArenaPlayerData;
import me.bellanex.arenabrawl.arena.arenaplayerdata.ArenaPlayerDataManager;
import me.bellanex.arenabrawl.other.Language;
import me.bellanex.arenabrawl.playerdata.PlayerData;
import me.bellanex.arenabrawl.playerdata.PlayerDataManager;
import me.bellanex.arenabrawl.utils.ItemStackUtils;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class SkillManager {
	/**
	 * Offensive skills are gated by energy rather than a cooldown map, and energy is checked
	 * before stun, so a player short on energy gets that message even while stunned; the
	 * configured energy-cost must be an integer, because the cast unboxes it, and energy 30
	 * against a cost of 40 is refused.
	 */
	@Deprecated
	public static void activateOffensive(Player player){
		OffensiveManager.OffensiveSkill offensiveSkill = PlayerDataManager.getPlayerData(player).getOffensiveSkill();
		ArenaPlayerData data = ArenaPlayerDataManager.getPlayerData(player);
		
		if (data.getEnergy() < (int)OffensiveManager.getValue(offensiveSkill, "energy-cost")){
			player.sendMessage(Language.skills_notEnoughEnergy);
			return;
		}
		
		if (data.isStunned()){
			player.sendMessage(Language.skills_cantUseWhileStunned);
			return;
		}
		
		OffensiveManager.activate(player, offensiveSkill);
	}
	
	public static void activateUtility(Player player){
		// A player with no entry counts as cooldown 0, so a first use passes.
		int cooldown = utilitySkillCooldowns.get(player) == null ? 0 : utilitySkillCooldowns.get(player);
		
		if (cooldown > 0){
			player.sendMessage(Language.skills_youMustWait.replace("{TIME}", cooldown + ""));
			return;
		}
		
		if (ArenaPlayerDataManager.getPlayerData(player).isStunned()){
			player.sendMessage(Language.skills_cantUseWhileStunned);
			return;
		}
		
		// This only dispatches; the utility map is not written here, so the countdown depends on
		// activateUtilityCooldown being called.
		UtilityManager.activate(player, PlayerDataManager.getPlayerData(player).getUtilitySkill());
	}
	
	@Deprecated
	public static void activateSupport(Player player){
		int cooldown = supportSkillCooldowns.get(player) == null ? 0 : supportSkillCooldowns.get(player);
		
		if (cooldown > 0){
			player.sendMessage(Language.skills_youMustWait.replace("{TIME}", cooldown + ""));
			return;
		}
		
		ArenaPlayerData arenaPlayerData = ArenaPlayerDataManager.getPlayerData(player);
		
		//Skills that can be used when stunned..
		// (when adding a new skill to the list, to add it to the
		//  Arrays.asList function if it should be able to use even stunned)
		PlayerData playerData = PlayerDataManager.getPlayerData(player);
		// Only skills in this list skip the stun check, and it holds HOLY_WATER alone: a stunned
		// player with HEALING_TOTEM is refused, while one with HOLY_WATER goes through.
		if (!Arrays.asList(SupportManager.SupportSkill.HOLY_WATER).contains(playerData.getSupportSkill()) && arenaPlayerData.isStunned()){
			player.sendMessage(Language.skills_cantUseWhileStunned);
			return;
		}
		
		SupportManager.activate(player, playerData.getSupportSkill());
	}
	
	/**
	 * The used-once flag is checked before the countdown and the stun, so a player who has already
	 * used the ultimate gets the used-once message even while a countdown is running.
	 */
	public static void activateUltimate(Player player){
		ArenaPlayerData arenaPlayerData = ArenaPlayerDataManager.getPlayerData(player);
		if (arenaPlayerData.usedUltimateSkill()){
			player.sendMessage(Language.skills_canBeOnlyUsedOnce);
			return;
		}
		
		int cooldown = ultimateSkillCooldowns.get(player) == null ? 0 : ultimateSkillCooldowns.get(player);
		
		if (cooldown > 0){
			player.sendMessage(Language.skills_youMustWait.replace("{TIME}", cooldown + ""));
			return;
		}
		
		if (arenaPlayerData.isStunned()){
			player.sendMessage(Language.skills_cantUseWhileStunned);
			return;
		}
		
		UltimateManager.activate(player, PlayerDataManager.getPlayerData(player).getUltimateSkill());
	}
	
	//-- Skill cooldowns --//
	
	private static Map<Player, Integer> utilitySkillCooldowns = new HashMap<Player, Integer>();
	private static Map<Player, Integer> supportSkillCooldowns = new HashMap<Player, Integer>();
	private static Map<Player, Integer> ultimateSkillCooldowns = new HashMap<Player, Integer>();
	
	/**
	 * Returns the map itself, not a copy, so changes made by callers affect the checks above.
	 */
	public static Map<Player, Integer> getUtilitySkillCooldowns(){
		return utilitySkillCooldowns;
	}
	
	public static Map<Player, Integer> getSupportSkillCooldowns(){
		return supportSkillCooldowns;
	}
	
	public static Map<Player, Integer> getUltimateSkillCooldowns(){
		return ultimateSkillCooldowns;
	}
	
	/**
	 * Returns early when the player has no arena, and expects an item in hotbar slot 1, whose meta
	 * is reused. Test mode divides the configured cooldown by 5 using integer division, so 12
	 * becomes 2 and 4 becomes 0.
	 */
	public static void activateUtilityCooldown(final Player player){
		PlayerData playerData = PlayerDataManager.getPlayerData(player);
		if (playerData.getArena() == null){
			return;
		}
		final Arena arena = playerData.getArena();
		
		int cooldown = (int) UtilityManager.getValue(playerData.getUtilitySkill(), "cooldown");
		
		if (arena.isInTestMode()){
			cooldown /= 5;
		}
		
		utilitySkillCooldowns.put(player, cooldown);
		
		// The name and lore are captured once and reused for both the countdown item and the ready
		// item, so only the material and the amount change.
		final ItemMeta itemMeta = player.getInventory().getItem(1).getItemMeta();
		player.getInventory().setItem(1, ItemStackUtils.getItemStack(Material.SULPHUR, utilitySkillCooldowns.get(player), itemMeta.getDisplayName(), itemMeta.getLore()));
		
		// The task runs with no delay and then every 20 ticks, so the first decrement is
		// immediate: a cooldown of 5 shows 4 at once and reaches 0 after four more runs, when the
		// ready item is put back.
		new BukkitRunnable(){
			public void run(){
				// Leaving the game or joining the spectator team stops the task without restoring
				// the item, and the seconds left stay in the map.
				if (arena.getGameState() != Arena.GameState.IN_GAME || arena.getPlayerTeam(player) == Arena.Team.SPECTATOR){
					cancel();
					return;
				}
				utilitySkillCooldowns.put(player, utilitySkillCooldowns.get(player) - 1);
				if (utilitySkillCooldowns.get(player) <= 0 || arena.isSpectator(player)){
					if (!arena.isSpectator(player)){
						player.getInventory().setItem(1, ItemStackUtils.getItemStack(Material.GLOWSTONE_DUST, 1, itemMeta.getDisplayName(), itemMeta.getLore()));
					}
					cancel();
				}
				else{
					player.getInventory().getItem(1).setAmount(utilitySkillCooldowns.get(player));
				}
			}
		}.runTaskTimer(Main.getInstance(), 0, 20);
	}
	
	/**
	 * Same as activateUtilityCooldown, but for slot 2 and the support map; the countdown item is
	 * an INK_SACK with data value 8 and the ready item uses data value 10.
	 */
	public static void activateSupportCooldown(final Player player){
		PlayerData playerData = PlayerDataManager.getPlayerData(player);
		if (playerData.getArena() == null){
			return;
		}
		final Arena arena = playerData.getArena();
		
		int cooldown = (int) SupportManager.getValue(playerData.getSupportSkill(), "cooldown");
		
		if (arena.isInTestMode()){
			cooldown /= 5;
		}
		
		supportSkillCooldowns.put(player, cooldown);
		
		final ItemMeta itemMeta = player.getInventory().getItem(2).getItemMeta();
		player.getInventory().setItem(2, ItemStackUtils.getItemStack(Material.INK_SACK, supportSkillCooldowns.get(player), itemMeta.getDisplayName(), itemMeta.getLore(), (byte)8));
		
		new BukkitRunnable(){
			public void run(){
				if (arena.getGameState() != Arena.GameState.IN_GAME || arena.getPlayerTeam(player) == Arena.Team.SPECTATOR){
					cancel();
					return;
				}
				supportSkillCooldowns.put(player, supportSkillCooldowns.get(player) - 1);
				if (supportSkillCooldowns.get(player) <= 0 || arena.isSpectator(player)){
					if (!arena.isSpectator(player)){
						player.getInventory().setItem(2, ItemStackUtils.getItemStack(Material.INK_SACK, 1, itemMeta.getDisplayName(), itemMeta.getLore(), (byte)10));
					}
					cancel();
				}
				else{
					player.getInventory().getItem(2).setAmount(supportSkillCooldowns.get(player));
				}
			}
		}.runTaskTimer(Main.getInstance(), 0, 20);
	}
	
	/**
	 * With startCountdown, or always in test mode, a fixed countdown starts. Otherwise slot 3
	 * becomes a single clay ball and the ultimate is marked used, which makes activateUltimate
	 * refuse every later attempt.
	 */
	public static void activateUltimateCooldown(final Player player, boolean startCountdown){
		PlayerData playerData = PlayerDataManager.getPlayerData(player);
		if (playerData.getArena() == null){
			return;
		}
		final Arena arena = playerData.getArena();
		
		// Unlike the other two cooldowns, the length ignores the config: 12 seconds in test mode,
		// 60 otherwise.
		if (startCountdown || arena.isInTestMode()){
			ultimateSkillCooldowns.put(player, arena.isInTestMode() ? 12 : 60);
			
			final ItemMeta itemMeta = player.getInventory().getItem(3).getItemMeta();
			player.getInventory().setItem(3, ItemStackUtils.getItemStack(Material.CLAY_BALL, ultimateSkillCooldowns.get(player), itemMeta.getDisplayName(), itemMeta.getLore()));
			
			// The same loop as the other cooldowns, so 60 shows 59 at once; the ready item is an
			// INK_SACK with data value 14, and this path leaves the used-once flag untouched.
			new BukkitRunnable(){
				public void run(){
					if (arena.getGameState() != Arena.GameState.IN_GAME || arena.getPlayerTeam(player) == Arena.Team.SPECTATOR){
						cancel();
						return;
					}
					ultimateSkillCooldowns.put(player, ultimateSkillCooldowns.get(player) - 1);
					if (ultimateSkillCooldowns.get(player) <= 0 || arena.isSpectator(player)){
						if (!arena.isSpectator(player)){
							player.getInventory().setItem(3, ItemStackUtils.getItemStack(Material.INK_SACK, 1, itemMeta.getDisplayName(), itemMeta.getLore(), (byte)14));
						}
						cancel();
					}
					else{
						player.getInventory().getItem(3).setAmount(ultimateSkillCooldowns.get(player));
					}
				}
			}.runTaskTimer(Main.getInstance(), 0, 20);
		}
		else{
			// No task is started here and the ultimate map is not touched, so slot 3 keeps the
			// single clay ball.
			ItemMeta itemMeta = player.getInventory().getItem(3).getItemMeta();
			player.getInventory().setItem(3, ItemStackUtils.getItemStack(Material.CLAY_BALL, 1, itemMeta.getDisplayName(), itemMeta.getLore()));
			
			ArenaPlayerDataManager.getPlayerData(player).setUsedUltimateSkill(true);
		}
	}
}
