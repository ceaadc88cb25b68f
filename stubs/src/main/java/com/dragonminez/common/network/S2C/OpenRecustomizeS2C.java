// Stand-in for the host mod: tells the client to reopen the character customization screen on a copy of the character.
package com.dragonminez.common.network.S2C;

import com.dragonminez.client.gui.character.CharacterCustomizationScreen;
import com.dragonminez.common.stats.StatsCapability;
import com.dragonminez.common.stats.StatsProvider;
import com.dragonminez.common.stats.character.Character;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class OpenRecustomizeS2C {
    public OpenRecustomizeS2C() {
    }

    public OpenRecustomizeS2C(FriendlyByteBuf buf) {
    }

    public void encode(FriendlyByteBuf buf) {
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        NetworkEvent.Context context = ctx.get();
        context.enqueueWork(OpenRecustomizeS2C::openOnClient);
        context.setPacketHandled(true);
    }

    private static void openOnClient() {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        StatsProvider.get(StatsCapability.INSTANCE, mc.f_91074_).ifPresent(data -> {
            Character copy = new Character();
            copy.copyFrom(data.getCharacter());
            mc.m_91152_(new CharacterCustomizationScreen(mc.f_91080_, copy));
        });
    }
}
