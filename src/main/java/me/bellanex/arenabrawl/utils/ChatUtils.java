/*
 * Sends titles, action-bar text and chat messages to one player or to each player in a list,
 * optionally playing a sound at each recipient's own location. The list overloads and the
 * sound-less overloads all forward to a single-player overload. Sound-less calls pass a null sound
 * with zero volume and pitch, which skips the sound. Titles go through TitleAPI and action-bar
 * text through ActionBarAPI. An empty list sends nothing.
 */
package me.bellanex.arenabrawl.utils;

import com.connorlinfoot.actionbarapi.ActionBarAPI;
import com.connorlinfoot.titleapi.TitleAPI;

import java.util.List;

import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class ChatUtils {
    public static void sendTitle(List<Player> recipients, int duration, Sound sound, float volume, float pitch, String title, String subTitle) {
        for(Player player : recipients) {
            sendTitle(player, duration, sound, volume, pitch, title, subTitle);
        }
    }

    public static void sendTitle(List<Player> recipients, int duration, String title, String subTitle) {
        for(Player player : recipients) {
            sendTitle(player, duration, null, 0, 0, title, subTitle);
        }
    }

    public static void sendTitle(Player player, int duration, String title, String subTitle) {
        sendTitle(player, duration, null, 0, 0, title, subTitle);
    }

    public static void sendTitle(Player player, int duration, Sound sound, float volume, float pitch, String title, String subTitle) {
        // Fade-in and fade-out are zero, so the title appears at once, stays for duration, and
        // vanishes.
        TitleAPI.sendTitle(player, 0, duration, 0, title, subTitle);
        // A null sound means silent; volume and pitch are then ignored.
        if(sound != null) {
            player.playSound(player.getLocation(), sound, volume, pitch);
        }
    }

    public static void sendActionBar(List<Player> recipients, Sound sound, float volume, float pitch, String message) {
        for(Player player : recipients) {
            sendActionBar(player, sound, volume, pitch, message);
        }
    }

    public static void sendActionBar(List<Player> recipients, String message) {
        for(Player player : recipients) {
            sendActionBar(player, null, 0, 0, message);
        }
    }

    public static void sendActionBar(Player player, String message) {
        sendActionBar(player, null, 0, 0, message);
    }

    public static void sendActionBar(Player player, Sound sound, float volume, float pitch, String message) {
        // The sound check below happens after the text is sent.
        ActionBarAPI.sendActionBar(player, message);
        if(sound != null) {
            player.playSound(player.getLocation(), sound, volume, pitch);
        }
    }

    public static void sendMessage(List<Player> recipients, Sound sound, float volume, float pitch, String message) {
        for(Player player : recipients) {
            sendMessage(player, sound, volume, pitch, message);
        }
    }

    public static void sendMessage(List<Player> recipients, String message) {
        for(Player player : recipients) {
            sendMessage(player, null, 0, 0, message);
        }
    }

    public static void sendMessage(Player player, Sound sound, float volume, float pitch, String message) {
        // Plain chat line, followed by the optional sound.
        player.sendMessage(message);
        if(sound != null) {
            player.playSound(player.getLocation(), sound, volume, pitch);
        }
    }
}
