package me.bellanex.arenabrawl.structures;

import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;

/**
 * A skill's placed blocks that other players can hit down. The skill's own task removes the blocks
 * once the structure is cancelled or runs out.
 */
public class Structure {
    private Player player;
    private String name;
    private int health;
    private int damagePerHit;
    private boolean cancelled;
    private List<Block> blocks;

    /**
     * The flag is not read by any caller; every skill passes true.
     */
    public Structure(Player player, String name, int health, int damagePerHit, boolean damageable, List<Block> blocks) {
        this.player = player;
        this.name = name;
        this.health = health;
        this.damagePerHit = damagePerHit;
        this.blocks = blocks;
    }

    public Player getPlayer() {
        return player;
    }

    public String getName() {
        return name;
    }

    public int getHealth() {
        return health;
    }

    public void setHealth(int health) {
        this.health = health;
    }

    public int getDamagePerHit() {
        return damagePerHit;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public List<Block> getBlocks() {
        return blocks;
    }
}
