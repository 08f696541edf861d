// Thin stand-in: jsonld-java's JsonLdOptions under the renamed package com.a.a.a; hands on to the
// served com.github.jsonld-java:jsonld-java 0.13.4 (see pom.xml). a(Object) = setExpandContext,
// a_4 = the output format, which g_2 passes on as JsonLdOptions.format.
package com.a.a.a;

import com.github.jsonldjava.core.JsonLdOptions;

public class f_2 extends JsonLdOptions {
    public String a_4;

    public void a(Object expandContext) {
        setExpandContext(expandContext);
    }
}
