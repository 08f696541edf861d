/*
 * The static installed flag makes provider setup run once: whichever install method runs first
 * sets up HsjpkiProvider, and later calls to either method skip it.
 */
package com.normerio.hsjpki.toolkit;

import com.normerio.hsjpki.common.util.HsjpkiProvider;

import java.net.URL;

public final class HSJProvider {


    public static boolean installed;

    public static void installProvider(String s) {
        if (!installed) {
            HsjpkiProvider.checkLicense(s);
            installed = true;
        }
    }

    public static void installProviderMem(URL url,String content) {
        // The host is printed on every call, even when setup is skipped.
        System.out.println("getCodeBase()=["+url.getHost()+"]");
        if (!installed) {
            HsjpkiProvider.initialize(content);
            installed = true;
        }
    }
}
