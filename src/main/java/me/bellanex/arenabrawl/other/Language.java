/*
 * Holds every player-facing message in public static fields that callers read directly, with no
 * getters. The fields are grouped by prefix into global, arena, player, structures and skills.
 * load() fills each field from the language key written beside it, translating the colour codes
 * through StringUtils. Two fields hold lists read with getColoredStrings, and all the other fields
 * hold single strings.
 */
package me.bellanex.arenabrawl.other;

import java.util.List;

import me.bellanex.arenabrawl.utils.StringUtils;

/**
 * Messages from language.yml with their '&' colour codes translated. load() runs on every
 * ConfigMgr.registerConfigs(), so a reload refreshes them.
 */
public class Language {

    /**
     * load() is the only code here that writes these fields, so each one is null until the first
     * load has run.
     */
    public static String glob_mustBePlayer, glob_noPermission, glob_cmdInvalidArgs, glob_cmdError, glob_configReloaded;

    /**
     * Messages for joining and starting an arena, read from keys under the "arena." section.
     */
    public static String arena_disabled, arena_alreadyStarted, arena_notEnoughPlayers, arena_gameStartsIn;

    /**
     * Title and subtitle.
     */
    public static List<String> arena_playerWon, arena_draw;

    /**
     * Keys for this group sit under "player.", while the field prefix stays as written.
     */
    public static String playe_alreadyInGame, playe_joinedArena, playe_leftArena, playe_coins, playe_youHaveKilled, playe_hasBeenKilled,
            playe_youHaveActivatedSkill, playe_skillAlreadyActive, playe_youHaveUnlockedSkill, playe_notEnoughCoinsForSkill;

    public static String struc_onHit, struc_destroyed;

    /**
     * Messages shown when a skill is refused or takes effect, read from keys under the "skills."
     * section.
     */
    public static String skills_notEnoughEnergy, skills_cantUseWhileStunned, skills_youMustWait, skills_canBeOnlyUsedOnce, skills_mustTargetBlock,
            skills_cantActivateHere, skills_noPlayersWithinRange, skills_youSwappedLocation, skills_youWereHit, skills_youHit, skills_youWereHealed;

    /**
     * Each assignment overwrites the previous value, so after a reload every field reflects only
     * the current file. The order of the assignments has no effect, because no field is read while
     * another is being set.
     */
    public static void load() {
        glob_mustBePlayer = StringUtils.getColoredString("global.must-be-player");
        glob_noPermission = StringUtils.getColoredString("global.no-permission");
        glob_cmdInvalidArgs = StringUtils.getColoredString("global.command-invalid-arguments");
        glob_cmdError = StringUtils.getColoredString("global.command-error");
        glob_configReloaded = StringUtils.getColoredString("global.config-reloaded");

        arena_disabled = StringUtils.getColoredString("arena.disabled");
        arena_alreadyStarted = StringUtils.getColoredString("arena.already-started");
        arena_notEnoughPlayers = StringUtils.getColoredString("arena.not-enough-players");
        arena_gameStartsIn = StringUtils.getColoredString("arena.game-starts-in");
        // These two keys must hold YAML lists, because getColoredStrings reads lists, not single
        // strings.
        arena_playerWon = StringUtils.getColoredStrings("arena.player-won");
        arena_draw = StringUtils.getColoredStrings("arena.draw");

        playe_alreadyInGame = StringUtils.getColoredString("player.already-in-game");
        playe_joinedArena = StringUtils.getColoredString("player.joined-arena");
        playe_leftArena = StringUtils.getColoredString("player.left-arena");
        playe_coins = StringUtils.getColoredString("player.coins");
        playe_youHaveKilled = StringUtils.getColoredString("player.you-have-killed");
        playe_hasBeenKilled = StringUtils.getColoredString("player.has-been-killed");
        playe_youHaveActivatedSkill = StringUtils.getColoredString("player.you-have-activated-skill");
        playe_skillAlreadyActive = StringUtils.getColoredString("player.skill-already-active");
        playe_youHaveUnlockedSkill = StringUtils.getColoredString("player.you-have-unlocked-skill");
        playe_notEnoughCoinsForSkill = StringUtils.getColoredString("player.not-enough-coins-for-skill");

        struc_onHit = StringUtils.getColoredString("structures.on-hit");
        struc_destroyed = StringUtils.getColoredString("structures.destroyed");

        skills_notEnoughEnergy = StringUtils.getColoredString("skills.not-enough-energy");
        skills_cantUseWhileStunned = StringUtils.getColoredString("skills.cant-use-while-stunned");
        skills_youMustWait = StringUtils.getColoredString("skills.you-must-wait");
        skills_canBeOnlyUsedOnce = StringUtils.getColoredString("skills.can-be-only-used-once");
        skills_mustTargetBlock = StringUtils.getColoredString("skills.must-target-block");
        skills_cantActivateHere = StringUtils.getColoredString("skills.cant-activate-here");
        skills_noPlayersWithinRange = StringUtils.getColoredString("skills.no-players-within-range");
        skills_youSwappedLocation = StringUtils.getColoredString("skills.you-swapped-location");
        skills_youWereHit = StringUtils.getColoredString("skills.you-were-hit");
        skills_youHit = StringUtils.getColoredString("skills.you-hit");
        skills_youWereHealed = StringUtils.getColoredString("skills.you-were-healed");
    }
}
