package com.ixtaro.skyrimcraft.item;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * These are deferred item registrations under skyrimcraft. Each get() works only after the
 * registry event has run.
 */
public class ModItems {
	public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "skyrimcraft");

	/**
	 * ModItemModelProvider reuses each registry path as the model name and texture path, so
	 * renaming an id needs a matching texture rename.
	 */
	public static final RegistryObject<Item> CORUNDUM_INGOT = ITEMS.register("corundum_ingot",
			() -> new Item(new Item.Properties()));

	public static final RegistryObject<Item> EBONY_INGOT = ITEMS.register("ebony_ingot",
			() -> new Item(new Item.Properties()));

	public static final RegistryObject<Item> MALACHITE_INGOT = ITEMS.register("malachite_ingot",
			() -> new Item(new Item.Properties()));

	public static final RegistryObject<Item> MOONSTONE_INGOT = ITEMS.register("moonstone_ingot",
			() -> new Item(new Item.Properties()));

	public static final RegistryObject<Item> ORICHALCUM_INGOT = ITEMS.register("orichalcum_ingot",
			() -> new Item(new Item.Properties()));

	public static final RegistryObject<Item> QUICK_SILVER_INGOT = ITEMS.register("quick_silver_ingot",
			() -> new Item(new Item.Properties()));

	public static final RegistryObject<Item> SILVER_INGOT = ITEMS.register("silver_ingot",
			() -> new Item(new Item.Properties()));
	
	
	public static final RegistryObject<Item> DWARVEN_METAL_INGOT = ITEMS.register("dwarven_metal_ingot",
			() -> new Item(new Item.Properties()));
	
	public static final RegistryObject<Item> STEEL_INGOT = ITEMS.register("steel_ingot",
			() -> new Item(new Item.Properties()));

	/**
	 * Call this once, with the mod event bus, during mod construction.
	 */
	public static void register(IEventBus eventBus) {
		ITEMS.register(eventBus);
	}
}
