// Stand-in for DataFixerUpper: a codec, here between a value and gson JSON.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import java.util.function.Function;

public interface Codec<A> {
    /** Builds a value from JSON; throws IllegalArgumentException when the JSON does not fit. */
    A decode(JsonElement json);

    JsonElement encode(A value);

    /** This codec as the named field of a JSON object. */
    default MapCodec<A> fieldOf(String name) { return new MapCodec<>(name, this); }

    static <A> Codec<A> of(Function<JsonElement, A> decoder, Function<A, JsonElement> encoder) {
        return new Codec<>() {
            public A decode(JsonElement json) { return decoder.apply(json); }
            public JsonElement encode(A value) { return encoder.apply(value); }
        };
    }
}
