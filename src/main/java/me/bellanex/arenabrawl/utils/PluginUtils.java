package me.bellanex.arenabrawl.utils;

import java.util.List;

import org.bukkit.Color;
import org.bukkit.Effect;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.meta.FireworkMeta;

public class PluginUtils {
    /**
     * Spawns a firework with one effect and detonates it at once, so it bursts where it stands.
     */
    public static void spawnFirework(Location location, FireworkEffect.Type type, boolean flicker, boolean trail, List<Color> colors, List<Color> fades) {
        Firework firework = location.getWorld().spawn(location, Firework.class);
        FireworkMeta meta = firework.getFireworkMeta();
        meta.addEffect(FireworkEffect.builder().with(type).flicker(flicker).trail(trail).withColor(colors).withFade(fades).build());
        firework.setFireworkMeta(meta);
        firework.detonate();
    }

    /**
     * Plays the block-break sound and particles of the material, heard within the radius.
     */
    public static void displayStepSound(Location location, Material material, int radius) {
        location.getWorld().playEffect(location, Effect.STEP_SOUND, material, radius);
    }
}
