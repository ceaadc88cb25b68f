// Stand-in for Minecraft 1.20.1 (net.minecraft): a biome source as the dimension json gives it (type and biome id).
package net.minecraft.world.level.biome;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;

public class BiomeSource {
    /** CODEC: {"type": "minecraft:fixed", "biome": "..."} */
    public static final Codec<BiomeSource> f_47888_ = Codec.of(BiomeSource::fromJson, BiomeSource::toJson);

    public final String type;
    public final String biome;

    public BiomeSource(String type, String biome) {
        this.type = type;
        this.biome = biome;
    }

    /**
     * Takes any type string with an optional biome; Minecraft's codec rejects unregistered types
     * and needs each type's own fields.
     */
    private static BiomeSource fromJson(JsonElement json) {
        if (!json.isJsonObject() || !json.getAsJsonObject().has("type")) {
            throw new IllegalArgumentException("Not a biome source: " + json);
        }
        JsonObject o = json.getAsJsonObject();
        return new BiomeSource(o.get("type").getAsString(), o.has("biome") ? o.get("biome").getAsString() : null);
    }

    private static JsonElement toJson(BiomeSource source) {
        JsonObject o = new JsonObject();
        o.addProperty("type", source.type);
        if (source.biome != null) o.addProperty("biome", source.biome);
        return o;
    }
}
