// Thin stand-in: jsonld-java's JsonLdProcessor under the renamed package com.a.a.a; hands on to the
// served com.github.jsonld-java:jsonld-java 0.13.4 (see pom.xml). a(input, context, options) =
// compact, a(input, options) = normalize.
package com.a.a.a;

import com.github.jsonldjava.core.JsonLdProcessor;

import java.util.Map;

public class g_2 {
    public static Map<String, Object> a(Object input, Object context, f_2 options) {
        return JsonLdProcessor.compact(input, context, options);
    }

    public static Object a(Object input, f_2 options) {
        options.format = options.a_4;
        return JsonLdProcessor.normalize(input, options);
    }
}
