// Stand-in for Forge 47: the config folder of the run, under its game folder.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Supplier;

public enum FMLPaths implements Supplier<Path> {
    CONFIGDIR;

    private static volatile Path root = Paths.get("").toAbsolutePath();

    /** Sets the game folder of the run; the config folder is resolved under it. */
    public static void loadAbsolutePaths(Path rootPath) {
        root = rootPath.toAbsolutePath().normalize();
    }

    @Override
    public Path get() {
        return root.resolve("config");
    }
}
