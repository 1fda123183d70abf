/*
 * Item tag provider for data generation under the skyrimcraft namespace; m_6577_ is empty, so it
 * adds no item tags, and m_6055_ returns the fixed label "Item Tags".
 */
package com.ixtaro.skyrimcraft.datagen;

import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.PackOutput;
import net.minecraft.data.tags.ItemTagsProvider;
import net.minecraft.data.tags.TagsProvider;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.data.ExistingFileHelper;

import org.jetbrains.annotations.Nullable;

public class ModItemTagGenerator extends ItemTagsProvider {

	public ModItemTagGenerator(PackOutput output, CompletableFuture<HolderLookup.Provider> lookupProvider,
			CompletableFuture<TagsProvider.TagLookup<Block>> blockTagLookup, String modId,
			@Nullable ExistingFileHelper existingFileHelper) {
		// Whatever modId is given, the superclass receives "skyrimcraft".
		super(output, lookupProvider, blockTagLookup, "skyrimcraft", existingFileHelper);
	}

	@Override
	protected void m_6577_(HolderLookup.Provider provider) {
		
	}
	
	@Override
	public String m_6055_() {
		return "Item Tags";
	}

}
