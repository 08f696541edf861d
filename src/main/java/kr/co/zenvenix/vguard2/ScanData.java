/*
 * Immutable record of one scan finding. The constructor sets four strings once, and getters only
 * read them back. It is Serializable and every field is a String, so a whole finding can be passed
 * as an Intent extra or written to a stream.
 */
package kr.co.zenvenix.vguard2;

import java.io.Serializable;

/**
 * One scan finding: package name, file path, detection name and type ("1" installed app, "0"
 * file).
 */
public class ScanData implements Serializable {
    private final String pkgName;
    private final String path;
    private final String virusName;
    private final String type;

    public ScanData(String pkgName, String path, String virusName, String type) {
        this.pkgName = pkgName;
        this.path = path;
        this.virusName = virusName;
        this.type = type;
    }

    public String getPkgName() {
        return pkgName;
    }

    public String getPath() {
        return path;
    }

    public String getVirusName() {
        return virusName;
    }

    public String getType() {
        return type;
    }
}
