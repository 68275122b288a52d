/*
 * Helpers for the arena combat model. Each player's real health and energy live in ArenaPlayerData
 * as a 2000-point pool and a 0–100 energy value, separate from vanilla health. spawn sets up the
 * pool and the four skill items. damage applies the ultimate-skill modifiers, lowers the pool and
 * calls setKilled at zero. setKilled then uses setSpectator, which removes the player from the
 * living team that ArenaTask counts. damageStructure and heal adjust structure health and the
 * pool, and addEnergy is called by ArenaTask's tick.
 */
package me.bellanex.arenabrawl.arena;

import java.util.Collections;
import java.util.List;

import me.bellanex.arenabrawl.arena.arenaplayerdata.ArenaPlayerData;
import me.bellanex.arenabrawl.arena.arenaplayerdata.ArenaPlayerDataManager;
import me.bellanex.arenabrawl.config.ConfigMgr;
import me.bellanex.arenabrawl.other.Language;
import me.bellanex.arenabrawl.playerdata.PlayerData;
import me.bellanex.arenabrawl.playerdata.PlayerDataManager;
import me.bellanex.arenabrawl.skills.OffensiveManager;
import me.bellanex.arenabrawl.skills.SkillManager;
import me.bellanex.arenabrawl.skills.SupportManager;
import me.bellanex.arenabrawl.skills.UltimateManager;
import me.bellanex.arenabrawl.skills.UtilityManager;
import me.bellanex.arenabrawl.skills.ultimate.UltimateBerserk;
import me.bellanex.arenabrawl.skills.ultimate.UltimateReflectDamage;
import me.bellanex.arenabrawl.skills.ultimate.UltimateShieldWall;
import me.bellanex.arenabrawl.structures.Structure;
import me.bellanex.arenabrawl.structures.StructureManager;
import me.bellanex.arenabrawl.utils.ItemStackUtils;
import me.bellanex.arenabrawl.utils.PlayerUtils;
import me.bellanex.arenabrawl.utils.PluginUtils;

