/*
 * Checks that every mixin listed in valbevo.mixins.json applies, and that host code then behaves
 * as changed. It reads each mixin's class file with ASM to find its targets, loads each target so
 * the mixins are applied, and expects no recorded failures. It then runs a player through the
 * Majin interface, the tp command, the stat total and the class command.
 */
package com.valbevo.mixin;

import static com.valbevo.mixin.MixinTestPlayers.create;
import static com.valbevo.mixin.MixinTestPlayers.data;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dragonminez.common.stats.StatsData;
import com.dragonminez.server.commands.ClassCommand;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valbevo.ModHarness;
import com.valbevo.majin.IMajinCharacter;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.loading.mixin.MixinAgent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

class MixinsApplyTest {

    @BeforeEach
    void everyoneLeaves() {
        ModHarness.leaveAll();
    }

    private static byte[] resource(String name) throws Exception {
        try (InputStream in = MixinsApplyTest.class.getClassLoader().getResourceAsStream(name)) {
            // If the resource is missing the stream is null, and this read fails the test.
            return in.readAllBytes();
        }
    }

    private static List<String> targetsOf(String mixin) throws Exception {
        ClassNode node = new ClassNode();
        // SKIP_CODE is used because only class-level annotations are needed.
        new ClassReader(resource("com/valbevo/mixin/" + mixin + ".class")).accept(node, ClassReader.SKIP_CODE);
        List<AnnotationNode> annotations = new ArrayList<>();
        // Both annotation lists are checked, and each one is null when empty.
        if (node.invisibleAnnotations != null) annotations.addAll(node.invisibleAnnotations);
        if (node.visibleAnnotations != null) annotations.addAll(node.visibleAnnotations);
        List<String> targets = new ArrayList<>();
        for (AnnotationNode a : annotations) {
            if (!a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) continue;
            // ASM keeps annotation values as a flat list of name, value pairs, so the names sit at
            // even indexes.
            for (int i = 0; i < a.values.size(); i += 2) {
                Object key = a.values.get(i);
                if (!"value".equals(key) && !"targets".equals(key)) continue;
                for (Object v : (List<?>) a.values.get(i + 1)) {
                    // value entries are ASM Types. targets entries are internal-name strings with
                    // slashes, which become dotted names here.
                    targets.add(v instanceof Type t ? t.getClassName() : ((String) v).replace('/', '.'));
                }
            }
        }
        return targets;
    }

    // Issue 8: every mixin applies; Character is an IMajinCharacter; tp add raises the global multiplier; no overflow; /dmzclass through ClassCommandMixin.
    @Test
    void everyMixinAppliesAndTheHostRunsThroughThem() throws Exception {
        JsonObject config = JsonParser.parseString(new String(resource("valbevo.mixins.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        List<String> targets = new ArrayList<>();
        // Both sections are read. A mixin with no target fails with its own name as the message.
        for (String section : List.of("mixins", "client")) {
            for (JsonElement mixin : config.getAsJsonArray(section)) {
                List<String> own = targetsOf(mixin.getAsString());
                assertFalse(own.isEmpty(), mixin.getAsString());
                targets.addAll(own);
            }
        }
        // Loading each target with initialization forces it to load, which is when its mixins are
        // applied.
        for (String target : targets) Class.forName(target, true, getClass().getClassLoader());
        assertEquals(List.of(), MixinAgent.FAILURES);

        ServerPlayer player = create("MixApplyA", "saiyan", "warrior");
        StatsData data = data(player);
        assertInstanceOf(IMajinCharacter.class, data.getCharacter());

        double before = data.getTpGlobalMultiplier();
        ModHarness.run(player, "/arcosian tp add MixApplyA 0.5");
        assertEquals(before + 0.5, data.getTpGlobalMultiplier(), 1e-9);

        // Six stats at MAX_VALUE − 1 would overflow an int sum, so the total must stop at
        // Integer.MAX_VALUE. Stats are then reset to 5.
        data.getStats().setAll(Integer.MAX_VALUE - 1);
        assertEquals(Integer.MAX_VALUE, data.getStats().getTotalStats());
        data.getStats().setAll(5);

        // ClassCommand must have a method whose name ends in onSetClass, and /dmzclass must then
        // set the class and report one player.
        assertTrue(Arrays.stream(ClassCommand.class.getDeclaredMethods()).anyMatch(m -> m.getName().endsWith("onSetClass")));
        List<String> chat = ModHarness.run(player, "/dmzclass MixApplyA prince");
        assertTrue(chat.contains("Set class prince for 1 player(s)"), chat.toString());
        assertEquals("prince", data.getCharacter().getCharacterClass());
    }
}
