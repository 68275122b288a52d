// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.configuration;

import java.util.*;

/** Nested values in insertion order. Paths are split on '.', skipping empty parts ("a..b" is "a.b"). */
public class ConfigurationSection {
  private final Map<String, Object> map = new LinkedHashMap<>();

  private static List<String> parts(String path) {
    List<String> list = new ArrayList<>();
    for (String p : path.split("\\.")) if (!p.isEmpty()) list.add(p);
    return list;
  }

  /** The section holding the last part of the path; null when missing and create is false. */
  private ConfigurationSection parent(List<String> p, boolean create) {
    ConfigurationSection s = this;
    for (int i = 0; i < p.size() - 1; i++) {
      Object o = s.map.get(p.get(i));
      if (!(o instanceof ConfigurationSection)) {
        if (!create) return null;
        o = new ConfigurationSection();
        s.map.put(p.get(i), o);
      }
      s = (ConfigurationSection) o;
    }
    return s;
  }

  public Object get(String path) {
    List<String> p = parts(path);
    if (p.isEmpty()) return this;
    ConfigurationSection s = parent(p, false);
    return s == null ? null : s.map.get(p.get(p.size() - 1));
  }

  /** A null value removes the key; a Map becomes a section. */
  public void set(String path, Object value) {
    List<String> p = parts(path);
    if (p.isEmpty()) throw new IllegalArgumentException("Cannot set to an empty path");
    ConfigurationSection s = parent(p, value != null);
    if (s == null) return;
    String key = p.get(p.size() - 1);
    if (value == null) s.map.remove(key);
    else s.map.put(key, value instanceof Map ? section((Map<?, ?>) value) : value);
  }

  public String getString(String path) {
    Object o = get(path);
    return o == null ? null : o.toString();
  }

  public int getInt(String path) {
    Object o = get(path);
    if (o instanceof Number) return ((Number) o).intValue();
    try {
      return Integer.parseInt(String.valueOf(o));
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  public double getDouble(String path) {
    Object o = get(path);
    if (o instanceof Number) return ((Number) o).doubleValue();
    try {
      return Double.parseDouble(String.valueOf(o));
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  public boolean getBoolean(String path) {
    Object o = get(path);
    return o instanceof Boolean && (Boolean) o;
  }

  public List<String> getStringList(String path) {
    List<String> list = new ArrayList<>();
    Object o = get(path);
    if (o instanceof List) {
      for (Object e : (List<?>) o) {
        if (e instanceof String || e instanceof Number || e instanceof Boolean || e instanceof Character) list.add(String.valueOf(e));
      }
    }
    return list;
  }

  /** Null when the path is missing or not a section. */
  public ConfigurationSection getConfigurationSection(String path) {
    Object o = get(path);
    return o instanceof ConfigurationSection ? (ConfigurationSection) o : null;
  }

  public Set<String> getKeys(boolean deep) {
    Set<String> keys = new LinkedHashSet<>();
    for (Map.Entry<String, Object> e : map.entrySet()) {
      keys.add(e.getKey());
      if (deep && e.getValue() instanceof ConfigurationSection) {
        for (String k : ((ConfigurationSection) e.getValue()).getKeys(true)) keys.add(e.getKey() + "." + k);
      }
    }
    return keys;
  }

  /** Replaces every value with the given maps' content (for loading). */
  protected void replaceAll(Map<?, ?> values) {
    map.clear();
    for (Map.Entry<?, ?> e : values.entrySet()) {
      Object v = e.getValue();
      map.put(String.valueOf(e.getKey()), v instanceof Map ? section((Map<?, ?>) v) : v);
    }
  }

  /** Plain nested maps (for saving). */
  protected Map<String, Object> toMap() {
    Map<String, Object> out = new LinkedHashMap<>();
    for (Map.Entry<String, Object> e : map.entrySet()) {
      Object v = e.getValue();
      out.put(e.getKey(), v instanceof ConfigurationSection ? ((ConfigurationSection) v).toMap() : v);
    }
    return out;
  }

  private static ConfigurationSection section(Map<?, ?> values) {
    ConfigurationSection s = new ConfigurationSection();
    s.replaceAll(values);
    return s;
  }
}
