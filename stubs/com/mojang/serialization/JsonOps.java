// Stand-in for DataFixerUpper's JsonOps: codecs over gson's JsonElement; written from the callers.
package com.mojang.serialization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.mojang.datafixers.util.Pair;
import java.util.Map;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

/**
 * No convertTo override exists here, so the DynamicOps default turns a JSON boolean into the
 * number 1 or 0, where DataFixerUpper's JsonOps keeps it a boolean.
 */
public class JsonOps implements DynamicOps<JsonElement> {
    public static final JsonOps INSTANCE = new JsonOps();

    protected JsonOps() {
    }

    @Override
    public JsonElement empty() {
        return JsonNull.INSTANCE;
    }

    @Override
    public JsonElement emptyMap() {
        return new JsonObject();
    }

    @Override
    public JsonElement emptyList() {
        return new JsonArray();
    }

    @Override
    public JsonElement createNumeric(Number value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createBoolean(boolean value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createString(String value) {
        return new JsonPrimitive(value);
    }

    @Override
    public JsonElement createList(Stream<JsonElement> input) {
        JsonArray array = new JsonArray();
        input.forEach(array::add);
        return array;
    }

    @Override
    public JsonElement createMap(Map<JsonElement, JsonElement> map) {
        JsonObject object = new JsonObject();
        map.forEach((k, v) -> object.add(k.getAsString(), v));
        return object;
    }

    @Override
    public DataResult<Number> getNumberValue(JsonElement input) {
        if (input instanceof JsonPrimitive p) {
            if (p.isNumber()) {
                return DataResult.success(p.getAsNumber());
            }
            if (p.isBoolean()) {
                return DataResult.success(p.getAsBoolean() ? 1 : 0);
            }
        }
        return DataResult.error(() -> "Not a number: " + input);
    }

    @Override
    public DataResult<Boolean> getBooleanValue(JsonElement input) {
        if (input instanceof JsonPrimitive p) {
            if (p.isBoolean()) {
                return DataResult.success(p.getAsBoolean());
            }
            if (p.isNumber()) {
                return DataResult.success(p.getAsNumber().byteValue() != 0);
            }
        }
        return DataResult.error(() -> "Not a boolean: " + input);
    }

    @Override
    public DataResult<String> getStringValue(JsonElement input) {
        if (input instanceof JsonPrimitive p && (p.isString() || p.isNumber())) {
            return DataResult.success(p.getAsString());
        }
        return DataResult.error(() -> "Not a string: " + input);
    }

    @Override
    public DataResult<Stream<JsonElement>> getStream(JsonElement input) {
        if (input instanceof JsonArray array) {
            return DataResult.success(StreamSupport.stream(array.spliterator(), false));
        }
        return DataResult.error(() -> "Not a json array: " + input);
    }

    @Override
    public DataResult<Stream<Pair<JsonElement, JsonElement>>> getMapValues(JsonElement input) {
        if (input instanceof JsonObject object) {
            return DataResult.success(object.entrySet().stream()
                    .map(e -> Pair.of((JsonElement) new JsonPrimitive(e.getKey()), e.getValue())));
        }
        return DataResult.error(() -> "Not a JSON object: " + input);
    }

    @Override
    public DataResult<JsonElement> get(JsonElement input, String key) {
        if (input instanceof JsonObject object && object.has(key)) {
            return DataResult.success(object.get(key));
        }
        return DataResult.error(() -> "No key " + key + " in " + input);
    }

    @Override
    public DataResult<JsonElement> mergeToList(JsonElement list, JsonElement value) {
        if (!(list instanceof JsonArray) && list != empty()) {
            return DataResult.error(() -> "mergeToList called with not a list: " + list);
        }
        JsonArray result = new JsonArray();
        if (list instanceof JsonArray array) {
            result.addAll(array);
        }
        result.add(value);
        return DataResult.success(result);
    }

    @Override
    public DataResult<JsonElement> mergeToMap(JsonElement map, JsonElement key, JsonElement value) {
        if (!(map instanceof JsonObject) && map != empty()) {
            return DataResult.error(() -> "mergeToMap called with not a map: " + map);
        }
        if (!(key instanceof JsonPrimitive p) || !p.isString()) {
            return DataResult.error(() -> "key is not a string: " + key);
        }
        JsonObject result = new JsonObject();
        if (map instanceof JsonObject object) {
            object.entrySet().forEach(e -> result.add(e.getKey(), e.getValue()));
        }
        result.add(key.getAsString(), value);
        return DataResult.success(result);
    }

    @Override
    public JsonElement remove(JsonElement input, String key) {
        if (input instanceof JsonObject object) {
            JsonObject result = new JsonObject();
            object.entrySet().stream().filter(e -> !e.getKey().equals(key)).forEach(e -> result.add(e.getKey(), e.getValue()));
            return result;
        }
        return input;
    }

    @Override
    public String toString() {
        return "JSON";
    }
}
