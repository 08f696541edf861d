// Stand-in for the DS Toolkit licence check (com.soltato.dstoolkit.License, whose check lives in the
// toolkit's native library, which is not available). A licence stand-in always refuses: setInfo
// accepts no licence string and throws the error the caller handles (ProcessCertificate.writeCert
// catches MagicXSign_Exception, logs it and writes nothing). No key is made or accepted.
package com.soltato.dstoolkit;

import android.content.Context;

import com.soltato.magicxsign.MagicXSign_Exception;

public class License {

	public static void setInfo(Context context, String license) throws MagicXSign_Exception {
		throw new MagicXSign_Exception("DS Toolkit license is not valid", 1001);
	}

}
