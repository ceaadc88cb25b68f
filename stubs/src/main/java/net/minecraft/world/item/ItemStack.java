// Stand-in for Minecraft 1.20.1 (net.minecraft): a count of an item, with damage and a tag.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    private final Item item;
    /**
     * Damage is a plain field here, where Minecraft keeps it under the Damage key of the tag, so
     * getTag never shows it.
     */
    private int count, damage;
    private CompoundTag tag;

    public ItemStack(ItemLike item) { this(item, 1); }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() { return this == f_41583_ || item == null || count <= 0; }

    /** getItem (null for the empty stack) */
    public Item m_41720_() { return m_41619_() ? null : item; }

    /** getCount */
    public int m_41613_() { return m_41619_() ? 0 : count; }

    public void setCount(int count) { if (this != f_41583_) this.count = count; }

    /** shrink */
    public void m_41774_(int n) { setCount(count - n); }

    public int getMaxStackSize() { return item == null ? 64 : item.getMaxStackSize(); }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack c = new ItemStack(item, count);
        c.damage = damage;
        c.tag = tag == null ? null : tag.m_6426_();
        return c;
    }

    /** getDamageValue */
    public int m_41773_() { return damage; }

    /** setDamageValue */
    public void m_41721_(int damage) { this.damage = Math.max(0, damage); }

    /** getMaxDamage */
    public int m_41776_() { return item == null ? 0 : item.getMaxDamage(); }

    public CompoundTag getTag() { return tag; }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public String toString() { return m_41613_() + " " + (item == null ? "air" : item.getClass().getSimpleName()); }
}
