// Stand-in for the game's MenuType: the registered kinds of menus; written from the mod's callers.
package net.minecraft.world.inventory;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

/**
 * Unlike the game's MenuType, this one has no menu factory, feature flags or create method, so a
 * type here cannot build its menu.
 */
public final class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> GENERIC_9x1 = register("generic_9x1");
    public static final MenuType<ChestMenu> GENERIC_9x2 = register("generic_9x2");
    public static final MenuType<ChestMenu> GENERIC_9x3 = register("generic_9x3");
    public static final MenuType<ChestMenu> GENERIC_9x4 = register("generic_9x4");
    public static final MenuType<ChestMenu> GENERIC_9x5 = register("generic_9x5");
    public static final MenuType<ChestMenu> GENERIC_9x6 = register("generic_9x6");
    public static final MenuType<AnvilMenu> ANVIL = register("anvil");
    public static final MenuType<MerchantMenu> MERCHANT = register("merchant");

    private MenuType() {}

    private static <T extends AbstractContainerMenu> MenuType<T> register(String id) {
        return Registry.register(BuiltInRegistries.MENU, Identifier.withDefaultNamespace(id), new MenuType<>());
    }

    @Override public String toString() {
        Identifier id = BuiltInRegistries.MENU.getKey(this);
        return id == null ? "menu" : id.toString();
    }
}
