/*
 * Drives the running arenas through two repeating Bukkit tasks. The first runs every 5 ticks. It
 * ends a non-test game once one or no player is left on Team.PLAYER, redraws every arena member's
 * sidebar and, during a game, copies ArenaPlayerData health and energy onto vanilla health, level
 * and exp bar and shows the held skill's status on the action bar. The second runs every 20 ticks
 * as a one-second game clock and ends the game as a draw at a configured time. The first task only
 * reads the minutes and seconds that the second task writes.
 */
package me.bellanex.arenabrawl.arena;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.bellanex.arenabrawl.Main;
import me.bellanex.arenabrawl.arena.Arena.GameState;
import me.bellanex.arenabrawl.arena.Arena.Team;
import me.bellanex.arenabrawl.arena.Arena.TimeType;
import me.bellanex.arenabrawl.arena.arenaplayerdata.ArenaPlayerData;
import me.bellanex.arenabrawl.arena.arenaplayerdata.ArenaPlayerDataManager;
import me.bellanex.arenabrawl.config.ConfigMgr;
import me.bellanex.arenabrawl.playerdata.PlayerData;
import me.bellanex.arenabrawl.playerdata.PlayerDataManager;
import me.bellanex.arenabrawl.scoreboard.ScoreboardAPI;
import me.bellanex.arenabrawl.skills.OffensiveManager;
import me.bellanex.arenabrawl.skills.SkillManager;
import me.bellanex.arenabrawl.skills.SupportManager;
import me.bellanex.arenabrawl.skills.UltimateManager;
import me.bellanex.arenabrawl.skills.UtilityManager;
import me.bellanex.arenabrawl.utils.ChatUtils;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class ArenaTask {


	public static void start() {
		//Score tab, displaying cooldowns and energy
		//Display time left
		//Stop game after set amount of time has expired
		new BukkitRunnable() {
			// Shared across runs. It flips between gold and aqua after each arena's players are
			// handled, so the RIGHT-CLICK prompts blink from one run to the next.
			private ChatColor chatColor = ChatColor.YELLOW;
			@Override
			public void run() {
				for (Arena arena : ArenaManager.getArenas()) {
					if (!arena.isInTestMode()) {
						if (arena.getGameState() == GameState.IN_GAME) {
							// Killed players are moved to the spectator team by
							// ArenaUtils.setKilled, so this count shrinks as players die. Zero
							// left ends the game as a draw and one left ends it with that player
							// as winner. Test-mode arenas skip this check and keep running with a
							// single player.
							if (arena.getPlayersInTeam(Team.PLAYER).size() == 0) {
								//DRAW
								ArenaManager.end(arena, null);
							} else if (arena.getPlayersInTeam(Team.PLAYER).size() == 1) {
								ArenaManager.end(arena, arena.getPlayersInTeam(Team.PLAYER).get(0));
							}
						}
					}
					for (Player player : arena.getPlayers()) {
						ArenaPlayerData apd = ArenaPlayerDataManager.getPlayerData(player);
						PlayerData pd = PlayerDataManager.getPlayerData(player);
						//OWN SIDEBAR
						Map<String, Integer> display = new HashMap<String, Integer>();
						List<String> list = new ArrayList<String>();
						String title = "§e§lARENA BRAWL";
						if (arena.getGameState() == GameState.WAITING || arena.getGameState() == GameState.STARTING) {
							// Each step appends the next skill's coloured first letter, so
							// ultimateS ends up holding all four initials in order. A skill name
							// that is empty would make substring throw.
							String offensiveS = OffensiveManager.getChatColor() + OffensiveManager.getName(pd.getOffensiveSkill()).substring(0, 1);
							String utilityS = offensiveS + UtilityManager.getChatColor() + UtilityManager.getName(pd.getUtilitySkill()).substring(0, 1);
							String supportS = utilityS + SupportManager.getChatColor() + SupportManager.getName(pd.getSupportSkill()).substring(0, 1);
							String ultimateS = supportS + UltimateManager.getChatColor() + UltimateManager.getName(pd.getUltimateSkill()).substring(0, 1);
							list.add("    ");
							list.add("Arena: §a" + arena.getName());
							list.add("Players: §a" + arena.getPlayers().size());
							list.add("   ");
							list.add("Chosen Skills:");
							list.add(ultimateS);
							list.add("  ");
							if (arena.getGameState() == GameState.WAITING) {
								list.add("Waiting for");
								list.add("players...");
							} else if (arena.getGameState() == GameState.STARTING) {
								list.add("Starting");
								list.add("in §a" + arena.getTime(TimeType.SECONDS) + "s§r...");
							}
							list.add(" ");
						} else if (arena.getGameState() == GameState.IN_GAME || arena.getGameState() == GameState.RESTARTING) {
							String time = "";
							// Zero-pads each part to two digits. For example, 3 minutes 7 seconds
							// gives "03:07" and 12 minutes 45 seconds gives "12:45".
							time += (arena.getTime(TimeType.MINUTES) > 9 ? arena.getTime(TimeType.MINUTES) : "0" + arena.getTime(TimeType.MINUTES)) + ":";
							time += arena.getTime(TimeType.SECONDS) > 9 ? arena.getTime(TimeType.SECONDS) : "0" + arena.getTime(TimeType.SECONDS);
							title += " §b" + time;
							list.add("   ");
							list.add("Players:");
							String space = "";
							// Shows at most eight player rows, no matter how many players the
							// arena holds.
							for (int i = 0; i < arena.getPlayers().size(); ++i) {
								if (i >= 8)
									break;
								list.add(getPlayer(player, arena, i) + space);
								space += " ";
							}
							list.add("  ");
							list.add("Health: §a" + apd.getHealth());
							list.add("Energy: §b" + apd.getEnergy());
							list.add(" ");
						}
						// Reversed so the first line added gets the highest score. In the ten-line
						// waiting layout the top spacer gets 9 and the final spacer gets 0.
						list = Lists.reverse(list);

						for (int i = 0; i < list.size(); ++i) {
							display.put(list.get(i), i);
						}
						ScoreboardAPI.rankedSidebarDisplay(player, title, display);
						
						// The sidebar above is refreshed in every state, but health, energy and
						// the action bar are only updated while the game is running.
						if (arena.getGameState() != GameState.IN_GAME)
							continue;
						
						// Scales the 2000-point pool down to the 40 vanilla health set by
						// ArenaUtils.spawn, so 2000 / 50 = 40. A result of 1 or less leaves
						// vanilla health unchanged, so it is never set to zero.
						if (apd.getHealth() / 50 > 1) {
							player.setHealth(apd.getHealth() / 50);
						}
						
						// Gives 3 energy per 5-tick run, which is 12 per second, or 12 per run in
						// test mode. ArenaUtils.addEnergy caps the total at 100.
						ArenaUtils.addEnergy(player, !arena.isInTestMode() ? 3 : 12);
						
						// Below 100 the exp bar shows the fraction, so 45 energy gives 0.45. At
						// exactly 100 the bar alternates between full and empty on each run.
						player.setLevel(apd.getEnergy());
						if (apd.getEnergy() == 100) {
							player.setExp(player.getExp() == 1f ? 0f : 1f);
						} else {
							player.setExp((float) apd.getEnergy() / 100);
						}
					
						if (apd.isViewingAnimation()) 
							continue;
						// Slots 0 to 3 hold the four skill items that ArenaUtils.spawn places. The
						// offensive skill is ready once energy reaches its configured cost. The
						// other three are ready when the player has no entry in the cooldown map
						// or the entry is 0.
						if (player.getInventory().getHeldItemSlot() == 0) {
							//OFFENSIVE SKILL
							if (apd.getEnergy() >= (int) OffensiveManager.getValue(pd.getOffensiveSkill(), "energy-cost")) {
								ChatUtils.sendActionBar(player, 
										"§c" + OffensiveManager.getName(pd.getOffensiveSkill()) 
										+ " §r- " + chatColor + "§lRIGHT-CLICK!");
							} else {
								ChatUtils.sendActionBar(player, 
										"§c" + OffensiveManager.getName(pd.getOffensiveSkill()));
							}
						} else if (player.getInventory().getHeldItemSlot() == 1) {
							//UTILITY SKILL
							if (SkillManager.getUtilitySkillCooldowns().containsKey(player) 
									&& SkillManager.getUtilitySkillCooldowns().get(player) != 0) {
								ChatUtils.sendActionBar(player, 
										"§e" + UtilityManager.getName(pd.getUtilitySkill()) 
										+ " §r- §b" + SkillManager.getUtilitySkillCooldowns().get(player) + "s");
							} else {
								ChatUtils.sendActionBar(player, 
										"§e" + UtilityManager.getName(pd.getUtilitySkill()) 
										+ " §r- " + chatColor + "§lRIGHT-CLICK!");
							}
						} else if (player.getInventory().getHeldItemSlot() == 2) {
							//SUPPORT SKILL
							if (SkillManager.getSupportSkillCooldowns().containsKey(player) 
									&& SkillManager.getSupportSkillCooldowns().get(player) != 0) {
								ChatUtils.sendActionBar(player, 
										"§2" + SupportManager.getName(pd.getSupportSkill()) 
										+ " §r- §b" + SkillManager.getSupportSkillCooldowns().get(player) + "s");
							} else {
								ChatUtils.sendActionBar(player, 
										"§2" + SupportManager.getName(pd.getSupportSkill()) 
										+ " §r- " + chatColor + "§lRIGHT-CLICK!");
							}
						} else if (player.getInventory().getHeldItemSlot() == 3) {
							//ULTIMATE SKILL
							if (SkillManager.getUltimateSkillCooldowns().containsKey(player) 
									&& SkillManager.getUltimateSkillCooldowns().get(player) != 0) {
								// While the ultimate's cooldown is running, the countdown is shown
								// only if the player has not yet used the ultimate. After use,
								// only the name is shown.
								if (!apd.usedUltimateSkill()) {
									ChatUtils.sendActionBar(player, 
											"§6" + UltimateManager.getName(pd.getUltimateSkill()) 
											+ " §r- §b" + SkillManager.getUltimateSkillCooldowns().get(player) + "s");
								} else {
									ChatUtils.sendActionBar(player, 
											"§6" + UltimateManager.getName(pd.getUltimateSkill()));
								}
							} else {
								ChatUtils.sendActionBar(player, 
										"§6" + UltimateManager.getName(pd.getUltimateSkill()) 
										+ " §r- " + chatColor + "§lRIGHT-CLICK!");
							}
						}
					}
					if (chatColor == ChatColor.GOLD) {
						chatColor = ChatColor.AQUA;
					} else chatColor = ChatColor.GOLD;
				}
			}
		}.runTaskTimer(Main.getInstance(), 0, 5);
		new BukkitRunnable() {
			// Both draw values are read once, when this task is created. Later config changes have
			// no effect on it.
			private int drawMinute = ConfigMgr.config.getInt("arenas.draw.minute");
			private int drawSecond = ConfigMgr.config.getInt("arenas.draw.second");
			@Override
			public void run() {
				for (Arena arena : ArenaManager.getArenas()) {
					if (arena.getGameState() != GameState.IN_GAME)
						continue;
					//Add to time
					arena.setTime(TimeType.SECONDS, arena.getTime(TimeType.SECONDS) + 1);
					// Rolls seconds over into minutes, so 2:59 becomes 3:00 after the next tick.
					if (arena.getTime(TimeType.SECONDS) == 60) {
						arena.setTime(TimeType.MINUTES, arena.getTime(TimeType.MINUTES) + 1);
						arena.setTime(TimeType.SECONDS, 0);
					}
					// The draw fires only on an exact minute-and-second match. This works because
					// the clock advances by one second at a time. A configured second of 60 or
					// more is never reached.
					if (arena.getTime(TimeType.MINUTES) == drawMinute) {
						if (arena.getTime(TimeType.SECONDS) == drawSecond) {
							ArenaManager.end(arena, null);
						}
					}
				}
			}
		}.runTaskTimer(Main.getInstance(), 0, 20);
	}

	/**
	 * Builds the row for the i-th arena player. The viewer's own name is green and other names are
	 * gray, with a DEAD marker once health reaches 0. Any exception, such as a bad index or
	 * missing data, turns the row into "§7None".
	 */
	private static String getPlayer(Player viewer, Arena arena, int i) {
		String row = "";
		try {
			Player player = arena.getPlayers().get(i);
			ArenaPlayerData apd = ArenaPlayerDataManager.getPlayerData(player);
			if (apd.getHealth() > 0) {
				ChatColor chatColor = viewer == player ? ChatColor.GREEN : ChatColor.GRAY;
				row = chatColor + player.getName() + " §e" + apd.getHealth();
			} else {
				row = "§7" + player.getName() + " §cDEAD";
			}
		} catch (Exception ex) {
			row = "§7None";
		} 
		return row;
	}
}
