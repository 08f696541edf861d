/*
 * Thin front over a single Asn1SequenceBuilder that all methods share. The add overloads pass an
 * rVal byte array with either a String or a byte array, clear resets the builder,
 * makeTaxInvoicePackage encodes it and parseTaxInvoicePackage loads it from bytes. The indexed
 * getters then read entries back by position.
 */
package com.normerio.hsjpki.toolkit;

import com.normerio.hsjpki.process.Asn1SequenceBuilder;

public final class HSJTIPackage {

    public Asn1SequenceBuilder invoicePackage;

    public HSJTIPackage() {
        invoicePackage = new Asn1SequenceBuilder();
    }

    public void add(byte[] rVal, String key) {
        invoicePackage.addStringEntry(rVal, key);
    }

    public void add(byte[] rVal, byte[] key) {
        invoicePackage.addBytesEntry(rVal, key);
    }

    public void clear() {
        invoicePackage.reset();
    }

    public int count() {
        return invoicePackage.getCount();
    }

    /**
     * This comes from getDeclaredCount, whereas count() uses getCount.
     */
    public int getRealTaxCount() {
        return invoicePackage.getDeclaredCount();
    }

    public byte[] getRvalue(int i) throws Exception {
        return invoicePackage.getEntryKey(i);
    }

    public byte[] getTaxInvoice(int i) throws Exception {
        return invoicePackage.getEntryValue(i);
    }

    public String getTaxInvoiceString(int i) throws Exception {
        return invoicePackage.getEntryString(i);
    }

    public byte[] makeTaxInvoicePackage() throws Exception {
        return invoicePackage.encode();
    }

    public int parseTaxInvoicePackage(byte packageData[]) throws Exception {
        return invoicePackage.parse(packageData);
    }
}
