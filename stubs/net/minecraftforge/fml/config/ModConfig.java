// Stand-in for Forge's ModConfig: one registered config of one mod, held in memory; written from the mod's callers.
package net.minecraftforge.fml.config;

/** A config a mod registered: its type, spec, mod id and file name (kept in memory only). */
public final class ModConfig {
    public enum Type {
        COMMON,
        CLIENT,
        SERVER,
        STARTUP;

        public String extension() {
            return name().toLowerCase(java.util.Locale.ROOT);
        }
    }

    private final Type type;
    private final IConfigSpec<?> spec;
    private final String modId;
    private final String fileName;

    public ModConfig(Type type, IConfigSpec<?> spec, String modId, String fileName) {
        this.type = type;
        this.spec = spec;
        this.modId = modId;
        this.fileName = fileName;
    }

    public ModConfig(Type type, IConfigSpec<?> spec, String modId) {
        this(type, spec, modId, modId + "-" + type.extension() + ".toml");
    }

    public Type getType() {
        return type;
    }

    public IConfigSpec<?> getSpec() {
        return spec;
    }

    public String getModId() {
        return modId;
    }

    public String getFileName() {
        return fileName;
    }

    @Override
    public String toString() {
        return "ModConfig[" + fileName + "]";
    }
}
