/*
 * Wraps one Gson instance for converting objects to and from JSON text, trees and streams. Every
 * reading method funnels into a toAnything overload. toAnything builds the target type with
 * getOkType, so generic lists and maps are read with their element types instead of as raw
 * collections.
 */
package com.alritro.zbk.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"unused", "unchecked"})
public class JsonParser {
    // Created once when the class loads and used by every method here.
    private final static Gson gson = new Gson();

    // Serializes by the object's runtime class, so a collection's generic type arguments are not
    // consulted.
    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> String toJson(Object object, Class<T> type, Type... fieldTypes) {
        return gson.toJson(object, getOkType(type, fieldTypes));
    }

    public static <T> T toObject(String json, Class<T> type, Type... fieldTypes) {
        return toAnything(json, type, fieldTypes);
    }

    public static <T> T toObject(JsonElement json, Class<T> type, Type... fieldTypes) {
        return toAnything(json, type, fieldTypes);
    }

    public static <T> T toObject(JsonReader reader, Class<T> type, Type... fieldTypes) {
        return toAnything(reader, type, fieldTypes);
    }

    // Asks for List with element type T. For example, toList(json, Item.class) reads as
    // List<Item>, so elements become Item objects rather than Gson's default maps.
    public static <T> List<T> toList(String json, Class<T> type) {
        return JsonParser.<List<T>>toAnything(json, List.class, type);
    }

    public static <T> List<T> toList(JsonElement json, Class<T> type) {
        return JsonParser.<List<T>>toAnything(json, List.class, type);
    }

    public static <T> List<T> toList(JsonReader reader, Class<T> type) {
        return JsonParser.<List<T>>toAnything(reader, List.class, type);
    }

    // Key and value types become the map's two type arguments, in that order.
    public static <K, V> Map<K, V> toMap(String json, Class<K> keyType, Class<V> valueType) {
        return JsonParser.<Map<K, V>>toAnything(json, Map.class, keyType, valueType);
    }

    public static <K, V> Map<K, V> toMap(JsonElement json, Class<K> keyType, Class<V> valueType) {
        return JsonParser.<Map<K, V>>toAnything(json, Map.class, keyType, valueType);
    }

    public static <K, V> Map<K, V> toMap(JsonReader reader, Class<K> keyType, Class<V> valueType) {
        return JsonParser.<Map<K, V>>toAnything(reader, Map.class, keyType, valueType);
    }

    // The result is cast to T unchecked, so a mismatch surfaces as a ClassCastException where the
    // caller uses the value, not here.
    public static <T> T toAnything(String json, Type type, Type... fieldTypes) {
        return gson.fromJson(json, getOkType(type, fieldTypes));
    }

    public static <T> T toAnything(JsonElement json, Type type, Type... fieldTypes) {
        return gson.fromJson(json, getOkType(type, fieldTypes));
    }

    public static <T> T toAnything(JsonReader reader, Type type, Type... fieldTypes) {
        return gson.fromJson(reader, getOkType(type, fieldTypes));
    }

    // Builds a ParameterizedType on the fly, so getOkType(Map.class, String.class, Integer.class)
    // stands for Map<String, Integer>. With no arguments, or a null array, the raw type is
    // returned unchanged.
    public static Type getOkType(final Type rawType, final Type... typeArguments) {
        Type okType;
        if (typeArguments != null && typeArguments.length > 0) {
            okType = new ParameterizedType() {
                @Override
                public Type getRawType() {
                    return rawType;
                }

                @Override
                public Type[] getActualTypeArguments() {
                    return typeArguments;
                }

                @Override
                public Type getOwnerType() {
                    // A null owner marks the type as top-level rather than nested.
                    return null;
                }
            };
        } else {
            okType = rawType;
        }
        return okType;
    }
}
