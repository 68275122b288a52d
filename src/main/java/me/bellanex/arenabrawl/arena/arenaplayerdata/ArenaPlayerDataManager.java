/*
 * Keeps every ArenaPlayerData in one static list shared by the whole plugin, and finds entries by
 * a linear scan of player UUIDs. createPlayer replaces any existing entry, so each UUID has at
 * most one entry added through it.
 */
package me.bellanex.arenabrawl.arena.arenaplayerdata;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class ArenaPlayerDataManager {

	private static List<ArenaPlayerData> arenaPlayerDatas = new ArrayList<>();
	
	public static List<ArenaPlayerData> getPlayers() {
		// Returns the live list rather than a copy, so changes made by callers affect later
		// lookups.
		return arenaPlayerDatas;
	}
	
	public static ArenaPlayerData getPlayerData(Player player) {
		
		for(ArenaPlayerData currentArenaPlayerData : arenaPlayerDatas)
			if(player.getUniqueId().equals(currentArenaPlayerData.getUUID())) return currentArenaPlayerData;
		
		// Null when no entry matches the player's UUID.
		return null;
	
	}
	
	public static ArenaPlayerData createPlayer(Player player) {
		
		// ArenaPlayerData does not override equals, so remove deletes the exact object that the
		// lookup found.
		if(getPlayerData(player) != null) arenaPlayerDatas.remove(getPlayerData(player));
		
		ArenaPlayerData newArenaPlayerData = new ArenaPlayerData(player.getUniqueId());
		
		arenaPlayerDatas.add(newArenaPlayerData);
		
		return newArenaPlayerData;
		
	}
	
	public static void removePlayer(Player player) {
		
		if(getPlayerData(player) != null) arenaPlayerDatas.remove(getPlayerData(player));
		
	}
	
}
