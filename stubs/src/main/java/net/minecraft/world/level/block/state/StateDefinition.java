// Stand-in for Minecraft 1.20.1 (net.minecraft): all states of a block, one per combination of property values.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final List<S> states = new ArrayList<>();
    private final Map<Map<Property<?>, Comparable<?>>, S> byValues = new HashMap<>();

    @SuppressWarnings("unchecked")
    StateDefinition(O owner, List<Property<?>> properties) {
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> p : properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos) {
                for (Comparable<?> v : p.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            }
            combos = next;
        }
        for (Map<Property<?>, Comparable<?>> values : combos) {
            // Every state is built as a BlockState of a Block owner whatever O and S are; vanilla
            // builds states through a factory.
            S state = (S) new BlockState((net.minecraft.world.level.block.Block) owner, values, (StateDefinition<net.minecraft.world.level.block.Block, BlockState>) this);
            states.add(state);
            byValues.put(values, state);
        }
    }

    /** any: the first state */
    public S m_61090_() { return states.get(0); }

    S stateFor(Map<Property<?>, Comparable<?>> values) { return byValues.get(values); }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) { this.owner = owner; }

        /** add */
        public Builder<O, S> m_61104_(Property<?>... props) {
            for (Property<?> p : props) {
                // A property added twice is skipped here; vanilla throws on a duplicate property
                // name.
                if (!properties.contains(p)) properties.add(p);
            }
            return this;
        }

        /** create */
        public StateDefinition<O, S> create() { return new StateDefinition<>(owner, properties); }
    }
}
