package kr.or.mitarel.ui.main;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import java.util.List;

/** Barcode callback that forwards scan results to CorpScanQrFragment. */
public final class CorpScanQrCallback implements BarcodeCallback {
    public final CorpScanQrFragment fragment;

    public CorpScanQrCallback(CorpScanQrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void barcodeResult(BarcodeResult result) {
        // The only state this callback holds is the fragment given at construction.
        fragment.onBarcodeScanned(result);
    }

    @Override
    public void possibleResultPoints(List list) {
        // Candidate result points are not used.
    }
}
