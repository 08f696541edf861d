/*
 * Base for every JSON node. Each instance carries two null-handling flags seeded from JsonDefaults
 * and its own formatter for pretty or compact output. Subclasses return a JSON fragment from
 * serialize, or null when the node should be omitted, and rebuild themselves from parsed maps,
 * lists or scalars in deserialize.
 */
package com.soltato.dsdid.json;

import com.soltato.dsdid.json.config.JsonDefaults;
import com.soltato.dsdid.json.format.JsonFormatter;
import com.fasterxml.jackson.core.JsonParseException;

import java.io.IOException;

public abstract class JsonSerializable {
    /**
     * When the value is null and errorIfNull is false, a true deleteIfNull makes serialize return
     * null so the parent leaves the member out.
     */
    private boolean deleteIfNull = JsonDefaults.deleteIfNull();
    private boolean errorIfNull = JsonDefaults.errorIfNull();
    protected JsonFormatter fmt = new JsonFormatter();

    public boolean deleteIfNull() {
        return deleteIfNull;
    }
    public boolean errorIfNull() {
        return errorIfNull;
    }
    public boolean toPrettyString() { return fmt.toPrettyString(); }

    public void deleteIfNull(boolean value) {
        deleteIfNull = value;
    }
    public void errorIfNull(boolean value) {
        errorIfNull = value;
    }
    public void toPrettyString(boolean value) { fmt.toPrettyString(value); }

    public abstract String serialize();
    abstract public void deserialize(Object mapData) throws InstantiationException, IllegalAccessException, JsonParseException, IOException;
}
