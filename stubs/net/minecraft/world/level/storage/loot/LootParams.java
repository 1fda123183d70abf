// Stand-in for the game's LootParams: the level, luck and named values of one loot roll.
package net.minecraft.world.level.storage.loot;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSet;
import org.jetbrains.annotations.Nullable;

public class LootParams {
    private final ServerLevel level;
    private final LootContextParamSet set;
    private final Map<LootContextParam<?>, Object> params;
    private final float luck;

    private LootParams(ServerLevel level, LootContextParamSet set, Map<LootContextParam<?>, Object> params, float luck) {
        this.level = level;
        this.set = set;
        this.params = params;
        this.luck = luck;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public LootContextParamSet getParamSet() {
        return set;
    }

    public float getLuck() {
        return luck;
    }

    public boolean hasParameter(LootContextParam<?> key) {
        return params.containsKey(key);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public <T> T getOptionalParameter(LootContextParam<T> key) {
        return (T) params.get(key);
    }

    public <T> T getParameter(LootContextParam<T> key) {
        T value = getOptionalParameter(key);
        if (value == null) {
            throw new IllegalArgumentException("No parameter " + key);
        }
        return value;
    }

    public static class Builder {
        private final ServerLevel level;
        private final Map<LootContextParam<?>, Object> params = new HashMap<>();
        private float luck;

        public Builder(ServerLevel level) {
            this.level = level;
        }

        public ServerLevel getLevel() {
            return level;
        }

        public <T> Builder withParameter(LootContextParam<T> key, T value) {
            params.put(key, value);
            return this;
        }

        public <T> Builder withOptionalParameter(LootContextParam<T> key, @Nullable T value) {
            if (value == null) {
                params.remove(key);
            } else {
                params.put(key, value);
            }
            return this;
        }

        public Builder withLuck(float luck) {
            this.luck = luck;
            return this;
        }

        public LootParams create(LootContextParamSet set) {
            // This stub does not check that the set's required parameters are present; the game's
            // builder throws when one is missing.
            return new LootParams(level, set, Map.copyOf(params), luck);
        }
    }
}
