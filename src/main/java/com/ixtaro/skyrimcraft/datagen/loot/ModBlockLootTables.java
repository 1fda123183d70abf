/*
 * Block loot tables for data generation: m_245660_ passes each of the seven mod ore blocks to
 * m_245724_, and getKnownBlocks reports every ModBlocks.BLOCKS entry.
 */
package com.ixtaro.skyrimcraft.datagen.loot;

import com.ixtaro.skyrimcraft.block.ModBlocks;

import java.util.Set;

import net.minecraft.data.loot.BlockLootSubProvider;
import net.minecraft.world.flag.FeatureFlags;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.RegistryObject;

public class ModBlockLootTables extends BlockLootSubProvider{

	public ModBlockLootTables() {
		super(Set.of(), FeatureFlags.f_244280_.m_247355_());
	}

	@Override
	protected void m_245660_() {
		m_245724_(ModBlocks.ORE_QUICK_SILVER.get());
		m_245724_(ModBlocks.ORE_CORUNDUM.get());
		m_245724_(ModBlocks.ORE_EBONY.get());
		m_245724_(ModBlocks.ORE_MALACHITE.get());
		m_245724_(ModBlocks.ORE_MOONSTONE.get());
		m_245724_(ModBlocks.ORE_SILVER.get());
		m_245724_(ModBlocks.ORE_ORICHALCUM.get());
	}

	@Override
	protected Iterable<Block> getKnownBlocks() {
		// The method reference becomes an Iterable whose every iterator() call streams the entries
		// afresh and calls get() on each, so blocks must be registered before iteration.
		return ModBlocks.BLOCKS.getEntries().stream().map(RegistryObject::get)::iterator;
	}
}
