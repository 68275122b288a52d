// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.configuration.file;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;

import org.bukkit.configuration.*;
import org.yaml.snakeyaml.*;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;

/** A configuration read from and written to YAML (UTF-8, block style). */
public class YamlConfiguration extends ConfigurationSection {

  public void load(File file) throws IOException, InvalidConfigurationException {
    loadFromString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
  }

  public void loadFromString(String text) throws InvalidConfigurationException {
    Object o;
    try {
      o = new Yaml(new SafeConstructor()).load(text);
    } catch (YAMLException e) {
      throw new InvalidConfigurationException(e);
    }
    if (o != null && !(o instanceof Map)) throw new InvalidConfigurationException("Top level is not a Map.");
    replaceAll(o == null ? Collections.emptyMap() : (Map<?, ?>) o);
  }

  /**
   * Unlike Bukkit, which writes the configuration's header comment before the values, this stub
   * writes only the dumped values.
   */
  public String saveToString() {
    DumperOptions options = new DumperOptions();
    options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    options.setIndent(2);
    String dump = new Yaml(options).dump(toMap());
    return dump.equals("{}\n") ? "" : dump;
  }

  public void save(File file) throws IOException {
    File parent = file.getAbsoluteFile().getParentFile();
    if (parent != null) parent.mkdirs();
    Files.write(file.toPath(), saveToString().getBytes(StandardCharsets.UTF_8));
  }
}
