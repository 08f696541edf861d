// Thin stand-in: jsonld-java's JsonUtils under the renamed package com.a.a.c; hands on to the served
// com.github.jsonld-java:jsonld-java 0.13.4 (see pom.xml). a(String) = fromString.
package com.a.a.c;

import com.fasterxml.jackson.core.JsonParseException;
import com.github.jsonldjava.utils.JsonUtils;

import java.io.IOException;

public class e_2 {
    public static Object a(String json) throws JsonParseException, IOException {
        return JsonUtils.fromString(json);
    }
}
