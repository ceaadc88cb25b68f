// Stand-in for DataFixerUpper: a codec reading and writing one field of a JSON object.
package com.mojang.serialization;

import com.google.gson.JsonObject;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.function.Function;

public class MapCodec<A> {
    private final String name;
    private final Codec<A> codec;

    public MapCodec(String name, Codec<A> codec) {
        this.name = name;
        this.codec = codec;
    }

    public A decode(JsonObject obj) {
        if (!obj.has(name)) throw new IllegalArgumentException("No key " + name + " in " + obj);
        return codec.decode(obj.get(name));
    }

    public void encode(A value, JsonObject into) { into.add(name, codec.encode(value)); }

    /** This field of a record, read back from the record by getter. */
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) {
        return new RecordCodecBuilder<>(this::decode, (o, into) -> encode(getter.apply(o), into));
    }
}
