/*
 * Builds a player's state in the constructor from player-data.yml, falling back to config.yml for
 * skills that were never saved. Each skill category has a current/last pair and an unlocked list.
 * Setters for current skills and the arena change memory only. Setters for coins, last skills and
 * unlocked lists call save(), which rewrites the player's whole record and writes the file to
 * disk.
 */
package me.bellanex.arenabrawl.playerdata;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.bellanex.arenabrawl.arena.Arena;
import me.bellanex.arenabrawl.config.Config;
import me.bellanex.arenabrawl.config.ConfigMgr;
import me.bellanex.arenabrawl.skills.OffensiveManager.OffensiveSkill;
import me.bellanex.arenabrawl.skills.SupportManager.SupportSkill;
import me.bellanex.arenabrawl.skills.UltimateManager.UltimateSkill;
import me.bellanex.arenabrawl.skills.UtilityManager.UtilitySkill;

/**
 * Per-player data, matched to a player by UUID. Coins, unlocked skills and the last (chosen) skills
 * are kept in player-data.yml under "<uuid>." and written there whenever they change. The arena
 * and the current skills live in memory only.
 */
public class PlayerData {

	/**
	 * Prefix of every path this object reads and writes.
	 */
	private UUID uuid;
	
	/**
	 * Null until setArena is called, which callers use to tell that the player is not in an arena.
	 */
	private Arena arena;
	
	private int coins;
	
	/**
	 * The current skill can be swapped for a match without touching the file. The last skill is
	 * the one saved and restored on the next load.
	 */
	private OffensiveSkill offensiveSkill, lastOffensiveSkill;
	private UtilitySkill utilitySkill, lastUtilitySkill;
	private SupportSkill supportSkill, lastSupportSkill;
	private UltimateSkill ultimateSkill, lastUltimateSkill;
	
	private List<OffensiveSkill> unlockedOffensiveSkills;
	private List<UtilitySkill> unlockedUtilitySkills;
	private List<SupportSkill> unlockedSupportSkills;
	private List<UltimateSkill> unlockedUltimateSkills;
	
	/**
	 * A player with no saved data starts with 0 coins and the default skills from config.yml. The
	 * current skills start as the last ones.
	 */
	public PlayerData(UUID uuid) {
		
		this.uuid = uuid;
		// getInt yields 0 when the path is missing, which gives a new player 0 coins.
		this.coins = ConfigMgr.playerData.getInt(uuid + ".coins");
		
		// valueOf throws IllegalArgumentException when the upper-cased name matches no constant. A
		// skill name left in the file after its constant is gone therefore stops this player's
		// data from loading.
		this.lastOffensiveSkill = OffensiveSkill.valueOf(getSavedSkill("offensive"));
		this.lastUtilitySkill = UtilitySkill.valueOf(getSavedSkill("utility"));
		this.lastSupportSkill = SupportSkill.valueOf(getSavedSkill("support"));
		this.lastUltimateSkill = UltimateSkill.valueOf(getSavedSkill("ultimate"));
		this.offensiveSkill = lastOffensiveSkill;
		this.utilitySkill = lastUtilitySkill;
		this.supportSkill = lastSupportSkill;
		this.ultimateSkill = lastUltimateSkill;
		
		this.unlockedOffensiveSkills = getSavedUnlocked("offensive", OffensiveSkill.class);
		this.unlockedUtilitySkills = getSavedUnlocked("utility", UtilitySkill.class);
		this.unlockedSupportSkills = getSavedUnlocked("support", SupportSkill.class);
		this.unlockedUltimateSkills = getSavedUnlocked("ultimate", UltimateSkill.class);
	}
	
	/**
	 * Names are passed to Enum.valueOf unchanged, so they must match exactly, with no upper-casing
	 * as in getSavedSkill. A missing list gives an empty list.
	 */
	private <E extends Enum<E>> List<E> getSavedUnlocked(String category, Class<E> type) {
		List<E> skills = new ArrayList<>();
		for(String name : ConfigMgr.playerData.getStringList(uuid + ".unlocked-skills." + category)) skills.add(Enum.valueOf(type, name));
		return skills;
	}
	
	private String getSavedSkill(String category) {
		String saved = ConfigMgr.playerData.getString(uuid + ".skills." + category);
		// A saved "snowball" becomes "SNOWBALL". If nothing is saved, the category's default from
		// config.yml is used instead, so that default must exist.
		return (saved != null ? saved : ConfigMgr.config.getString("players.default-skills." + category)).toUpperCase();
	}
	
