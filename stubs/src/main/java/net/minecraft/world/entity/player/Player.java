// Stand-in for Minecraft 1.20.1 (net.minecraft): a player (profile, inventory, abilities, game mode, received chat).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final List<Component> chatLog = new ArrayList<>();
    private String gameModeName = "survival";
    private Component displayName;

    public Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = profile;
        setUUID(profile.getId());
    }

    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes()
                .m_22268_(Attributes.f_22281_, 1.0)
                .m_22268_(Attributes.f_22279_, 0.1);
    }

    /** getGameProfile */
    public GameProfile m_36316_() { return gameProfile; }

    /** getName */
    @Override
    public Component m_7755_() { return Component.m_237113_(gameProfile.getName()); }

    /** Forge: the shown name, as PlayerEvent.NameFormat made it (computed on first use). */
    public Component getDisplayName() {
        if (displayName == null) refreshDisplayName();
        return displayName;
    }

    /** Forge: posts PlayerEvent.NameFormat again and keeps the name it gives. */
    public void refreshDisplayName() {
        PlayerEvent.NameFormat event = new PlayerEvent.NameFormat(this, m_7755_());
        MinecraftForge.EVENT_BUS.post(event);
        displayName = event.getDisplayname();
    }

    /** getScoreboardName */
    public String m_6302_() { return gameProfile.getName(); }

    @Override
    public float m_20192_() { return 1.62F; }

    /** getInventory */
    public Inventory m_150109_() { return inventory; }

    /** getAbilities */
    public Abilities m_150110_() { return abilities; }

    /** "survival", "creative", "adventure" or "spectator"; creative builds instantly and takes no ordinary damage. */
    public void setGameModeName(String mode) {
        this.gameModeName = mode;
        boolean creative = "creative".equals(mode);
        abilities.f_35937_ = creative;
        abilities.invulnerable = creative || "spectator".equals(mode);
    }

    /** isCreative */
    public boolean m_7500_() { return "creative".equals(gameModeName); }

    /** isSpectator */
    @Override
    public boolean m_5833_() { return "spectator".equals(gameModeName); }

    // ---- chat ----

    /** Every message this player received, oldest first. */
    public List<Component> getChatLog() { return chatLog; }

    /** sendSystemMessage */
    public void m_213846_(Component message) { chatLog.add(message); }

    /** displayClientMessage (action bar when overlay) */
    public void m_5661_(Component message, boolean overlay) { chatLog.add(message); }

    // ---- damage ----

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (abilities.invulnerable && !source.m_276093_(DamageTypes.f_268724_) && !source.m_276093_(DamageTypes.GENERIC_KILL)) return false;
        return super.m_6469_(source, amount);
    }

    // ---- equipment lives in the inventory ----

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.offhand.get(0);
            default -> inventory.armor.get(slot.armorIndex());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.items.set(inventory.selected, stack);
            case OFFHAND -> inventory.offhand.set(0, stack);
            default -> inventory.armor.set(slot.armorIndex(), stack);
        }
    }

    /** drop: the stack becomes an item entity at the player's feet (null for an empty stack) */
    public ItemEntity m_7197_(ItemStack stack, boolean dropAround, boolean includeThrowerName) {
        if (stack.m_41619_() || m_9236_() == null) return null;
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        m_9236_().m_7967_(item);
        return item;
    }

    // ---- acting on entities ----

    /** Right-click on an entity: posts PlayerInteractEvent.EntityInteract, then the entity's interaction. */
    public InteractionResult interactOn(Entity target, InteractionHand hand) {
        PlayerInteractEvent.EntityInteract event = new PlayerInteractEvent.EntityInteract(this, target);
        if (MinecraftForge.EVENT_BUS.post(event)) return InteractionResult.PASS;
        return target.interact(this, hand);
    }

    /** Left-click attack: posts AttackEntityEvent, then hurts the target for the attack-damage attribute. */
    public boolean attack(Entity target) {
        if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(this))) return false;
        return target.m_6469_(m_269291_().m_269075_(this), (float) m_21133_(Attributes.f_22281_));
    }
}
