/*
 * Holds the state of one arena: its name, game state, disabled and test flags, per-player teams,
 * timers and spawn locations. Spawn locations are read once from the arenas config in the
 * constructor and kept in maps. The getters hand out those live maps, so callers such as
 * ArenaManager.kick change the arena directly when they edit them. A player belongs to the arena
 * exactly when they are a key in the team map, and anyone missing from it is treated as a
 * spectator.
 */
package me.bellanex.arenabrawl.arena;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.bellanex.arenabrawl.config.ConfigMgr;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class Arena {
  private String name;
  private GameState gameState;
  private boolean disabled;
  private boolean testMode;

  /**
   * Keyed by the Player object; getPlayers reports only keys that are currently online.
   */
  private Map<Player, Team> teams = new HashMap<>();
  /**
   * SECONDS counts down before a game starts; ArenaManager.start resets both entries to zero.
   */
  private Map<TimeType, Integer> timers = new HashMap<>();

  /**
   * Numbered player spawns from the config, handed out in turn when a game starts.
   */
  private Map<Integer, Location> playerSpawns = new HashMap<>();
  /**
   * LOBBY is where joining players wait and MAIN_LOBBY is where kicked players are sent.
   */
  private Map<Spawn, Location> spawns = new HashMap<>();

  public enum GameState {
      WAITING, STARTING, IN_GAME, RESTARTING
  }

  public enum TimeType {
      MINUTES, SECONDS
  }

  public enum Team {
      PLAYER, SPECTATOR
  }

  public enum Spawn {
      MAIN_LOBBY, LOBBY
  }

  public Arena(String name) {
    this.name = name;
    // A new Arena starts WAITING with no players; ArenaManager.createArena relies on this to reset
    // an arena after a game.
    gameState = GameState.WAITING;

    // Each child key of <name>.player-spawns must be an integer id or Integer.valueOf throws; for
    // example <name>.player-spawns.3 becomes spawn 3.
    if (ConfigMgr.arenas.getConfigurationSection(name + ".player-spawns") != null) {
      for (String key : ConfigMgr.arenas.getConfigurationSection(name + ".player-spawns").getKeys(false)) {
        String keyString = name + ".player-spawns." + key;

        int id = Integer.valueOf(key);
        // Coordinates are read as whole numbers, so a spawn sits on the block corner, and
        // Bukkit.getWorld gives null for a world that isn't loaded.
        World world = Bukkit.getWorld(ConfigMgr.arenas.getString(keyString + ".world"));
        int x = ConfigMgr.arenas.getInt(keyString + ".x");
        int y = ConfigMgr.arenas.getInt(keyString + ".y");
        int z = ConfigMgr.arenas.getInt(keyString + ".z");
        float yaw = (float)ConfigMgr.arenas.getDouble(keyString + ".yaw");
        float pitch = (float) ConfigMgr.arenas.getDouble(keyString + ".pitch");

        playerSpawns.put(id, new Location(world, x, y, z, yaw, pitch));
      }
    }

    if (ConfigMgr.arenas.getConfigurationSection(name + ".spawns") != null) {
      for (String key : ConfigMgr.arenas.getConfigurationSection(name + ".spawns").getKeys(false)) {
        String keyString = name + ".spawns." + key;

        // Keys are upper-cased to match the enum, so lobby and main_lobby both work, while any
        // other name makes valueOf throw.
        Spawn spawn = Spawn.valueOf(key.toUpperCase());
        World world = Bukkit.getWorld(ConfigMgr.arenas.getString(keyString + ".world"));
        int x = ConfigMgr.arenas.getInt(keyString + ".x");
        int y = ConfigMgr.arenas.getInt(keyString + ".y");
        int z = ConfigMgr.arenas.getInt(keyString + ".z");
        float yaw = (float) ConfigMgr.arenas.getDouble(keyString + ".yaw");
        float pitch = (float) ConfigMgr.arenas.getDouble(keyString + ".pitch");

        spawns.put(spawn, new Location(world, x, y, z, yaw, pitch));
      }
    }
  }

  /**
   * Returns the live map, not a copy.
   */
  public Map<Player, Team> getTeams() {
    return teams;
  }

  public Map<TimeType, Integer> getTimers() {
    return timers;
  }

  public Map<Integer, Location> getPlayerSpawns() {
    return playerSpawns;
  }

  public Map<Spawn, Location> getSpawns() {
    return spawns;
  }

  public String getName() {
    return name;
  }

  public GameState getGameState() {
    return gameState;
  }
  public void setGameState(GameState gameState) {
    this.gameState = gameState;
  }

  public boolean isDisabled() {
    return disabled;
  }
  public void setDisabled(boolean disabled) {
    this.disabled = disabled;
  }

  public boolean isInTestMode() {
    return testMode;
  }
  public void setTestMode(boolean testMode) {
    this.testMode = testMode;
  }

  /**
   * Built from getPlayers, so offline players are left out even while still in the team map.
   */
  public List<Player> getPlayersInTeam(Team team) {
    List<Player> list = new ArrayList<>();

    for (Player player : getPlayers()) {
      if (getPlayerTeam(player) == team) {
        list.add(player);
      }
    }

    return list;
  }

  public List<Player> getPlayers() {
    List<Player> list = new ArrayList<>();

    for (Player player : Bukkit.getOnlinePlayers()) {
      if (teams.containsKey(player)) list.add(player);
    }

    return list;
  }

  public Team getPlayerTeam(Player player) {
    // A player with no entry reads as SPECTATOR, so isSpectator is also true for players outside
    // this arena.
    return teams.get(player) != null ? teams.get(player) : Team.SPECTATOR;
  }

  public boolean isSpectator(Player player) {
    return getPlayerTeam(player) == Team.SPECTATOR;
  }

  public void setPlayerTeam(Player player, Team team) {
    teams.put(player, team);
  }

  public int getTime(TimeType timeType) {
    // An unset timer reads as 0.
    return timers.get(timeType) != null ? timers.get(timeType) : 0;
  }
  public void setTime(TimeType timeType, int time) {
    timers.put(timeType, time);
  }

  public Location getPlayerSpawn(int place) {
    // Gives null for an id with no spawn.
    return playerSpawns.get(place);
  }
  public void setPlayerSpawn(int place, Location location) {
    playerSpawns.put(place, location);
  }

  public Location getSpawn(Spawn spawnType) {
    return spawns.get(spawnType);
  }
  public void setSpawn(Spawn spawnType, Location location) {
    spawns.put(spawnType, location);
  }
}
