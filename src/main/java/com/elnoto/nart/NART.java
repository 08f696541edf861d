/*
 * Checks the device with native probes from the "nart" library, which loads when the class is
 * first used. isCompromised runs the rooting-package check, the rooting-binary execution check and
 * the malware-package check, and returns true if any of them reports a hit.
 */
package com.elnoto.nart;

public class NART {

    /*
     * Java Library Load
     */
    static {
        System.loadLibrary("nart");
    }

    /*
     * Native Method
     */
    private native boolean isDeviceInfoTestKeys();
    private native boolean isRootingBinaryExists();
    private native boolean isRootingBinaryExec();
    private native boolean isRootingPackageInstalled(String[] packageList);
    private native boolean isMalwareExists(String[] packageList);

    /*
     * Java Method
     */
    public boolean isCompromised(String[] rootingPackageList, String[] malwarePackageList) {
        boolean isRootingBinaryExec = false;
        boolean isRootingPackageInstalled = false;
        boolean isMalwareExists = false;

        // Each check is assigned to a variable before the results are combined, so all three
        // native checks run even when an earlier one already returned true.
        isRootingPackageInstalled = isRootingPackageInstalled(rootingPackageList);
        isRootingBinaryExec = isRootingBinaryExec();
        isMalwareExists = isMalwareExists(malwarePackageList);

        return (isRootingPackageInstalled || isRootingBinaryExec || isMalwareExists) ? true : false;
    }
}
