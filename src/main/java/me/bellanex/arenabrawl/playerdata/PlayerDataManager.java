package me.bellanex.arenabrawl.playerdata;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class PlayerDataManager {

	/**
	 * Kept to one entry per UUID by createPlayerData. Lookups scan the whole list.
	 */
	private static List<PlayerData> playerDatas = new ArrayList<>();
	
	public static PlayerData getPlayerData(Player player) {
		
		for(PlayerData currentPlayerData : playerDatas)
			if(player.getUniqueId().equals(currentPlayerData.getUUID())) return currentPlayerData;
		
		// Returned when the player has not joined since the plugin was enabled.
		return null;
	
	}
	
	/**
	 * Replaces any existing entry with one read again from player-data.yml.
	 */
	public static PlayerData createPlayerData(Player player) {
		
		if(getPlayerData(player) != null) playerDatas.remove(getPlayerData(player));
		
		PlayerData newPlayerData = new PlayerData(player.getUniqueId());
		
		playerDatas.add(newPlayerData);
		
		return newPlayerData;
		
	}
	
}
