/*
 * Declares the mod's creative-mode tab through a deferred register under skyrimcraft. The tab is
 * built inside a supplier, so its ModBlocks and ModItems get() calls run only when the register
 * fires, not when this class loads. register must be called with an event bus for that to happen.
 * The tab takes an ItemStack of ORE_CORUNDUM and the translation key
 * creativemodetab.skyrimcraft_tab. Its contents callback adds seven ore blocks and then seven
 * ingots.
 */
package com.ixtaro.skyrimcraft.item;

import com.ixtaro.skyrimcraft.block.ModBlocks;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ModCreativeModeTabs {
	public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.f_279569_, "skyrimcraft");
	
	 /**
	  * Code refers to this tab as REALISM_ITEM_TAB, while the registry stores it as
	  * skyrimcraft:skyrimcraft_tab.
	  */
	 public static final RegistryObject<CreativeModeTab> REALISM_ITEM_TAB = CREATIVE_MODE_TABS.register("skyrimcraft_tab",
	            () -> CreativeModeTab.builder().m_257737_(() -> new ItemStack(ModBlocks.ORE_CORUNDUM.get()))
	                    .m_257941_(Component.m_237115_("creativemodetab.skyrimcraft_tab")).m_257501_((displayParameters, output) -> {
	                    	output.m_246326_(ModBlocks.ORE_QUICK_SILVER.get());
	                    	output.m_246326_(ModBlocks.ORE_CORUNDUM.get());
	                    	output.m_246326_(ModBlocks.ORE_EBONY.get());
	                    	output.m_246326_(ModBlocks.ORE_MALACHITE.get());
	                    	output.m_246326_(ModBlocks.ORE_MOONSTONE.get());
	                    	output.m_246326_(ModBlocks.ORE_SILVER.get());
	                    	output.m_246326_(ModBlocks.ORE_ORICHALCUM.get());
	                    	
	                    	// Ingots follow the ores in the same metal order: quick silver,
	                    	// corundum, ebony, malachite, moonstone, silver, orichalcum.
	                    	output.m_246326_(ModItems.QUICK_SILVER_INGOT.get());
	                    	output.m_246326_(ModItems.CORUNDUM_INGOT.get());
	                    	output.m_246326_(ModItems.EBONY_INGOT.get());
	                    	output.m_246326_(ModItems.MALACHITE_INGOT.get());
	                    	output.m_246326_(ModItems.MOONSTONE_INGOT.get());
	                    	output.m_246326_(ModItems.SILVER_INGOT.get());
	                    	output.m_246326_(ModItems.ORICHALCUM_INGOT.get());
	                    }).m_257652_());
	public static void register(IEventBus eventBus) {
		CREATIVE_MODE_TABS.register(eventBus);
	}
}
