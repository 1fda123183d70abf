// Stand-in for the game's ResourceArgument: an id of an element of one registry (e.g. an entity type for /summon), looked up when run.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Dynamic2CommandExceptionType;
import com.mojang.brigadier.exceptions.Dynamic3CommandExceptionType;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import java.util.Arrays;
import java.util.Collection;
import java.util.Optional;
import java.util.concurrent.CompletableFuture;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;

/**
 * Turns a typed id into a key of one registry, and in getResource into that registry's element
 * from the source's registry access. It checks the key's registry, that the element exists and,
 * for summoning, canSummon.
 */
public class ResourceArgument<T> implements ArgumentType<ResourceKey<T>> {
    private static final Collection<String> EXAMPLES = Arrays.asList("foo", "foo:bar", "012");
    public static final DynamicCommandExceptionType ERROR_NOT_SUMMONABLE_ENTITY = new DynamicCommandExceptionType(
            id -> Component.literal("The entity '" + id + "' cannot be summoned"));
    public static final Dynamic2CommandExceptionType ERROR_UNKNOWN_RESOURCE = new Dynamic2CommandExceptionType(
            (id, registry) -> Component.literal("Can't find element '" + id + "' of type '" + registry + "'"));
    public static final Dynamic3CommandExceptionType ERROR_INVALID_RESOURCE_TYPE = new Dynamic3CommandExceptionType(
            (id, actual, expected) -> Component.literal("Element '" + id + "' has wrong type '" + actual
                    + "' (expected '" + expected + "')"));

    private final ResourceKey<? extends Registry<T>> registryKey;

    public ResourceArgument(CommandBuildContext context, ResourceKey<? extends Registry<T>> registryKey) {
        this.registryKey = registryKey;
    }

    public static <T> ResourceArgument<T> resource(CommandBuildContext context, ResourceKey<? extends Registry<T>> registryKey) {
        return new ResourceArgument<>(context, registryKey);
    }

    @SuppressWarnings("unchecked")
    public static <T> Holder.Reference<T> getResource(CommandContext<CommandSourceStack> context, String name,
            ResourceKey<Registry<T>> registryKey) throws CommandSyntaxException {
        ResourceKey<T> key = context.getArgument(name, ResourceKey.class);
        Optional<ResourceKey<T>> typed = key.cast(registryKey);
        if (typed.isEmpty()) {
            throw ERROR_INVALID_RESOURCE_TYPE.create(key.identifier(), key.registry(), registryKey.identifier());
        }
        Registry<T> registry = context.getSource().registryAccess().lookupOrThrow(registryKey);
        return registry.get(typed.get()).orElseThrow(
                () -> ERROR_UNKNOWN_RESOURCE.create(key.identifier(), registryKey.identifier()));
    }

    public static Holder.Reference<EntityType<?>> getEntityType(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        return getResource(context, name, Registries.ENTITY_TYPE);
    }

    public static Holder.Reference<EntityType<?>> getSummonableEntityType(CommandContext<CommandSourceStack> context,
            String name) throws CommandSyntaxException {
        Holder.Reference<EntityType<?>> type = getEntityType(context, name);
        if (!type.value().canSummon()) {
            throw ERROR_NOT_SUMMONABLE_ENTITY.create(type.key().identifier().toString());
        }
        return type;
    }

    @Override
    public ResourceKey<T> parse(StringReader reader) throws CommandSyntaxException {
        // Unlike the game, this parse yields only a ResourceKey. The game's argument uses the
        // build context (ignored by this constructor) to look the element up while parsing and
        // yields a Holder.Reference, so here an unknown id fails later, in getResource.
        return ResourceKey.create(registryKey, Identifier.read(reader));
    }

    @Override
    public <S> CompletableFuture<Suggestions> listSuggestions(CommandContext<S> context, SuggestionsBuilder builder) {
        if (context.getSource() instanceof CommandSourceStack source) {
            Optional<Registry<T>> registry = source.registryAccess().lookup(registryKey);
            if (registry.isPresent()) {
                return SharedSuggestionProvider.suggestResource(registry.get().keySet(), builder);
            }
        }
        return Suggestions.empty();
    }

    @Override
    public Collection<String> getExamples() {
        return EXAMPLES;
    }
}
