/*
 * Classifies a Material as armor by exact membership in fixed lists of leather, chainmail, iron,
 * gold and diamond pieces. isArmorPiece checks all twenty pieces, and each slot method checks the
 * five pieces of its slot. Any other value, including null, gives false, since == against enum
 * constants never throws.
 */
package me.bellanex.arenabrawl.utils;

import org.bukkit.Material;

public class ArmorUtils {
    public static boolean isArmorPiece(Material material) {
        // The array is rebuilt on every call and scanned in order. The result is true as soon as a
        // constant matches by identity.
        Material[] materials = {Material.LEATHER_HELMET, Material.LEATHER_CHESTPLATE, Material.LEATHER_LEGGINGS, Material.LEATHER_BOOTS,
                Material.CHAINMAIL_HELMET, Material.CHAINMAIL_CHESTPLATE, Material.CHAINMAIL_LEGGINGS, Material.CHAINMAIL_BOOTS,
                Material.IRON_HELMET, Material.IRON_CHESTPLATE, Material.IRON_LEGGINGS, Material.IRON_BOOTS,
                Material.GOLD_HELMET, Material.GOLD_CHESTPLATE, Material.GOLD_LEGGINGS, Material.GOLD_BOOTS,
                Material.DIAMOND_HELMET, Material.DIAMOND_CHESTPLATE, Material.DIAMOND_LEGGINGS, Material.DIAMOND_BOOTS};

        for(Material m : materials) {
            if(material == m) return true;
        }

        return false;
    }

    /**
     * For example, IRON_HELMET is true here and in isArmorPiece, and false in the chestplate,
     * leggings and boots checks.
     */
    public static boolean isHelmetPiece(Material material) {
        Material[] materials = {Material.LEATHER_HELMET, Material.CHAINMAIL_HELMET, Material.IRON_HELMET, Material.GOLD_HELMET, Material.DIAMOND_HELMET};

        for(Material m : materials) {
            if(material == m) return true;
        }

        return false;
    }

    /**
     * Matches only the five chestplates; helmets, leggings and boots give false.
     */
    public static boolean isChestplatePiece(Material material) {
        Material[] materials = {Material.LEATHER_CHESTPLATE, Material.CHAINMAIL_CHESTPLATE, Material.IRON_CHESTPLATE, Material.GOLD_CHESTPLATE, Material.DIAMOND_CHESTPLATE};

        for(Material m : materials) {
            if(material == m) return true;
        }

        return false;
    }

    /**
     * Matches only the five leggings.
     */
    public static boolean isLeggingsPiece(Material material) {
        Material[] materials = {Material.LEATHER_LEGGINGS, Material.CHAINMAIL_LEGGINGS, Material.IRON_LEGGINGS, Material.GOLD_LEGGINGS, Material.DIAMOND_LEGGINGS};

        for(Material m : materials) {
            if(material == m) return true;
        }

        return false;
    }

    /**
     * Matches only the five boots.
     */
    public static boolean isBootsPiece(Material material) {
        Material[] materials = {Material.LEATHER_BOOTS, Material.CHAINMAIL_BOOTS, Material.IRON_BOOTS, Material.GOLD_BOOTS, Material.DIAMOND_BOOTS};

        for(Material m : materials) {
            if(material == m) return true;
        }

        return false;
    }
}
