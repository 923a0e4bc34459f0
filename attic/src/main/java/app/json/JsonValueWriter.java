/*
 * Serializes Java values to JSON on an Android JsonWriter, acting both as a named-field sink
 * (StructuredWriter) and a bare-value sink (MatchResult) so adapters can write back into the same
 * stream. writeValue dispatches on runtime type in a fixed order: null, Number, byte arrays as
 * Base64, other arrays and collections as JSON arrays, maps as objects, then object adapters,
 * value adapters, enums and finally the fallback adapter. writeField and the typed writeX methods
 * emit a name and then its value, so inside an object each name must be followed by exactly one
 * value.
 */
package app.json;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import encoding.Adapter;
import encoding.FieldName;
import encoding.MatchResult;
import encoding.ObjectAdapter;
import encoding.StructuredWriter;
import encoding.ValueAdapter;
import encoding.WriterException;

public final class JsonValueWriter implements StructuredWriter, MatchResult {
    /**
     * Every method writes straight to this stream; JsonWriter enforces that names appear only
     * inside objects and alternate with values.
     */
    public final JsonWriter writer;
    /**
     * When true, writeField and map entries drop null values along with their names; nulls inside
     * arrays and collections are still written as JSON null.
     */
    public final boolean ignoreNullValues;
    public boolean open = true;
    /**
     * Looked up by exact runtime class before valueAdapters, so an object adapter wins when both
     * maps hold the same class; subclasses do not match.
     */
    public final Map objectAdapters;
    public final Map valueAdapters;
    /**
     * Handles any object that no earlier check in writeValue claims; its output is wrapped in a
     * JSON object.
     */
    public final ObjectAdapter fallbackAdapter;

    @Override // encoding.StructuredWriter
    public final StructuredWriter writeObject(FieldName fieldname, Object obj) throws IOException {
        // writeField takes the value first and the name second, the reverse of this method's
        // parameters.
        return writeField(obj, fieldname.name);
    }

    @Override // encoding.StructuredWriter
    public final StructuredWriter writeBoolean(FieldName fieldname, boolean flag) throws IOException {
        String s = fieldname.name;
        ensureOpen();
        writer.name(s);
        ensureOpen();
        writer.value(flag);
        return this;
    }

    @Override // encoding.StructuredWriter
    public final StructuredWriter writeInt(FieldName fieldname, int i) throws IOException {
        String s = fieldname.name;
        ensureOpen();
        writer.name(s);
        ensureOpen();
        writer.value(i);
        return this;
    }

    @Override // encoding.StructuredWriter
    public final StructuredWriter writeLong(FieldName fieldname, long l) throws IOException {
        String s = fieldname.name;
        ensureOpen();
        writer.name(s);
        ensureOpen();
        writer.value(l);
        return this;
    }

    @Override // encoding.StructuredWriter
    public final StructuredWriter writeDouble(FieldName fieldname, double d) throws IOException {
        String s = fieldname.name;
        ensureOpen();
        writer.name(s);
        ensureOpen();
        writer.value(d);
        return this;
    }

    /**
     * The output Writer is wrapped in a new JsonWriter; the maps and fallback adapter are kept by
     * reference, so later changes to them affect lookups.
     */
    public JsonValueWriter(Writer writer, HashMap objectAdapters, HashMap valueAdapters, FallbackObjectAdapter fallbackAdapter, boolean ignoreNullValues) {
        this.writer = new JsonWriter(writer);
        this.objectAdapters = objectAdapters;
        this.valueAdapters = valueAdapters;
        this.fallbackAdapter = fallbackAdapter;
        this.ignoreNullValues = ignoreNullValues;
    }

    @Override // encoding.MatchResult
    public final MatchResult writeBool(boolean flag) throws IOException {
        ensureOpen();
        writer.value(flag);
        return this;
    }

    @Override // encoding.MatchResult
    public final MatchResult writeString(String str) throws IOException {
        ensureOpen();
        writer.value(str);
        return this;
    }

