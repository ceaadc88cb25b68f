// Stand-in for Minecraft 1.20.1 (net.minecraft): one SavedData per name, read from and written to <folder>/<name>.dat as NBT.
package net.minecraft.world.level.storage;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new LinkedHashMap<>();
    private final File dataFolder;

    public DimensionDataStorage(File dataFolder) {
        this.dataFolder = dataFolder;
    }

    /** computeIfAbsent: the data kept under the name, else loaded from its file, else made new */
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T m_164861_(Function<CompoundTag, T> load, Supplier<T> factory, String name) {
        SavedData data = cache.get(name);
        if (data == null) {
            data = read(load, name);
            if (data == null) data = factory.get();
            cache.put(name, data);
        }
        return (T) data;
    }

    private <T extends SavedData> T read(Function<CompoundTag, T> load, String name) {
        File file = new File(dataFolder, name + ".dat");
        if (!file.exists()) return null;
        try {
            // The tag goes to load without the data-version upgrade vanilla applies first.
            return load.apply(NbtIo.readCompressed(file).m_128469_("data"));
        } catch (IOException | RuntimeException e) {
            System.err.println("Error loading saved data: " + name + ": " + e);
            return null;
        }
    }

    /** Writes every dirty entry through its m_7176_ and marks it clean. */
    public void save() {
        for (Map.Entry<String, SavedData> entry : cache.entrySet()) {
            SavedData data = entry.getValue();
            if (!data.isDirty()) continue;
            CompoundTag root = new CompoundTag();
            // No DataVersion entry is written beside data, unlike vanilla.
            root.m_128365_("data", data.m_7176_(new CompoundTag()));
            try {
                dataFolder.mkdirs();
                NbtIo.writeCompressed(root, new File(dataFolder, entry.getKey() + ".dat"));
                data.setDirty(false);
            } catch (IOException e) {
                System.err.println("Could not save data " + entry.getKey() + ": " + e);
            }
        }
    }
}
