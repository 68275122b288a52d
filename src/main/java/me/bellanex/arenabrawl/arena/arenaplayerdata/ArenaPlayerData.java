/*
 * Holds one player's mutable arena state, keyed by UUID: health, energy, the last attacker,
 * lastDamage, and the status flags that StatusEffects sets and its timers poll. Every value starts
 * at zero, false or null. The setters store whatever they are given without range checks, so
 * health can exceed maxHealth or go negative.
 */
package me.bellanex.arenabrawl.arena.arenaplayerdata;

import java.util.UUID;

import org.bukkit.entity.Player;

public class ArenaPlayerData {

	private UUID uuid;
	
	/**
	 * Stays null until setLastAttacker is called, and holds the Player object rather than a UUID.
	 */
	private Player lastAttacker;
	
	private int health, maxHealth, energy;
	
	private long lastDamage;
	
	/**
	 * viewingAnimation is not assigned in the constructor, so it starts at Java's default of false
	 * like the other flags.
	 */
	private boolean viewingAnimation, immobilized, slowed, stunned, usedUltimateSkill;
	
	public ArenaPlayerData(UUID uuid) {
		
		this.uuid = uuid;
		this.health = 0;
		this.maxHealth = 0;
		this.energy = 0;
		this.lastDamage = 0;
		this.immobilized = false;
		this.slowed = false;
		this.stunned = false;
		this.usedUltimateSkill = false;
	}
	
	public UUID getUUID() {
		return this.uuid;
	}

	public Player getLastAttacker() {
		return lastAttacker;
	}
	
	public void setLastAttacker(Player player) {
		this.lastAttacker = player;
	}
	
	public int getHealth() {
		return health;
	}

	public void setHealth(int health) {
		
		this.health = health;
	
	}

	public int getMaxHealth() {
		return maxHealth;
	}

	public void setMaxHealth(int maxHealth) {
		
		this.maxHealth = maxHealth;
	
	}
	
	public int getEnergy() {
		return this.energy;
	}
	
	public void setEnergy(int energy) {
		
		this.energy=energy;
			
	}
	
	public long getLastDamage() {
		return lastDamage;
	}

	public void setLastDamage(long lastDamage) {
		this.lastDamage = lastDamage;
	}

	public boolean isViewingAnimation() {
		return viewingAnimation;
	}

	public void setViewingAnimation(boolean value) {
		this.viewingAnimation = value;
	}
	
	public boolean isImmobilized() {
		return immobilized;
	}

	public void setImmobilized(boolean immobilized) {
		this.immobilized = immobilized;
	}

	public boolean isSlowed() {
		return slowed;
	}

	public void setSlowed(boolean slowed) {
		this.slowed = slowed;
	}

	public boolean isStunned() {
		return stunned;
	}

	public void setStunned(boolean stunned) {
		this.stunned = stunned;
	}

	public boolean usedUltimateSkill() {
		return usedUltimateSkill;
	}
	
	public void setUsedUltimateSkill(boolean used) {
		this.usedUltimateSkill=used;
	}

	
}
