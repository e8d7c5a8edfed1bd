// Stand-in for the Bukkit API (no Minecraft server can be had here): written from the plugin's callers.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Runs tasks on ticks; 20 ticks are one second.
 */
public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    /** First run delay ticks on (0 means the next tick), then every period ticks until cancelled. */
    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable runnable, long delay, long period) {
        BukkitTask task = new BukkitTask(plugin, runnable, currentTick + Math.max(delay, 1), Math.max(period, 1));
        tasks.add(task);
        return task;
    }

    /** Runs one tick: every due task once, in the order they were scheduled. */
    public void tick() {
        currentTick++;
        for (BukkitTask task : new ArrayList<>(tasks)) {
            if (task.isCancelled() || task.nextRun > currentTick) {
                continue;
            }
            task.nextRun += task.period;
            try {
                task.runnable.run();
            } catch (RuntimeException ex) {
                Bukkit.getServer().logError("Task of " + task.owner.getName() + " generated an exception", ex);
            }
        }
        tasks.removeIf(BukkitTask::isCancelled);
    }

    public void cancelTasks(JavaPlugin plugin) {
        for (BukkitTask task : tasks) {
            if (task.owner == plugin) {
                task.cancel();
            }
        }
        tasks.removeIf(BukkitTask::isCancelled);
    }
}
