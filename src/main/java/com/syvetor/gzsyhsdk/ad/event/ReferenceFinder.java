/*
 * Searches an object graph by reflection for the first value that the subclass's isTargetValue
 * accepts, and remembers the field path that led to it. findReference first tries the path stored
 * for the slot set through setSlotId, and then the subclass's preset cachedPath. If neither works,
 * it falls back to a depth-first walk through maps, collections, arrays and non-static reference
 * fields. Each hit stores its path for the slot and also as a dotted string, which getCachedPath
 * returns.
 */
package com.syvetor.gzsyhsdk.ad.event;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Walks the fields of an ad SDK's ad object until it reaches the value a subclass looks for.
 * The path that led there is kept per slot and followed first on the next search.
 */
public abstract class ReferenceFinder<T> {
    /**
     * The walk stops expanding once the path holds this many segments. A value eight segments deep
     * is still tested, but its children are not visited.
     */
    private static final int MAX_DEPTH = 8;

    /**
     * Class name prefixes. When the field walk reaches a class whose name starts with one of
     * these, the walk stops climbing, so a skipped class also hides all of its superclasses.
     */
    protected List<String> skippedPrefixes = new ArrayList<>();
    /**
     * The only field that findMappedValue reads; when it is null or empty, that method returns
     * null.
     */
    protected String rootFieldName;
    /**
     * Preset path with one segment per level, tried when no path is stored for the current slot;
     * null or empty means no preset path.
     */
    protected String[] cachedPath;
    private String slotId;
    private String foundPath;
    /**
     * Concurrent map from slot id to the last path that found a target for that slot. Each entry
     * is a copy, so later edits to the walk's working list never change it.
     */
    private final Map<String, List<String>> slotPaths = new ConcurrentHashMap<>();

    public static class PathNode<T> {
        public Object result;

        PathNode(Object result) {
            this.result = result;
        }
    }

    protected abstract boolean isTargetValue(Object fieldObject);

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    public String getCachedPath() {
        return foundPath;
    }

    public Object findMappedValue(Object searchObject) {
        if (searchObject == null || TextUtils.isEmpty(rootFieldName)) {
            return null;
        }
        return readField(searchObject, rootFieldName);
    }

    public PathNode<T> findReference(Object searchObject) {
        // A stored slot path takes priority over the preset one. Either is only a hint: if
        // following it gives null, or a value the check rejects, the full search runs.
        List<String> knownPath = slotId != null ? slotPaths.get(slotId) : null;
        if (knownPath == null && cachedPath != null && cachedPath.length > 0) {
            knownPath = Arrays.asList(cachedPath);
        }
        if (knownPath != null) {
            Object value = follow(searchObject, knownPath);
            if (value != null && isTargetValue(value)) {
                return found(value, knownPath);
            }
        }
        // The visited set compares by identity, so each object, including one reached through a
        // cycle or a shared reference, is expanded once, even when equals treats distinct objects
        // as equal.
        return search(searchObject, new ArrayList<>(), Collections.newSetFromMap(new IdentityHashMap<>()));
    }

    private PathNode<T> found(Object value, List<String> path) {
        // For example, a target reached through field a, then map key b, then element 0 is
        // recorded as "a.b.0".
        foundPath = TextUtils.join(".", path);
        if (slotId != null) {
            slotPaths.put(slotId, new ArrayList<>(path));
        }
        return new PathNode<>(value);
    }

    private PathNode<T> search(Object value, List<String> path, Set<Object> visited) {
        if (value == null) {
            return null;
        }
        // The target check runs before the depth and visited checks, so a value at the depth
        // limit, or one already seen elsewhere, can still match.
        if (isTargetValue(value)) {
            return found(value, path);
        }
        // visited.add returns false for an object that was already expanded, which ends this
        // branch.
        if (path.size() >= MAX_DEPTH || !visited.add(value)) {
            return null;
        }
        // Map entries use the string form of the key as the segment, which is how follow matches
        // them again later.
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                PathNode<T> node = searchChild(entry.getValue(), String.valueOf(entry.getKey()), path, visited);
                if (node != null) {
                    return node;
                }
            }
            return null;
        }
        if (value instanceof Collection || value instanceof Object[]) {
            // Collections are copied to an array with toArray and then indexed, so an item found
            // third gives the segment "2".
            Object[] items = value instanceof Collection ? ((Collection<?>) value).toArray() : (Object[]) value;
            for (int i = 0; i < items.length; i++) {
                PathNode<T> node = searchChild(items[i], String.valueOf(i), path, visited);
                if (node != null) {
                    return node;
                }
            }
            return null;
        }
        // Climbs from the runtime class through its superclasses and stops at Object or at a
        // skipped prefix, so inherited fields are searched too.
        for (Class<?> type = value.getClass(); type != null && type != Object.class && !isSkipped(type); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Static fields and primitive fields are never entered; boxed values and other
                // references are.
                if (Modifier.isStatic(field.getModifiers()) || field.getType().isPrimitive()) {
                    continue;
                }
                PathNode<T> node = searchChild(readField(value, field), field.getName(), path, visited);
                if (node != null) {
                    return node;
                }
            }
        }
        return null;
    }

    private PathNode<T> searchChild(Object child, String segment, List<String> path, Set<Object> visited) {
        path.add(segment);
        PathNode<T> node = search(child, path, visited);
        // The segment is removed after each child returns, so one list serves the whole walk;
        // found copies it before storing it.
        path.remove(path.size() - 1);
        return node;
    }

    private boolean isSkipped(Class<?> type) {
        String name = type.getName();
        for (String prefix : skippedPrefixes) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private Object follow(Object value, List<String> path) {
        // Each segment is read back the way search wrote it: a map key by its string form, a list
        // or array element by its parsed index, and otherwise a field looked up through the class
        // chain.
        for (String segment : path) {
            if (value == null) {
                return null;
            }
            try {
                if (value instanceof Map) {
                    Object next = null;
                    // The loop does not stop at the first match, so when two keys have the same
                    // string form, the one that comes last in iteration order wins.
                    for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                        if (segment.equals(String.valueOf(entry.getKey()))) {
                            next = entry.getValue();
                        }
                    }
                    value = next;
                } else if (value instanceof List) {
                    value = ((List<?>) value).get(Integer.parseInt(segment));
                } else if (value instanceof Object[]) {
                    value = ((Object[]) value)[Integer.parseInt(segment)];
                } else {
                    value = readField(value, segment);
                }
            } catch (RuntimeException e) {
                return null;
            }
        }
        return value;
    }

    private static Object readField(Object owner, String name) {
        // getDeclaredField only sees one class, so the lookup climbs the superclasses until one
        // declares the name. It returns null if none does, which looks the same as a field that
        // holds null.
        for (Class<?> type = owner.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            try {
                return readField(owner, type.getDeclaredField(name));
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }

    private static Object readField(Object owner, Field field) {
        try {
            // setAccessible makes private fields readable. Any failure here, including refused
            // access, gives null.
            field.setAccessible(true);
            return field.get(owner);
        } catch (Exception e) {
            return null;
        }
    }
}
