// Stand-in for the Paper server API, which can't be had here.
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private record Handler(Listener listener, Method method, EventPriority priority) {
    }

    private final List<Handler> handlers = new ArrayList<>();

    /**
     * The plugin argument is ignored; Bukkit refuses registration for a disabled plugin.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null) handlers.add(new Handler(listener, method, annotation.priority()));
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    /** Runs every handler whose parameter takes this event, in priority order. */
    public void callEvent(Event event) {
        for (Handler handler : handlers) {
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                } catch (ReflectiveOperationException e) {
                    // Paper logs a handler's exception and carries on with the next handler.
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName(), e);
                }
            }
        }
    }
}
