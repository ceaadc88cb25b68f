// Stand-in for Forge 47: a message channel; each message is encoded to bytes, decoded and handled on the other side.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.LocalConnection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> byClass = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public synchronized <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        if (index < 0 || index > 255) throw new IllegalArgumentException("Message index out of range: " + index);
        if (byIndex.containsKey(index) || byClass.containsKey(messageType)) {
            throw new IllegalArgumentException("Duplicate message " + index + " / " + messageType.getName() + " on " + name);
        }
        Message<MSG> m = new Message<>(index, encoder, decoder, messageConsumer);
        byClass.put(messageType, m);
        byIndex.put(index, m);
    }

    /** Client to server: handled on the server with the client's server player as sender. */
    public <MSG> void sendToServer(MSG message) {
        // The message is delivered at once on the calling thread, unlike Forge, which sends it
        // over the connection and runs the handler later on the network thread; sender is null
        // when no server is running.
        deliver(message, LocalConnection.serverPlayerOfClient());
    }

    /** Server to client: handled on the client (sender null) if the target reaches it. */
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        if (LocalConnection.reachesClient(target.players())) {
            deliver(message, null);
        } else {
            encode(message); // the packet is still built and sent, only to no client of this run
        }
    }

    private FriendlyByteBuf encode(Object message) {
        Message<?> m;
        synchronized (this) {
            m = byClass.get(message.getClass());
        }
        if (m == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName() + " on " + name);
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(m.index());
        encodeWith(m, message, buf);
        return buf;
    }

    @SuppressWarnings("unchecked")
    private static <M> void encodeWith(Message<M> m, Object message, FriendlyByteBuf buf) {
        m.encoder().accept((M) message, buf);
    }

    private void deliver(Object message, ServerPlayer sender) {
        FriendlyByteBuf buf = encode(message);
        Message<?> m;
        synchronized (this) {
            m = byIndex.get(buf.readByte() & 0xFF);
        }
        handle(m, buf, new NetworkEvent.Context(sender));
    }

    private static <M> void handle(Message<M> m, FriendlyByteBuf buf, NetworkEvent.Context context) {
        M decoded = m.decoder().apply(buf);
        m.handler().accept(decoded, () -> context);
    }
}