import org.bukkit.Color;
import org.bukkit.FireworkEffect;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class ArenaUtils {

	/**
	 * Damage is refused when a player hits themselves, when either player is outside an arena, or
	 * when either is a spectator.
	 */
	public static boolean canBeDamaged(Player damager, Player damaged) {
		PlayerData damagerData = PlayerDataManager.getPlayerData(damager);
		PlayerData damagedData = PlayerDataManager.getPlayerData(damaged);
		if (damager == damaged)
			return false;
		if (damagerData.getArena() == null || damagedData.getArena() == null)
			return false;
		if (damagerData.getArena().isSpectator(damager) || damagedData.getArena().isSpectator(damaged))
			return false;
		return true;
	}
	
	/**
	 * Resets the pool to 2000, stores the current loadout as the last loadout and puts one named
	 * item per skill in hotbar slots 0 to 3. It then starts the ultimate cooldown through
	 * SkillManager, so the ultimate is not ready at spawn.
	 */
	public static void spawn(Player player) {
		ArenaPlayerData apd = ArenaPlayerDataManager.getPlayerData(player);
		apd.setHealth(2000);
		apd.setMaxHealth(2000);
		// 40 vanilla health matches ArenaTask's scaling of 2000 / 50.
		player.setMaxHealth(40);
		player.setHealth(player.getMaxHealth());
		player.getInventory().setHeldItemSlot(0);
		player.closeInventory();
		//Create items for skills
		PlayerData pd = PlayerDataManager.getPlayerData(player);
		pd.setLastOffensiveSkill(pd.getOffensiveSkill());
		pd.setLastUtilitySkill(pd.getUtilitySkill());
		pd.setLastSupportSkill(pd.getSupportSkill());
		pd.setLastUltimateSkill(pd.getUltimateSkill());
		final String offensiveName = OffensiveManager.getChatColor() + OffensiveManager.getName(pd.getOffensiveSkill());
		final String utilityName = UtilityManager.getChatColor() + UtilityManager.getName(pd.getUtilitySkill());
		final String supportName = SupportManager.getChatColor() + SupportManager.getName(pd.getSupportSkill());
		final String ultimateName = UltimateManager.getChatColor() + UltimateManager.getName(pd.getUltimateSkill());
		
		final List<String> offensiveLore = OffensiveManager.getLore(pd.getOffensiveSkill());
		final List<String> utilityLore = UtilityManager.getLore(pd.getUtilitySkill());
		final List<String> supportLore = SupportManager.getLore(pd.getSupportSkill());
		final List<String> ultimateLore = UltimateManager.getLore(pd.getUltimateSkill());
		
		//Create and set items
		final ItemStack offensiveItem 	= ItemStackUtils.getItemStack(Material.IRON_SWORD, 1, offensiveName, offensiveLore);
		player.getInventory().setItem(0, offensiveItem);
		final ItemStack utilityItem 	= ItemStackUtils.getItemStack(Material.GLOWSTONE_DUST, 1, utilityName, utilityLore);
		player.getInventory().setItem(1, utilityItem);
		// Both ink-sack items differ only by their data byte.
		final ItemStack supportItem 	= ItemStackUtils.getItemStack(Material.INK_SACK, 1, supportName, supportLore, (byte) 10);
		player.getInventory().setItem(2, supportItem);
		final ItemStack ultimateItem 	= ItemStackUtils.getItemStack(Material.INK_SACK, 1, ultimateName, ultimateLore, (byte) 14);
		player.getInventory().setItem(3, ultimateItem);
	
		//Set ultimate skill cooldown
		SkillManager.activateUltimateCooldown(player, true);
	}
	
	/**
	 * Calls setSpectator before zeroing the pool, so the player leaves Team.PLAYER and ArenaTask
	 * can end the game on its next run. The victim receives the configured lose coins, and the
	 * last attacker recorded by damage receives the kill coins.
	 */
	public static void setKilled(Player player) {
		//Turn the dead player into a spectator and reward the killer
		PluginUtils.spawnFirework(player.getEyeLocation(), FireworkEffect.Type.BURST, false, false, Collections.singletonList(Color.RED), Collections.singletonList(Color.RED));
		PluginUtils.displayStepSound(player.getLocation(), Material.REDSTONE_BLOCK, 5);
		player.getWorld().playSound(player.getLocation(), Sound.ENTITY_PLAYER_HURT, 5, 0);
		
		setSpectator(player);
		
		ArenaPlayerData apd = ArenaPlayerDataManager.getPlayerData(player);
		apd.setHealth(0);
		apd.setEnergy(0);
		PlayerUtils.setCoins(player, ConfigMgr.config.getInt("arenas.coins.lose"), true, "Lost the game");
		Player attacker = apd.getLastAttacker();
		PlayerUtils.setCoins(attacker, ConfigMgr.config.getInt("arenas.coins.kill"), true, "Killed the player");
		for (Player arenaPlayer : PlayerDataManager.getPlayerData(player).getArena().getPlayers()) {
			if (arenaPlayer == attacker) {
				// The attacker gets a personal kill message, and every other arena member gets the
				// message that names both players.
				arenaPlayer.sendMessage(Language.playe_youHaveKilled.replace("{VICTIM}", player.getName()));
			} else {
				arenaPlayer.sendMessage(Language.playe_hasBeenKilled.replace("{VICTIM}", player.getName()).replace("{ATTACKER}", attacker.getName()));
			}
		}
	}

	/**
	 * Moves the player to the spectator team, clears them and makes them a flying, invisible
	 * spectator at the lobby spawn.
	 */
	public static void setSpectator(Player player) {
		Arena arena = PlayerDataManager.getPlayerData(player).getArena();
		arena.setPlayerTeam(player, Arena.Team.SPECTATOR);
		PlayerUtils.clearPlayer(player);
		player.setAllowFlight(true);
		player.setFlying(true);
		player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 0));
		player.teleport(arena.getSpawn(Arena.Spawn.LOBBY));
		// Runs after the team change, so non-spectators can no longer see the player while other
		// spectators, including the player, still can.
		for (Player arenaPlayer : arena.getPlayers()) {
			if (!arena.isSpectator(arenaPlayer)) {
				arenaPlayer.hidePlayer(player);
			} else {
				arenaPlayer.showPlayer(player);
			}
		}
	}
	
	public static void damageStructure(Player damager, Block block) {
		Structure structure = StructureManager.getStructure(block);
		if (structure.getPlayer() == damager) 
			return;
		if (structure.isCancelled()) 
			return;
		ArenaPlayerData apd = ArenaPlayerDataManager.getPlayerData(damager);
		// Both timestamps are divided by 20 ms, which makes 15 units equal to 300 ms. For example,
		// a last hit at 1000 ms and a new one at 1200 ms compares 65 > 60, so the hit is blocked.
		// At 1300 ms it compares 65 > 65, which is false, so the hit counts.
		if (apd.getLastDamage() / 20 + 15 > System.currentTimeMillis() / 20) 
			//Hit cooldown of about 300 ms
			return;
		apd.setLastDamage(System.currentTimeMillis());
		// Once health drops to 0 or below, the structure is marked cancelled, and any later hit
		// returns at the isCancelled check.
		structure.setHealth(structure.getHealth() - structure.getDamagePerHit());
		if (structure.getHealth() > 0) {
			damager.sendMessage(Language.struc_onHit.replace("{SKILL}", structure.getName()).replace("{HEALTH}", structure.getHealth() + ""));
		} else {
			damager.sendMessage(Language.struc_destroyed.replace("{SKILL}", structure.getName()));
			structure.setCancelled(true);
		}
	}

	/**
	 * The plain overload passes no skill name and sends no message. The skill overloads only turn
	 * the skill into its display name.
	 */
	public static void damage(Player victim, Player attacker, int damage) {
		damage(victim, attacker, (String) null, damage, false);
	}
	
	public static void damage(Player victim, Player attacker, OffensiveManager.OffensiveSkill skill, int damage, boolean sendMessage) {
		damage(victim, attacker, OffensiveManager.getName(skill), damage, sendMessage);
	}

	public static void damage(Player victim, Player attacker, UltimateManager.UltimateSkill skill, int damage, boolean sendMessage) {
		damage(victim, attacker, UltimateManager.getName(skill), damage, sendMessage);
	}

	/**
	 * Modifiers apply in order: shield-wall reduction, berserk doubling, then reflect. Reflect
	 * halves the hit and sends the halved amount back to the attacker; a reflected hit is not
	 * reflected again.
	 */
	public static void damage(Player victim, Player attacker, String skillName, int damage, boolean sendMessage) {
		// The last attacker is recorded before any modifier is applied, so setKilled can credit
		// them.
		if (PlayerDataManager.getPlayerData(victim).getArena().isSpectator(victim)) 
			return;
		ArenaPlayerData apd = ArenaPlayerDataManager.getPlayerData(victim);
		apd.setLastAttacker(attacker);
		// Worked example: 100 damage with a configured reduction value of 60 gives 100 * 60 / 100
		// = 60. Berserk then doubles it to 120, and reflect halves it to 60, with 60 also sent
		// back.
		if (UltimateShieldWall.getPlayers().contains(victim))
			damage = damage * (int) UltimateManager.getValue(UltimateManager.UltimateSkill.SHIELD_WALL, "damage-reduction") / 100;
		if (UltimateBerserk.getPlayers().contains(attacker)) {
			PluginUtils.displayStepSound(victim.getLocation(), Material.REDSTONE_BLOCK, 2);
			damage = damage * 2;
		}
		// The returned hit carries the REFLECT_DAMAGE name, so this check fails inside the
		// recursive call and reflection stops after one bounce.
		if (UltimateReflectDamage.getPlayers().contains(victim) && !UltimateManager.getName(UltimateManager.UltimateSkill.REFLECT_DAMAGE).equals(skillName)) {
			damage = damage / 2;
			damage(attacker, victim, UltimateManager.UltimateSkill.REFLECT_DAMAGE, damage, true);
		}
		// The messages report damage after all modifiers have been applied.
		if (skillName != null && sendMessage) {
			victim.sendMessage(Language.skills_youWereHit.replace("{ATTACKER}", attacker.getName()).replace("{SKILL}", skillName).replace("{DAMAGE}", damage + ""));
			attacker.sendMessage(Language.skills_youHit.replace("{SKILL}", skillName).replace("{VICTIM}", victim.getName()).replace("{DAMAGE}", damage + ""));
			victim.getWorld().playSound(victim.getLocation(), Sound.ENTITY_PLAYER_HURT, 0.5f, 2f);
		}
		// Only hits of 100 or more call damage(0), which plays the vanilla hit reaction without
		// subtracting from the pool.
		if (damage >= 100) {
			victim.damage(0);
		}
		// The pool can drop below zero here. setKilled then sets it to exactly 0.
		apd.setHealth(apd.getHealth() - damage);
		if (apd.getHealth() <= 0) {
			setKilled(victim);
		}
	}
	
	public static void heal(Player player, SupportManager.SupportSkill skill, int heal) {
		if (PlayerDataManager.getPlayerData(player).getArena().isSpectator(player)) 
			return;
		ArenaPlayerData apd = ArenaPlayerDataManager.getPlayerData(player);
		// Caps health at the maximum. For example, 1900 + 300 with a maximum of 2000 gives 2000.
		apd.setHealth(apd.getHealth() + heal < apd.getMaxHealth() ? apd.getHealth() + heal : apd.getMaxHealth());
		player.sendMessage(Language.skills_youWereHealed.replace("{SKILL}", SupportManager.getName(skill)).replace("{HEAL}", heal + ""));
	}

	public static void addEnergy(Player player, int energy) {
		ArenaPlayerData apd = ArenaPlayerDataManager.getPlayerData(player);
		// Caps energy at 100. For example, 98 + 3 gives 100 instead of 101, which lets ArenaTask's
		// exact check for 100 be reached.
		apd.setEnergy(apd.getEnergy() + energy< 100 ? apd.getEnergy() + energy : 100);
	}
}
