// Stand-in for the servers of the JSON-LD contexts the DID SDK signs with: jsonld-java options
// (com.github.jsonld-java:jsonld-java 0.13.4, see pom.xml) whose document loader serves those
// contexts from resources (com/soltato/dsdid/contexts/, see the README there) and never fetches a
// context.
package com.soltato.dsdid.signature;

import com.github.jsonldjava.core.DocumentLoader;
import com.github.jsonldjava.core.JsonLdOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class LocalContextJsonLdOptions extends JsonLdOptions {
    private static final String[][] CONTEXTS = {
            {"https://www.w3.org/2018/credentials/v1", "credentials-v1.jsonld"},
            {"https://www.vendor.example", "vendor-did.jsonld"},
            {"https://www.did-issuer.example/vc", "did-issuer-vc.jsonld"},
            {"https://www.credentials.example/vc", "credentials-example-vc.jsonld"},
    };
    private static DocumentLoader loader;

    public LocalContextJsonLdOptions() {
        // jsonld-java's DocumentLoader reads this system property on each load. Once one instance
        // is built, any context not injected into a loader fails to load anywhere in the process
        // instead of being fetched.
        System.setProperty(DocumentLoader.DISALLOW_REMOTE_CONTEXT_LOADING, "true");
        setDocumentLoader(localLoader());
    }

    private static synchronized DocumentLoader localLoader() {
        if (loader == null) {
            DocumentLoader l = new DocumentLoader();
            for (String[] c : CONTEXTS) {
                l.addInjectedDoc(c[0], read("/com/soltato/dsdid/contexts/" + c[1]));
            }
            loader = l;
        }
        return loader;
    }

    private static String read(String resource) {
        try (InputStream in = LocalContextJsonLdOptions.class.getResourceAsStream(resource)) {
            if (in == null) {
                throw new IllegalStateException("missing JSON-LD context resource " + resource);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
