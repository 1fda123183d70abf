/*
 * Holds the block-entity type register for the "skyrimcraft" namespace and registers the alchemy
 * lab's type in it; ModBeta registers its display type through the same register.
 */
package com.ixtaro.skyrimcraft.registry;

import com.ixtaro.skyrimcraft.block.AlchemyLabBlockEntity;

import java.util.Set;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** Block-entity type registrations. */
public final class ModBlockEntities {
    private ModBlockEntities() {}

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "skyrimcraft");

    /**
     * The valid-block set is built inside the supplier, so ModBlocks.ALCHEMY_LABS is only read
     * once the block registry has been filled.
     */
    public static final RegistryObject<BlockEntityType<AlchemyLabBlockEntity>> ALCHEMY_LAB =
            BLOCK_ENTITY_TYPES.register("alchemy_lab", () -> new BlockEntityType<>(
                    AlchemyLabBlockEntity::new, Set.<Block>of(ModBlocks.ALCHEMY_LABS.get())));
}
