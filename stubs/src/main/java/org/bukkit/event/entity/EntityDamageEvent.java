// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageEvent extends EntityEvent {
  public enum DamageCause { CUSTOM, ENTITY_ATTACK, FALL, FALLING_BLOCK, PROJECTILE, SUFFOCATION }

  private final DamageCause cause;
  private final double damage;

  public EntityDamageEvent(Entity entity, DamageCause cause, double damage) {
    super(entity);
    this.cause = cause;
    this.damage = damage;
  }

  public DamageCause getCause() { return cause; }

  public double getDamage() { return damage; }
}
