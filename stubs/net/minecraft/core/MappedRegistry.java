// Stand-in for the game's MappedRegistry: ids <-> values in memory, holders, tags from data/*/tags and from code.
package net.minecraft.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Lifecycle;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.packs.ClasspathFiles;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import org.jetbrains.annotations.Nullable;

public class MappedRegistry<T> implements WritableRegistry<T>, Holder.TagMembership<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<T, Integer> toId = new IdentityHashMap<>();
    private final Map<Identifier, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
    private final Map<TagKey<T>, Set<Identifier>> codeTags = new HashMap<>();
    private Map<TagKey<T>, List<String>> dataTags;
    private Map<TagKey<T>, Set<Identifier>> resolvedTags;
    private boolean frozen;

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this(key, Lifecycle.stable());
    }

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle) {
        // The lifecycle is dropped, so toString always prints Stable; the game's registry keeps
        // the given lifecycle and shows it.
        this.key = key;
    }

    public MappedRegistry(ResourceKey<? extends Registry<T>> key, Lifecycle lifecycle, boolean intrusiveHolders) {
        // intrusiveHolders is ignored: no intrusive holders are created, and createIntrusiveHolder
        // keeps the throwing default from Registry, unlike the game's intrusive registries.
        this(key, lifecycle);
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public String toString() {
        return "Registry[" + key.identifier() + " (Stable)]";
    }

    @Override
    public synchronized Holder.Reference<T> register(ResourceKey<T> entryKey, T value, RegistrationInfo info) {
        // There is no frozen check, so registering after freeze succeeds here, while the game's
        // registry throws once frozen.
        if (value == null) {
            throw new NullPointerException("Null value for " + entryKey);
        }
        if (byLocation.containsKey(entryKey.identifier())) {
            throw new IllegalStateException("Adding duplicate key '" + entryKey + "' to registry");
        }
        if (byValue.containsKey(value)) {
            throw new IllegalStateException("Adding duplicate value '" + value + "' to registry");
        }
        Holder.Reference<T> holder = Holder.Reference.createStandAlone(this, entryKey);
        holder.bindValue(value);
        byKey.put(entryKey, holder);
        byLocation.put(entryKey.identifier(), holder);
        byValue.put(value, holder);
        toId.put(value, byId.size());
        byId.add(holder);
        resolvedTags = null;
        return holder;
    }

    @Override
    public boolean isEmpty() {
        return byKey.isEmpty();
    }

    @Nullable
    @Override
    public Identifier getKey(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder.key().identifier() : null;
    }

    @Override
    public Optional<ResourceKey<T>> getResourceKey(T value) {
        return Optional.ofNullable(byValue.get(value)).map(Holder.Reference::key);
    }

    @Override
    public int getId(@Nullable T value) {
        Integer id = value == null ? null : toId.get(value);
        return id == null ? -1 : id;
    }

    @Nullable
    @Override
    public T byId(int id) {
        return id >= 0 && id < byId.size() ? byId.get(id).value() : null;
    }

    @Override
    public Optional<Holder.Reference<T>> get(int id) {
        return id >= 0 && id < byId.size() ? Optional.of(byId.get(id)) : Optional.empty();
    }

    @Override
    public Optional<Holder.Reference<T>> get(Identifier id) {
        return Optional.ofNullable(byLocation.get(id));
    }

    @Override
    public Optional<Holder.Reference<T>> get(ResourceKey<T> entryKey) {
        return Optional.ofNullable(byKey.get(entryKey));
    }

    @Override
    public Optional<Holder.Reference<T>> getAny() {
        return byId.isEmpty() ? Optional.empty() : Optional.of(byId.get(0));
    }

    @Override
    public Holder<T> wrapAsHolder(T value) {
        Holder.Reference<T> holder = byValue.get(value);
        return holder != null ? holder : Holder.direct(value);
    }

    @Nullable
    @Override
    public T getValue(@Nullable ResourceKey<T> entryKey) {
        Holder.Reference<T> holder = entryKey == null ? null : byKey.get(entryKey);
        return holder == null ? null : holder.value();
    }

    @Nullable
    @Override
    public T getValue(@Nullable Identifier id) {
        Holder.Reference<T> holder = id == null ? null : byLocation.get(id);
        return holder == null ? null : holder.value();
    }

    @Override
    public int size() {
        return byKey.size();
    }

    @Override
    public Iterator<T> iterator() {
        return byId.stream().map(Holder.Reference::value).toList().iterator();
    }

    @Override
    public Set<Identifier> keySet() {
        return Collections.unmodifiableSet(byLocation.keySet());
    }

    @Override
    public Set<ResourceKey<T>> registryKeySet() {
        return Collections.unmodifiableSet(byKey.keySet());
    }

    @Override
    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        Map<ResourceKey<T>, T> map = new LinkedHashMap<>();
        byKey.forEach((k, h) -> map.put(k, h.value()));
        return Collections.unmodifiableSet(map.entrySet());
    }

    @Override
    public Stream<Holder.Reference<T>> listElements() {
        return new ArrayList<>(byId).stream();
    }

    @Override
    public Optional<Holder.Reference<T>> getRandom(RandomSource random) {
        return byId.isEmpty() ? Optional.empty() : Optional.of(byId.get(random.nextInt(byId.size())));
    }

    @Override
    public boolean containsKey(Identifier id) {
        return byLocation.containsKey(id);
    }

    @Override
    public boolean containsKey(ResourceKey<T> entryKey) {
        return byKey.containsKey(entryKey);
    }

    @Override
    public Registry<T> freeze() {
        // This only sets the flag; the game's freeze also checks for unbound or unregistered
        // intrusive holders and binds the tags.
        frozen = true;
        return this;
    }

    public boolean isFrozen() {
        return frozen;
    }

    // ---- tags ----

    /** Adds entries to a tag from code (other stand-ins); they count together with the data files. */
    public synchronized void addToTag(TagKey<T> tag, Identifier... ids) {
        Collections.addAll(codeTags.computeIfAbsent(tag, k -> new LinkedHashSet<>()), ids);
        resolvedTags = null;
    }

    /** Hands the tags added from code on to a registry that takes this one's place. */
    public synchronized void addCodeTagsTo(MappedRegistry<T> other) {
        codeTags.forEach((tag, ids) -> other.addToTag(tag, ids.toArray(Identifier[]::new)));
    }

    @SafeVarargs
    public final synchronized void addToTag(TagKey<T> tag, T... values) {
        Set<Identifier> set = codeTags.computeIfAbsent(tag, k -> new LinkedHashSet<>());
        for (T value : values) {
            Identifier id = getKey(value);
            if (id == null) {
                throw new IllegalStateException("Unregistered value " + value + " for tag " + tag);
            }
            set.add(id);
        }
        resolvedTags = null;
    }

    /** The folder of this registry's tags: data/NS/tags/PATH/NAME.json, PATH = the registry id's path. */
    public String tagDirectory() {
        return "tags/" + key.identifier().getPath();
    }

    private synchronized Map<TagKey<T>, List<String>> dataTags() {
        if (dataTags == null) {
            Map<TagKey<T>, List<String>> result = new HashMap<>();
            String dir = tagDirectory() + "/";
            for (Map.Entry<String, List<Path>> file : ClasspathFiles.list("data").entrySet()) {
                String rel = file.getKey();
                int slash = rel.indexOf('/');
                if (slash < 0 || !rel.endsWith(".json") || !rel.startsWith(dir, slash + 1)) {
                    continue;
                }
                String ns = rel.substring(0, slash);
                String name = rel.substring(slash + 1 + dir.length(), rel.length() - ".json".length());
                TagKey<T> tag = TagKey.create(key, Identifier.fromNamespaceAndPath(ns, name));
                List<String> values = result.computeIfAbsent(tag, k -> new ArrayList<>());
                for (Path path : file.getValue()) {
                    try (Reader in = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                        JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
                        if (json.has("replace") && json.get("replace").getAsBoolean()) {
                            values.clear();
                        }
                        for (JsonElement element : json.getAsJsonArray("values")) {
                            values.add(element.isJsonObject() ? element.getAsJsonObject().get("id").getAsString()
                                    : element.getAsString());
                        }
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }
            }
            dataTags = result;
        }
        return dataTags;
    }

    private synchronized Map<TagKey<T>, Set<Identifier>> resolvedTags() {
        if (resolvedTags == null) {
            Map<TagKey<T>, Set<Identifier>> result = new HashMap<>();
            Set<TagKey<T>> all = new LinkedHashSet<>(dataTags().keySet());
            all.addAll(codeTags.keySet());
            for (TagKey<T> tag : all) {
                result.put(tag, resolve(tag, new LinkedHashSet<>()));
            }
            resolvedTags = result;
        }
        return resolvedTags;
    }

    private Set<Identifier> resolve(TagKey<T> tag, Set<TagKey<T>> visiting) {
        Set<Identifier> members = new LinkedHashSet<>();
        // A tag reached again through its own chain adds nothing here; the game's tag loader
        // reports circular references as errors.
        if (!visiting.add(tag)) {
            return members;
        }
        for (String entry : dataTags().getOrDefault(tag, List.of())) {
            if (entry.startsWith("#")) {
                members.addAll(resolve(TagKey.create(key, Identifier.parse(entry.substring(1))), visiting));
            } else {
                members.add(Identifier.parse(entry));
            }
        }
        members.addAll(codeTags.getOrDefault(tag, Set.of()));
        visiting.remove(tag);
        return members;
    }

    private List<Holder<T>> members(TagKey<T> tag) {
        List<Holder<T>> list = new ArrayList<>();
        for (Identifier id : resolvedTags().getOrDefault(tag, Set.of())) {
            Holder.Reference<T> holder = byLocation.get(id);
            // Ids with no registered entry are dropped silently, including required ones that the
            // game's tag loader would report as missing.
            if (holder != null) {
                list.add(holder);
            }
        }
        return list;
    }

    @Override
    public boolean isInTag(TagKey<T> tag, Holder<T> holder) {
        Set<Identifier> members = resolvedTags().get(tag);
        return members != null && holder.unwrapKey().map(k -> members.contains(k.identifier())).orElse(false);
    }

    @Override
    public Stream<TagKey<T>> tagsOf(Holder<T> holder) {
        Optional<ResourceKey<T>> entryKey = holder.unwrapKey();
        if (entryKey.isEmpty()) {
            return Stream.of();
        }
        Identifier id = entryKey.get().identifier();
        return resolvedTags().entrySet().stream().filter(e -> e.getValue().contains(id)).map(Map.Entry::getKey)
                .collect(Collectors.toList()).stream();
    }

    @Override
    public Optional<HolderSet.Named<T>> get(TagKey<T> tag) {
        // The result is always present, even for a tag that no file or code defines (it is then
        // empty); the game's registry gives an empty Optional for an unknown tag.
        return Optional.of(new HolderSet.Named<>(tag, () -> members(tag)));
    }

    @Override
    public Stream<HolderSet.Named<T>> getTags() {
        return resolvedTags().keySet().stream().map(tag -> new HolderSet.Named<>(tag, () -> members(tag)))
                .collect(Collectors.toList()).stream();
    }
}
