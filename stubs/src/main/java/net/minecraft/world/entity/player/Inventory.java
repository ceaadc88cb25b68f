// Stand-in for Minecraft 1.20.1 (net.minecraft): a player's 36 item slots, 4 armor slots and offhand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    public final List<ItemStack> armor = new ArrayList<>(Collections.nCopies(4, ItemStack.f_41583_));
    public final List<ItemStack> offhand = new ArrayList<>(Collections.nCopies(1, ItemStack.f_41583_));
    public int selected;

    /** getContainerSize */
    public int m_6643_() { return items.size() + armor.size() + offhand.size(); }

    /** getItem: items, then armor, then offhand */
    public ItemStack m_8020_(int slot) {
        List<ItemStack> l = listFor(slot);
        return l == null ? ItemStack.f_41583_ : l.get(indexIn(slot));
    }

    public ItemStack getSelected() { return items.get(selected); }

    /** add: merges into matching stacks, then empty slots; the stack shrinks by what went in; true when all of it did */
    public boolean m_36054_(ItemStack stack) {
        // The game merges into the selected slot and the offhand first and, for a creative player,
        // voids what does not fit and returns true; this stub merges only into the 36 main slots
        // in order.
        if (stack.m_41619_()) return false;
        for (int i = 0; i < items.size() && !stack.m_41619_(); i++) {
            ItemStack s = items.get(i);
            if (!s.m_41619_() && s.m_41720_() == stack.m_41720_() && Objects.equals(s.getTag(), stack.getTag())) {
                int move = Math.min(stack.m_41613_(), s.getMaxStackSize() - s.m_41613_());
                if (move > 0) {
                    s.setCount(s.m_41613_() + move);
                    stack.m_41774_(move);
                }
            }
        }
        for (int i = 0; i < items.size() && !stack.m_41619_(); i++) {
            if (items.get(i).m_41619_()) {
                int move = Math.min(stack.m_41613_(), stack.getMaxStackSize());
                ItemStack put = stack.m_41777_();
                put.setCount(move);
                items.set(i, put);
                stack.m_41774_(move);
            }
        }
        return stack.m_41619_();
    }

    private List<ItemStack> listFor(int slot) {
        if (slot < 0) return null;
        if (slot < items.size()) return items;
        if (slot < items.size() + armor.size()) return armor;
        if (slot < m_6643_()) return offhand;
        return null;
    }

    private int indexIn(int slot) {
        if (slot < items.size()) return slot;
        if (slot < items.size() + armor.size()) return slot - items.size();
        return slot - items.size() - armor.size();
    }
}