	/**
	 * Writes every persisted field, not just the one that changed, and then saves the file. Each
	 * call therefore costs one full disk write.
	 */
	private void save() {
		String path = uuid + ".";
		ConfigMgr.playerData.set(path + "coins", coins);
		ConfigMgr.playerData.set(path + "skills.offensive", lastOffensiveSkill.name());
		ConfigMgr.playerData.set(path + "skills.utility", lastUtilitySkill.name());
		ConfigMgr.playerData.set(path + "skills.support", lastSupportSkill.name());
		ConfigMgr.playerData.set(path + "skills.ultimate", lastUltimateSkill.name());
		ConfigMgr.playerData.set(path + "unlocked-skills.offensive", getNames(unlockedOffensiveSkills));
		ConfigMgr.playerData.set(path + "unlocked-skills.utility", getNames(unlockedUtilitySkills));
		ConfigMgr.playerData.set(path + "unlocked-skills.support", getNames(unlockedSupportSkills));
		ConfigMgr.playerData.set(path + "unlocked-skills.ultimate", getNames(unlockedUltimateSkills));
		Config.save("player-data");
	}
	
	private static List<String> getNames(List<? extends Enum<?>> skills) {
		List<String> names = new ArrayList<>();
		for(Enum<?> skill : skills) names.add(skill.name());
		return names;
	}
	
	public UUID getUUID() {
		return uuid;
	}
	
	public Arena getArena() {
		return arena;
	}
	
	public void setArena(Arena arena) {
		this.arena = arena;
	}
	
	public int getCoins() {
		return coins;
	}
	
	public void setCoins(int coins) {
		this.coins = coins;
		save();
	}
	
	public OffensiveSkill getOffensiveSkill() {
		return offensiveSkill;
	}
	
	/**
	 * Memory only: the file keeps lastOffensiveSkill.
	 */
	public void setOffensiveSkill(OffensiveSkill offensiveSkill) {
		this.offensiveSkill = offensiveSkill;
	}
	
	public OffensiveSkill getLastOffensiveSkill() {
		return lastOffensiveSkill;
	}
	
	/**
	 * Saved at once, so this choice is the one restored the next time the player's data is loaded.
	 */
	public void setLastOffensiveSkill(OffensiveSkill lastOffensiveSkill) {
		this.lastOffensiveSkill = lastOffensiveSkill;
		save();
	}
	
	public UtilitySkill getUtilitySkill() {
		return utilitySkill;
	}
	
	public void setUtilitySkill(UtilitySkill utilitySkill) {
		this.utilitySkill = utilitySkill;
	}
	
	public UtilitySkill getLastUtilitySkill() {
		return lastUtilitySkill;
	}
	
	public void setLastUtilitySkill(UtilitySkill lastUtilitySkill) {
		this.lastUtilitySkill = lastUtilitySkill;
		save();
	}
	
	public SupportSkill getSupportSkill() {
		return supportSkill;
	}
	
	public void setSupportSkill(SupportSkill supportSkill) {
		this.supportSkill = supportSkill;
	}
	
	public SupportSkill getLastSupportSkill() {
		return lastSupportSkill;
	}
	
	public void setLastSupportSkill(SupportSkill lastSupportSkill) {
		this.lastSupportSkill = lastSupportSkill;
		save();
	}
	
	public UltimateSkill getUltimateSkill() {
		return ultimateSkill;
	}
	
	public void setUltimateSkill(UltimateSkill ultimateSkill) {
		this.ultimateSkill = ultimateSkill;
	}
	
	public UltimateSkill getLastUltimateSkill() {
		return lastUltimateSkill;
	}
	
	public void setLastUltimateSkill(UltimateSkill lastUltimateSkill) {
		this.lastUltimateSkill = lastUltimateSkill;
		save();
	}
	
	public boolean isUnlockedOffensiveSkill(OffensiveSkill skill) {
		return unlockedOffensiveSkills.contains(skill);
	}
	
	/**
	 * Removing before adding keeps at most one copy of the skill. Re-unlocking moves the skill to
	 * the end, so [A, B] with A unlocked again becomes [B, A]. Passing false only removes the
	 * skill.
	 */
	public void setUnlockedOffensiveSkill(OffensiveSkill skill, boolean unlocked) {
		unlockedOffensiveSkills.remove(skill);
		if(unlocked) unlockedOffensiveSkills.add(skill);
		save();
	}
	
	public boolean isUnlockedUtilitySkill(UtilitySkill skill) {
		return unlockedUtilitySkills.contains(skill);
	}
	
	public void setUnlockedUtilitySkill(UtilitySkill skill, boolean unlocked) {
		unlockedUtilitySkills.remove(skill);
		if(unlocked) unlockedUtilitySkills.add(skill);
		save();
	}
	
	public boolean isUnlockedSupportSkill(SupportSkill skill) {
		return unlockedSupportSkills.contains(skill);
	}
	
	public void setUnlockedSupportSkill(SupportSkill skill, boolean unlocked) {
		unlockedSupportSkills.remove(skill);
		if(unlocked) unlockedSupportSkills.add(skill);
		save();
	}
	
	public boolean isUnlockedUltimateSkill(UltimateSkill skill) {
		return unlockedUltimateSkills.contains(skill);
	}
	
	public void setUnlockedUltimateSkill(UltimateSkill skill, boolean unlocked) {
		unlockedUltimateSkills.remove(skill);
		if(unlocked) unlockedUltimateSkills.add(skill);
		save();
	}
	
}
