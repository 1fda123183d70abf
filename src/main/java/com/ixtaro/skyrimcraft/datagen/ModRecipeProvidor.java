/*
 * Generates ore-to-ingot cooking recipes during data generation. Seven one-element lists each hold
 * one mod ore block, and m_245200_ hands each list to two cooking helpers, m_246272_ and
 * m_245412_, which write recipes to the given consumer. For each ore, both calls use the same
 * ingot result, the MISC category, 1f experience and a group name of the form ore_<metal>. Only
 * the time differs: 100 for the first helper and 50 for the second.
 */
package com.ixtaro.skyrimcraft.datagen;

import com.ixtaro.skyrimcraft.block.ModBlocks;
import com.ixtaro.skyrimcraft.item.ModItems;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.data.PackOutput;
import net.minecraft.data.recipes.FinishedRecipe;
import net.minecraft.data.recipes.RecipeCategory;
import net.minecraft.data.recipes.RecipeProvider;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.common.crafting.conditions.IConditionBuilder;

public class ModRecipeProvidor extends RecipeProvider implements IConditionBuilder{

	public ModRecipeProvidor(PackOutput output) {
		super(output);
	}
	/**
	 * These lists are filled when the provider is constructed, after super(output) returns, by
	 * calling get() on block registry objects. The provider can therefore only be built once the
	 * blocks have been registered.
	 */
	private List<ItemLike> CORUNDUM_SMELTABLES = List.of(ModBlocks.ORE_CORUNDUM.get());
	private List<ItemLike> EBONY_SMELTABLES = List.of(ModBlocks.ORE_EBONY.get());
	private List<ItemLike> MALACHITE_SMELTABLES = List.of(ModBlocks.ORE_MALACHITE.get());
	private List<ItemLike> ORICHALCUM_SMELTABLES = List.of(ModBlocks.ORE_ORICHALCUM.get());
	private List<ItemLike> QUICK_SILVER_SMELTABLES = List.of(ModBlocks.ORE_QUICK_SILVER.get());
	private List<ItemLike> SILVER_SMELTABLES = List.of(ModBlocks.ORE_SILVER.get());
	private List<ItemLike> MOONSTONE_SMELTABLES = List.of(ModBlocks.ORE_MOONSTONE.get());

	
	@Override
	protected void m_245200_(Consumer<FinishedRecipe> writer) {
		// Example: ORE_CORUNDUM goes to CORUNDUM_INGOT with time 100 here and 50 on the next line;
		// each later pair repeats this pattern with its own ore and ingot.
		m_246272_(writer, CORUNDUM_SMELTABLES, RecipeCategory.MISC, ModItems.CORUNDUM_INGOT.get(), 1f, 100, "ore_corundum" );
		m_245412_(writer, CORUNDUM_SMELTABLES, RecipeCategory.MISC, ModItems.CORUNDUM_INGOT.get(), 1f, 50, "ore_corundum" );

		m_246272_(writer, EBONY_SMELTABLES, RecipeCategory.MISC, ModItems.EBONY_INGOT.get(), 1f, 100, "ore_ebony" );
		m_245412_(writer, EBONY_SMELTABLES, RecipeCategory.MISC, ModItems.EBONY_INGOT.get(), 1f, 50, "ore_ebony" );

		m_246272_(writer, MALACHITE_SMELTABLES, RecipeCategory.MISC, ModItems.MALACHITE_INGOT.get(), 1f, 100, "ore_malachite" );
		m_245412_(writer, MALACHITE_SMELTABLES, RecipeCategory.MISC, ModItems.MALACHITE_INGOT.get(), 1f, 50, "ore_malachite" );

		m_246272_(writer, ORICHALCUM_SMELTABLES, RecipeCategory.MISC, ModItems.ORICHALCUM_INGOT.get(), 1f, 100, "ore_orichalcum" );
		m_245412_(writer, ORICHALCUM_SMELTABLES, RecipeCategory.MISC, ModItems.ORICHALCUM_INGOT.get(), 1f, 50, "ore_orichalcum" );

		m_246272_(writer, QUICK_SILVER_SMELTABLES, RecipeCategory.MISC, ModItems.QUICK_SILVER_INGOT.get(), 1f, 100, "ore_quick_silver" );
		m_245412_(writer, QUICK_SILVER_SMELTABLES, RecipeCategory.MISC, ModItems.QUICK_SILVER_INGOT.get(), 1f, 50, "ore_quick_silver" );

		m_246272_(writer, SILVER_SMELTABLES, RecipeCategory.MISC, ModItems.SILVER_INGOT.get(), 1f, 100, "ore_silver" );
		m_245412_(writer, SILVER_SMELTABLES, RecipeCategory.MISC, ModItems.SILVER_INGOT.get(), 1f, 50, "ore_silver" );

		m_246272_(writer, MOONSTONE_SMELTABLES, RecipeCategory.MISC, ModItems.MOONSTONE_INGOT.get(), 1f, 100, "ore_moonstone" );
		m_245412_(writer, MOONSTONE_SMELTABLES, RecipeCategory.MISC, ModItems.MOONSTONE_INGOT.get(), 1f, 50, "ore_moonstone" );
	}
}
