/*
 * Bukkit listener that applies arena rules to players whose PlayerData names an arena, and leaves
 * everyone else to normal server behaviour. Most handlers look up the player's PlayerData through
 * PlayerDataManager, return early when getArena() is null, and otherwise cancel the vanilla
 * action. Melee between two arena players is replaced by a custom hit through ArenaUtils.damage
 * with a per-attacker cooldown. Right clicks become skill activations or lobby item actions
 * depending on game state, and join and quit hook player data creation and arena departure.
 */
package me.bellanex.arenabrawl;

import java.util.Arrays;

import me.bellanex.arenabrawl.arena.Arena;
import me.bellanex.arenabrawl.arena.ArenaManager;
import me.bellanex.arenabrawl.arena.ArenaUtils;
import me.bellanex.arenabrawl.arena.arenaplayerdata.ArenaPlayerData;
import me.bellanex.arenabrawl.arena.arenaplayerdata.ArenaPlayerDataManager;
import me.bellanex.arenabrawl.menus.ShopMenu;
import me.bellanex.arenabrawl.playerdata.PlayerData;
import me.bellanex.arenabrawl.playerdata.PlayerDataManager;
import me.bellanex.arenabrawl.skills.SkillManager;
import me.bellanex.arenabrawl.structures.StructureManager;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityRegainHealthEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.ItemMergeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class Events implements Listener {
  @EventHandler
  public void onPlayerJoin(PlayerJoinEvent event) {
    Player player = event.getPlayer();

    // Runs first on join so that the PlayerDataManager lookups in the other handlers, which use
    // the result without a null check, find data for this player.
    PlayerDataManager.createPlayerData(player);

    if (Main.isPluginOutdated() && player.hasPermission("arenabrawl.update-notification")) {
      // The update notice waits 5 * 20 = 100 ticks, five seconds at the normal 20 ticks per
      // second, and only reaches holders of the update-notification permission.
      new BukkitRunnable() {
        @Override
        public void run() {
          player.sendMessage("§b§lNEW UPDATE: §eA newer version of " + Main.getInstance().getDescription().getName() + " has been found! Download it here: §6https://www.spigotmc.org/resources/arenabrawl.%%__RESOURCE__%%/");
          player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1, 1);
        }
      }.runTaskLater(Main.getInstance(), 5 * 20L);
    }
  }

  @EventHandler
  public void onPlayerQuit(PlayerQuitEvent event) {
    Player player = event.getPlayer();

    PlayerData playerData = PlayerDataManager.getPlayerData(player);
    // Quitting inside an arena goes through leave, so the others get the left message and kick
    // clears this player's arena, skill and team state.
    if (playerData.getArena() != null) {
      ArenaManager.leave(player, playerData.getArena());
    }
  }

  @EventHandler
  public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
    if (event.getDamager() instanceof Player) {
      Player damager = (Player) event.getDamager();

      PlayerData damagerData = PlayerDataManager.getPlayerData(damager);
      // An attacking player outside any arena ends the whole handler here, so neither the
      // spectator check nor the player-versus-player block below runs for them.
      if (damagerData.getArena() == null) return;

      // Spectators can't hurt anything, player or not.
      if (damagerData.getArena().isSpectator(damager)) { event.setCancelled(true); return; }
    } else if (event.getDamager() instanceof Projectile) {
      // Projectile hits are cancelled only when the victim is a player in an arena; the block
      // below doesn't apply because the damager isn't a Player.
      if (!(event.getEntity() instanceof Player)) return;

      Player entity = (Player) event.getEntity();

      if (PlayerDataManager.getPlayerData(entity).getArena() == null) return;

      event.setCancelled(true);
    }

    // A player hitting a non-player inside an arena keeps vanilla damage, since only
    // player-on-player hits are taken over here.
    if (event.getEntity() instanceof Player && event.getDamager() instanceof Player) {
      Player entity = (Player) event.getEntity();
      Player damager = (Player) event.getDamager();

      PlayerData entityData = PlayerDataManager.getPlayerData(entity);
      PlayerData damagerData = PlayerDataManager.getPlayerData(damager);
      if (entityData.getArena() == null || damagerData.getArena() == null) return;

      // Vanilla damage between two arena players is cancelled; the real hit, if any, comes from
      // ArenaUtils.damage below.
      event.setCancelled(true);

      ArenaPlayerData damagerArenaData = ArenaPlayerDataManager.getPlayerData(damager);
      // A stunned attacker's hit is cancelled and does nothing else.
      if (damagerArenaData.isStunned()) return;

      // A zero-amount damage call gives the target the hurt effect on every swing, even swings the
      // cooldown below blocks.
      entity.damage(0);

      // Both timestamps are cut into 20 ms steps and 15 steps must pass, about 300 ms: with
      // lastDamage 1,000,000 (step 50,000) a swing at 1,000,300 gives step 50,015, not greater
      // than 50,015, so it is blocked, while 1,000,320 gives 50,016 and lands.
      if (damagerArenaData.getLastDamage() / 20L + 15 < System.currentTimeMillis() / 20L) {
        ArenaUtils.damage(entity, damager, 10);

        // The cooldown restarts only when a hit lands, so blocked swings don't extend it.
        damagerArenaData.setLastDamage(System.currentTimeMillis());
      }
    }
  }

  @EventHandler
  public void onEntityDamage(EntityDamageEvent event) {
    if (!(event.getEntity() instanceof Player)) return;

    Player entity = (Player) event.getEntity();

    PlayerData playerData = PlayerDataManager.getPlayerData(entity);
    if (playerData.getArena() == null) return;

    Arena arena = playerData.getArena();

    // In an arena, fall, falling-block and suffocation damage are cancelled for everyone, and
    // spectators take no damage of any cause.
    if (Arrays.asList(EntityDamageEvent.DamageCause.FALL, EntityDamageEvent.DamageCause.FALLING_BLOCK, EntityDamageEvent.DamageCause.SUFFOCATION).contains(event.getCause()) || arena.isSpectator(entity)) {
      event.setCancelled(true);
    }
  }

  @Deprecated
  @EventHandler
  public void onPlayerInteract(PlayerInteractEvent event) {
    Player player = event.getPlayer();

    PlayerData playerData = PlayerDataManager.getPlayerData(player);
    if (playerData.getArena() == null) return;

    Arena arena = playerData.getArena();
    // Outside a running game, or for spectators, only the lobby items placed by ArenaManager.join
    // are handled, and other interactions are left uncancelled.
    if (arena.getGameState() != Arena.GameState.IN_GAME || arena.isSpectator(player)) {
      if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) return;

      ItemStack itemInMainHand = player.getInventory().getItemInMainHand();
      // Requiring item meta skips plain items; the lobby nether star and bed carry a custom name
      // and lore.
      if (itemInMainHand == null || !itemInMainHand.hasItemMeta()) return;

      if (itemInMainHand.getType() == Material.NETHER_STAR) {
        ShopMenu.open(player);

        event.setCancelled(true);
      } else if (itemInMainHand.getType() == Material.BED) {
        ArenaManager.leave(player, arena);

        event.setCancelled(true);
      }
    } else {
      // During play the held hotbar slot picks the skill: 0 offensive, 1 utility, 2 support, 3
      // ultimate; right clicks in slots 4 to 8 activate nothing.
      if (event.getAction() == Action.RIGHT_CLICK_AIR || event.getAction() == Action.RIGHT_CLICK_BLOCK) {
        if (player.getInventory().getHeldItemSlot() == 0) {
          SkillManager.activateOffensive(player);
        } else if (player.getInventory().getHeldItemSlot() == 1) {
          SkillManager.activateUtility(player);
        } else if (player.getInventory().getHeldItemSlot() == 2) {
          SkillManager.activateSupport(player);
        } else if (player.getInventory().getHeldItemSlot() == 3) {
          SkillManager.activateUltimate(player);
        }
      } else if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
        // Left-clicking a block counts as a hit on it only when StructureManager recognizes it as
        // a structure.
        if (StructureManager.isStructure(event.getClickedBlock())) {
          ArenaUtils.damageStructure(player, event.getClickedBlock());
        }
      }

      // Every interaction by an active player is cancelled, including clicks that triggered
      // nothing, so blocks and items can't be used mid-game.
      event.setCancelled(true);
    }
  }

  @EventHandler
  public void onInventoryClick(InventoryClickEvent event) {
    // Arena players can't move items in any inventory, in the lobby or during play.
    if (PlayerDataManager.getPlayerData((Player) event.getWhoClicked()).getArena() == null) return;

    event.setCancelled(true);
  }

  @EventHandler
  public void onBlockBreak(BlockBreakEvent event) {
    // Breaking and, below, placing blocks are cancelled for arena players in every game state.
    if (PlayerDataManager.getPlayerData(event.getPlayer()).getArena() == null) return;

    event.setCancelled(true);
  }

  @EventHandler
  public void onBlockPlace(BlockPlaceEvent event) {
    if (PlayerDataManager.getPlayerData(event.getPlayer()).getArena() == null) return;

    event.setCancelled(true);
  }

  @EventHandler
  public void onPlayerDropItem(PlayerDropItemEvent event) {
    // Drops and pickups are both cancelled, so the hotbar that ArenaManager set up stays unchanged
    // by them.
    if (PlayerDataManager.getPlayerData(event.getPlayer()).getArena() == null) return;

    event.setCancelled(true);
  }

  @EventHandler
  public void onPlayerPickupItem(PlayerPickupItemEvent event) {
    if (PlayerDataManager.getPlayerData(event.getPlayer()).getArena() == null) return;

    event.setCancelled(true);
  }

  @EventHandler
  public void onItemMerge(ItemMergeEvent event) {
    // Only entities tagged with the arenabrawl metadata key are affected here and in the two
    // handlers below: their items don't merge, their explosions are cancelled and they can't
    // change blocks.
    if (event.getEntity().hasMetadata("arenabrawl")) {
      event.setCancelled(true);
    }
  }

  @EventHandler
  public void onEntityExplode(EntityExplodeEvent event) {
    if (event.getEntity().hasMetadata("arenabrawl")) {
      event.setCancelled(true);
    }
  }

  @EventHandler
  public void onEntityChangeBlock(EntityChangeBlockEvent event) {
    if (event.getEntity().hasMetadata("arenabrawl")) {
      event.setCancelled(true);
    }
  }

  @EventHandler
  public void onFoodLevelChange(FoodLevelChangeEvent event) {
    // Hunger stays fixed for arena players.
    if (PlayerDataManager.getPlayerData((Player) event.getEntity()).getArena() == null) return;

    event.setCancelled(true);
  }

  @EventHandler
  public void onEntityRegainHealth(EntityRegainHealthEvent event) {
    // Only players are checked; arena players regain no health through any regain event, natural
    // or otherwise.
    if (event.getEntity() instanceof Player) {
      if (PlayerDataManager.getPlayerData((Player) event.getEntity()).getArena() == null) return;

      event.setCancelled(true);
    }
  }
}
