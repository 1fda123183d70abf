// Stand-in for Forge's ForgeRegistries: Forge views of the game's built-in registries; written from the mod's callers.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** Each field wraps the matching {@code BuiltInRegistries} registry. */
public final class ForgeRegistries {
    /**
     * This stub holds nine registries, each a view that looks up the vanilla registry when first
     * used; Forge's class has more fields, such as FLUIDS.
     */
    public static final IForgeRegistry<Block> BLOCKS = new ForgeRegistry<>(Registries.BLOCK, () -> BuiltInRegistries.BLOCK);
    public static final IForgeRegistry<Item> ITEMS = new ForgeRegistry<>(Registries.ITEM, () -> BuiltInRegistries.ITEM);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS =
            new ForgeRegistry<>(Registries.MOB_EFFECT, () -> BuiltInRegistries.MOB_EFFECT);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS =
            new ForgeRegistry<>(Registries.SOUND_EVENT, () -> BuiltInRegistries.SOUND_EVENT);
    public static final IForgeRegistry<Potion> POTIONS = new ForgeRegistry<>(Registries.POTION, () -> BuiltInRegistries.POTION);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES =
            new ForgeRegistry<>(Registries.ENTITY_TYPE, () -> BuiltInRegistries.ENTITY_TYPE);
    public static final IForgeRegistry<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            new ForgeRegistry<>(Registries.BLOCK_ENTITY_TYPE, () -> BuiltInRegistries.BLOCK_ENTITY_TYPE);
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES =
            new ForgeRegistry<>(Registries.PARTICLE_TYPE, () -> BuiltInRegistries.PARTICLE_TYPE);
    public static final IForgeRegistry<Attribute> ATTRIBUTES =
            new ForgeRegistry<>(Registries.ATTRIBUTE, () -> BuiltInRegistries.ATTRIBUTE);

    /** The keys of the registries above. */
    public static final class Keys {
        /**
         * Only nine keys here; Forge's Keys class has more, such as FLUIDS and BIOMES.
         */
        public static final ResourceKey<Registry<Block>> BLOCKS = Registries.BLOCK;
        public static final ResourceKey<Registry<Item>> ITEMS = Registries.ITEM;
        public static final ResourceKey<Registry<MobEffect>> MOB_EFFECTS = Registries.MOB_EFFECT;
        public static final ResourceKey<Registry<SoundEvent>> SOUND_EVENTS = Registries.SOUND_EVENT;
        public static final ResourceKey<Registry<Potion>> POTIONS = Registries.POTION;
        public static final ResourceKey<Registry<EntityType<?>>> ENTITY_TYPES = Registries.ENTITY_TYPE;
        public static final ResourceKey<Registry<BlockEntityType<?>>> BLOCK_ENTITY_TYPES = Registries.BLOCK_ENTITY_TYPE;
        public static final ResourceKey<Registry<ParticleType<?>>> PARTICLE_TYPES = Registries.PARTICLE_TYPE;
        public static final ResourceKey<Registry<Attribute>> ATTRIBUTES = Registries.ATTRIBUTE;

        private Keys() {
        }
    }

    private ForgeRegistries() {
    }
}
