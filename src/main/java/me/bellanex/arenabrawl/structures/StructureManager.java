/*
 * Holds every registered structure in one shared static list and finds the structure that owns a
 * block. Both lookups scan the list in order and test each structure's block collection.
 * getStructure returns the first match or null, and isStructure gives the same test as a boolean.
 */
package me.bellanex.arenabrawl.structures;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.block.Block;

public class StructureManager {
    private static List<Structure> structures = new ArrayList<>();

    /**
     * Returns the live list itself, so callers add and remove structures through it.
     */
    public static List<Structure> getStructures() {
        return structures;
    }

    public static Structure getStructure(Block block) {
        for(Structure structure : structures) {
            if(structure.getBlocks().contains(block)) {
                return structure;
            }
        }

        return null;
    }

    public static boolean isStructure(Block block) {
        for(Structure structure : structures) {
            if(structure.getBlocks().contains(block)) {
                return true;
            }
        }

        return false;
    }
}
