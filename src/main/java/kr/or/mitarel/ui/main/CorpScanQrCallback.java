package kr.or.mitarel.ui.main;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

import scanner.KeyTouchDispatcher;

import java.util.List;

/** Barcode callback that forwards scan results to CorpScanQrFragment. */
public final class CorpScanQrCallback implements BarcodeCallback {
    public final CorpScanQrFragment fragment;

    public CorpScanQrCallback(CorpScanQrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void barcodeResult(BarcodeResult result) {
        // The static handler receives the fragment explicitly; the only state this callback holds
        // is the reference given at construction.
        CorpScanQrFragment.onBarcodeResult(fragment, result);
    }

    @Override
    public void possibleResultPoints(List list) {
        // Candidate result points go to a shared default handler, not to the fragment.
        KeyTouchDispatcher.defaultPossibleResultPoints(this, list);
    }
}
