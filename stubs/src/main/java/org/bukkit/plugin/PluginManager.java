// Stand-in for the Bukkit 1.12 API, written for this project's calls; not Bukkit's code.
package org.bukkit.plugin;

import java.lang.reflect.*;
import java.util.*;

import org.bukkit.event.*;

/** Calls handlers in registration order; one listener's handlers in order of method name. */
public class PluginManager {
  private final List<Object[]> handlers = new ArrayList<>();

  public void registerEvents(Listener listener, Plugin plugin) {
    Set<Method> found = new LinkedHashSet<>(Arrays.asList(listener.getClass().getMethods()));
    found.addAll(Arrays.asList(listener.getClass().getDeclaredMethods()));
    List<Method> methods = new ArrayList<>();
    for (Method m : found) {
      if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1
          && Event.class.isAssignableFrom(m.getParameterTypes()[0])) methods.add(m);
    }
    methods.sort(Comparator.comparing((Method m) -> m.getName()).thenComparing(m -> m.getParameterTypes()[0].getName()));
    for (Method m : methods) {
      m.setAccessible(true);
      handlers.add(new Object[] {listener, m});
    }
  }

  /** A handler's exception is printed (trace to stderr, one line to stdout) and the next handler runs. */
  public void callEvent(Event event) {
    for (Object[] h : new ArrayList<>(handlers)) {
      Method m = (Method) h[1];
      if (!m.getParameterTypes()[0].isInstance(event)) continue;
      try {
        m.invoke(h[0], event);
      } catch (InvocationTargetException e) {
        e.getCause().printStackTrace();
        System.out.println("error: " + m.getDeclaringClass().getName() + "." + m.getName() + " threw "
            + e.getCause() + " on " + event.getEventName());
      } catch (IllegalAccessException e) {
        throw new IllegalStateException(e);
      }
    }
  }
}
