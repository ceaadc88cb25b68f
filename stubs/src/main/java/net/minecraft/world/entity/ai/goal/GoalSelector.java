// Stand-in for Minecraft 1.20.1 (net.minecraft): a mob's goals by priority; starts, ticks and stops them.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class GoalSelector {
    public static class WrappedGoal {
        public final int priority;
        public final Goal goal;
        boolean running;

        WrappedGoal(int priority, Goal goal) {
            this.priority = priority;
            this.goal = goal;
        }
    }

    private final List<WrappedGoal> goals = new ArrayList<>();

    /** addGoal */
    public void m_25352_(int priority, Goal goal) {
        goals.add(new WrappedGoal(priority, goal));
        goals.sort(Comparator.comparingInt(w -> w.priority));
    }

    /** Stops goals that cannot continue, starts those that can be used, ticks the running ones. */
    public void tick() {
        for (WrappedGoal w : new ArrayList<>(goals)) {
            if (w.running && !w.goal.m_8045_()) {
                w.running = false;
                w.goal.stop();
            } else if (!w.running && w.goal.m_8036_()) {
                w.running = true;
                w.goal.start();
            }
        }
        for (WrappedGoal w : new ArrayList<>(goals)) if (w.running) w.goal.tick();
    }
}
