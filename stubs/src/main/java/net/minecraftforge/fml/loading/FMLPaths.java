// Stand-in for Forge 47: the folders of the run (game folder and its config folder).
package net.minecraftforge.fml.loading;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.Supplier;

public enum FMLPaths implements Supplier<Path> {
    GAMEDIR(""),
    CONFIGDIR("config");

    private static volatile Path root = Paths.get("").toAbsolutePath();
    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    /** Sets the game folder of the run; the other paths are resolved under it. */
    public static void loadAbsolutePaths(Path rootPath) {
        root = rootPath.toAbsolutePath().normalize();
    }

    @Override
    public Path get() {
        return relative.isEmpty() ? root : root.resolve(relative);
    }
}
