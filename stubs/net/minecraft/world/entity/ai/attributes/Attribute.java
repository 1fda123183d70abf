// Stand-in for the game's Attribute: a default value and a description key; written from the mod's callers.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;
    private boolean syncable;

    protected Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    public double getDefaultValue() { return defaultValue; }
    public double sanitizeValue(double value) { return value; }
    public String getDescriptionId() { return descriptionId; }
    public boolean isClientSyncable() { return syncable; }

    public Attribute setSyncable(boolean syncable) {
        this.syncable = syncable;
        return this;
    }

    @Override
    public String toString() { return descriptionId; }
}
