// Stand-in for the game's EquipmentSlotGroup; written from the mod's callers.
package net.minecraft.world.entity;

import java.util.List;

public enum EquipmentSlotGroup {
    ANY("any", null),
    MAINHAND("mainhand", EquipmentSlot.MAINHAND),
    OFFHAND("offhand", EquipmentSlot.OFFHAND),
    HAND("hand", null),
    FEET("feet", EquipmentSlot.FEET),
    LEGS("legs", EquipmentSlot.LEGS),
    CHEST("chest", EquipmentSlot.CHEST),
    HEAD("head", EquipmentSlot.HEAD),
    ARMOR("armor", null),
    BODY("body", EquipmentSlot.BODY),
    SADDLE("saddle", EquipmentSlot.SADDLE);

    private final String name;
    private final EquipmentSlot single;

    EquipmentSlotGroup(String name, EquipmentSlot single) {
        this.name = name;
        this.single = single;
    }

    public boolean test(EquipmentSlot slot) {
        return switch (this) {
            case ANY -> true;
            case HAND -> slot.getType() == EquipmentSlot.Type.HAND;
            case ARMOR -> slot.isArmor();
            default -> slot == single;
        };
    }

    public List<EquipmentSlot> slots() {
        return java.util.Arrays.stream(EquipmentSlot.values()).filter(this::test).toList();
    }

    public String getSerializedName() { return name; }

    public static EquipmentSlotGroup bySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> MAINHAND;
            case OFFHAND -> OFFHAND;
            case FEET -> FEET;
            case LEGS -> LEGS;
            case CHEST -> CHEST;
            case HEAD -> HEAD;
            case BODY -> BODY;
            case SADDLE -> SADDLE;
        };
    }
}
