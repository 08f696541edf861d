/*
 * Wraps one vendor scan record and, when the flagged path is a readable package archive, loads
 * that app's icon for display; the other getters read straight through to the vendor record.
 */
package com.soltato.magic_mvaccine;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class ScanData implements Serializable {
    kr.co.zenvenix.vguard2.ScanData vendorScanData;
    /**
     * Transient, so the icon is not serialized and is null on a deserialized copy; it also stays
     * null when the archive at the path cannot be parsed.
     */
    private transient Drawable malwareLogo;

    public ScanData(kr.co.zenvenix.vguard2.ScanData vGuardScanData, PackageManager pm) {
        vendorScanData = vGuardScanData;

        String path = vGuardScanData.getPath();
        PackageInfo packageInfo = pm.getPackageArchiveInfo(path, 0);

        if (packageInfo != null) {
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            // Pointing both source paths at the archive lets loadIcon read resources from the
            // uninstalled file.
            applicationInfo.sourceDir = path;
            applicationInfo.publicSourceDir = path;
            malwareLogo = applicationInfo.loadIcon(pm);
        }
    }

    private String getScanType() {
        return this.vendorScanData.getType();
    }

    public Drawable getMalwareLogo() {
        return malwareLogo;
    }

    public String getMalwareName() {
        return vendorScanData.getVirusName();
    }

    public String getPath() {
        return vendorScanData.getPath();
    }

    public String getPkgName() {
        return vendorScanData.getPkgName();
    }
}
