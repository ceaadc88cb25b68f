// Stand-in for DataFixerUpper: builds a record codec from its fields.
package com.mojang.serialization.codecs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.function.BiConsumer;
import java.util.function.Function;

/** One field of record O (F is the field type), or the whole record when F is O. */
public class RecordCodecBuilder<O, F> {
    final Function<JsonObject, F> decoder;
    final BiConsumer<O, JsonObject> encoder;

    public RecordCodecBuilder(Function<JsonObject, F> decoder, BiConsumer<O, JsonObject> encoder) {
        this.decoder = decoder;
        this.encoder = encoder;
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> rec = builder.apply(new Instance<>());
        return Codec.of(json -> {
            // A non-object throws here, whereas DataFixerUpper's codecs return a failed
            // DataResult.
            if (!json.isJsonObject()) throw new IllegalArgumentException("Not a JSON object: " + json);
            return rec.decoder.apply(json.getAsJsonObject());
        }, value -> {
            JsonObject obj = new JsonObject();
            rec.encoder.accept(value, obj);
            return (JsonElement) obj;
        });
    }

    public static class Instance<O> {
        /**
         * Only one-field records can be built here, while DataFixerUpper's group takes up to
         * sixteen fields.
         */
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> f1) { return new P1<>(f1); }

        public <A, R> Function<A, R> stable(Function<A, R> f) { return f; }
    }

    public static class P1<O, T1> {
        private final RecordCodecBuilder<O, T1> f1;

        P1(RecordCodecBuilder<O, T1> f1) { this.f1 = f1; }

        public RecordCodecBuilder<O, O> apply(Instance<O> instance, Function<T1, O> ctor) {
            return new RecordCodecBuilder<>(obj -> ctor.apply(f1.decoder.apply(obj)), f1.encoder);
        }
    }
}