    /**
     * Recurses for arrays, collections and maps, so nesting depth follows the input; for example
     * List.of(1, "a") produces beginArray, 1, "a", endArray, i.e. [1,"a"].
     */
    public final JsonValueWriter writeValue(Object obj) throws IOException {
        // A null is written as JSON null here whatever ignoreNullValues says; skipping happens
        // only in writeField.
        if (obj == null) {
            writer.nullValue();
            return this;
        } else if (obj instanceof Number) {
            writer.value((Number) obj);
            return this;
        } else {
            if (obj.getClass().isArray()) {
                if (obj instanceof byte[]) {
                    byte[] bs = (byte[]) obj;
                    ensureOpen();
                    // Flag 2 is Base64.NO_WRAP, so the string has no line breaks; bytes {1, 2, 3}
                    // become "AQID".
                    writer.value(Base64.encodeToString(bs, 2));
                    return this;
                }
                // Other arrays become JSON arrays; primitive arrays use JsonWriter's overloads
                // directly while object arrays recurse per element.
                writer.beginArray();
                if (obj instanceof int[]) {
                    for (int i : (int[]) obj) {
                        writer.value(i);
                    }
                } else if (obj instanceof long[]) {
                    for (long j : (long[]) obj) {
                        ensureOpen();
                        writer.value(j);
                    }
                } else if (obj instanceof double[]) {
                    for (double d : (double[]) obj) {
                        writer.value(d);
                    }
                } else if (obj instanceof boolean[]) {
                    for (boolean z : (boolean[]) obj) {
                        writer.value(z);
                    }
                } else if (obj instanceof Number[]) {
                    for (Number number : (Number[]) obj) {
                        writeValue(number);
                    }
                } else {
                    // Any remaining array is treated as Object[], so nested arrays and collections
                    // become nested JSON arrays.
                    for (Object element : (Object[]) obj) {
                        writeValue(element);
                    }
                }
                writer.endArray();
                return this;
            } else if (obj instanceof Collection) {
                writer.beginArray();
                for (Object item : (Collection) obj) {
                    writeValue(item);
                }
                writer.endArray();
                return this;
            } else if (obj instanceof Map) {
                // Each entry goes through writeField, so keys become JSON names and
                // ignoreNullValues applies to map values.
                writer.beginObject();
                for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                    Object key = entry.getKey();
                    try {
                        // The cast is what rejects non-String keys; an Integer key 5, for example,
                        // yields a WriterException reading "got 5 of type class java.lang.Integer
                        // instead".
                        writeField(entry.getValue(), (String) key);
                    } catch (ClassCastException e) {
                        throw new WriterException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), e);
                    }
                }
                writer.endObject();
                return this;
            } else {
                Class<?> type = obj.getClass();
                Adapter objectAdapter = (ObjectAdapter) objectAdapters.get(type);
                if (objectAdapter != null) {
                    writer.beginObject();
                    objectAdapter.write(obj, this);
                    writer.endObject();
                    return this;
                }
                Class<?> valueType = obj.getClass();
                Adapter valueAdapter = (ValueAdapter) valueAdapters.get(valueType);
                if (valueAdapter != null) {
                    // A value adapter writes its output with no surrounding object, so it stands
                    // in the value slot directly.
                    valueAdapter.write(obj, this);
                    return this;
                } else if (obj instanceof Enum) {
                    // Enums reach here only without an adapter; IntValued enums write their int,
                    // others their constant name, so a constant RED writes "RED".
                    if (obj instanceof IntValued) {
                        int a = ((IntValued) obj).getIntValue();
                        ensureOpen();
                        writer.value(a);
                    } else {
                        String name = ((Enum) obj).name();
                        ensureOpen();
                        writer.value(name);
                    }
                    return this;
                } else {
                    writer.beginObject();
                    this.fallbackAdapter.write(obj, this);
                    writer.endObject();
                    return this;
                }
            }
        }
    }

    public final JsonValueWriter writeField(Object obj, String str) throws IOException {
        // With ignoreNullValues set, a null value leaves out the field entirely.
        if (ignoreNullValues) {
            if (obj == null) {
                return this;
            }
            ensureOpen();
            writer.name(str);
            return writeValue(obj);
        }
        // Otherwise the name is always written, and a null value becomes JSON null after it.
        ensureOpen();
        writer.name(str);
        if (obj == null) {
            writer.nullValue();
            return this;
        }
        return writeValue(obj);
    }

    public final void ensureOpen() {
        if (!open) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }
}
