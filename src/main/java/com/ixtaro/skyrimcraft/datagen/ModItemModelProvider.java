/*
 * Generates item model files under the skyrimcraft namespace during data generation.
 * registerModels passes each of nine ingot registry objects to simpleItem, which builds one model
 * per item. Each model is parented on item/generated and takes as its layer0 texture
 * skyrimcraft:item/<name>, where <name> is the value m_135815_ gives for the item's id, the same
 * value that names the model.
 */
package com.ixtaro.skyrimcraft.datagen;

import com.ixtaro.skyrimcraft.item.ModItems;

import net.minecraft.data.PackOutput;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.model.generators.ItemModelBuilder;
import net.minecraftforge.client.model.generators.ItemModelProvider;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.registries.RegistryObject;

public class ModItemModelProvider extends ItemModelProvider {
	public ModItemModelProvider(PackOutput output, ExistingFileHelper existingFileHelper) {
		super(output, "skyrimcraft", existingFileHelper);
	}

	@Override
	protected void registerModels() {
		simpleItem(ModItems.QUICK_SILVER_INGOT);
		simpleItem(ModItems.CORUNDUM_INGOT);
		simpleItem(ModItems.EBONY_INGOT);
		simpleItem(ModItems.MALACHITE_INGOT);
		simpleItem(ModItems.MOONSTONE_INGOT);
		simpleItem(ModItems.SILVER_INGOT);
		simpleItem(ModItems.ORICHALCUM_INGOT);
		simpleItem(ModItems.STEEL_INGOT);
		simpleItem(ModItems.DWARVEN_METAL_INGOT);
	}

	/**
	 * The model name and the texture path come from the same id, so the texture file must carry
	 * the item's name.
	 */
	private ItemModelBuilder simpleItem(RegistryObject<Item> item) {
		return withExistingParent(item.getId().m_135815_(),
				new ResourceLocation("item/generated")).texture("layer0",
						new ResourceLocation("skyrimcraft", "item/" + item.getId().m_135815_()));
	}

	
}
