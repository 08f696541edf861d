/*
 * Orders File objects by name, ignoring case, so "a.txt" sorts before "B.txt"; an argument that is
 * not a File throws ClassCastException.
 */
package com.aldetor.aaplus.android.client;

import java.io.File;
import java.util.Comparator;

public class FileNameComparator implements Comparator {
    public FileNameComparator() {}

    @Override
    public int compare(Object o1, Object o2) {
        File file1=(File)o1;
        File file2=(File)o2;
        return file1.getName().compareToIgnoreCase(file2.getName());
    }

    public FileNameComparator(int i) {}
}
