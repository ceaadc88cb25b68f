/*
 * Drives the whole program as a separate process. A child JVM reads a fixed command script from
 * standard input; the test then matches its standard output against expected chat lines and checks
 * the config file written under the temporary run folder.
 */
package com.valbevo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start: the stand-in dedicated server loads the mod, logs one player in and runs each input
 * line as that player's command, printing the chat the player receives.
 */
class StartTest {

    @Test
    void sessionPrintsTheModsAnswersAndWritesTheConfig(@TempDir Path runDir) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(Path.of(System.getProperty("java.home"), "bin", "java").toString());
        // Java agents of this JVM are passed on so the child runs with the same instrumentation;
        // other JVM flags are left out.
        for (String arg : ManagementFactory.getRuntimeMXBean().getInputArguments()) {
            if (arg.startsWith("-javaagent:")) cmd.add(arg);
        }
        cmd.addAll(List.of("-cp", System.getProperty("java.class.path"), "net.minecraft.server.Main",
                "Steve", "4", runDir.toString()));
        // Standard error is discarded, so the test reads only standard output and has no second
        // pipe to drain.
        Process process = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        process.getOutputStream().write(String.join("\n",
                "/arcosian tp get", "/arcosian tp add Steve 0.5", "/arcosian tp get", "/gamestyle get",
                "/autosagas status", "/formtier get Steve", "/arcosian protagonist list", "/arcosian tp gett", "")
                .getBytes(StandardCharsets.UTF_8));
        // Closing stdin ends the script; the empty last element gives the final command its own
        // newline.
        process.getOutputStream().close();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The output is read to its end first; waitFor then returns false if the child still runs
        // after 60 seconds, failing the test instead of hanging.
        assertTrue(process.waitFor(60, TimeUnit.SECONDS));
        assertEquals(0, process.exitValue(), out);

        // The first and third checks bracket the add: the bonus reads +0.00x before and +0.50x
        // after adding 0.5.
        assertTrue(out.contains("Bônus Pessoal: §a+0.00x"), out);
        assertTrue(out.contains("Adicionado §6+0.50x §apara §bSteve"), out);
        assertTrue(out.contains("Bônus Pessoal: §a+0.50x"), out);
        assertTrue(out.contains("[Estilo de Jogo]"), out);
        assertTrue(out.contains("[AutoSagas] Status: §aATIVADO"), out);
        assertTrue(out.contains("[FormTier] Tiers de Steve"), out);
        assertTrue(out.contains("No protagonists defined."), out);
        // The misspelled gett subcommand must be answered with the dispatcher's argument error,
        // and the session still exits with code 0.
        assertTrue(out.contains("Incorrect argument for command"), out);
        // The config is expected at config/valbevo/valbevo.json under the run folder given as the
        // last argument, and it must contain a specialSagas key.
        File config = runDir.resolve("config/valbevo/valbevo.json").toFile();
        assertTrue(config.isFile());
        assertTrue(Files.readString(config.toPath()).contains("specialSagas"));
    }
}
