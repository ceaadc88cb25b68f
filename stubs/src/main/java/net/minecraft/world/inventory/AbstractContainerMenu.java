// Stand-in for Minecraft 1.20.1 (net.minecraft): an open container menu (its type).
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private final MenuType<?> menuType;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
    }

    public MenuType<?> getType() { return menuType; }

    /** quickMoveStack (shift-click) */
    public abstract ItemStack m_7648_(Player player, int slotIndex);

    /** stillValid */
    public abstract boolean m_6875_(Player player);
}
