// Stand-in for com.signkorea.sign.SKVerifyc of the certificate verification SDK (proprietary,
// not on Maven Central). verifySignExt verifies the CMS signed data locally with JCA (spongycastle
// CMS parsing): each signer's signature against its certificate in the message. It reaches no
// verification server, so the certificate's revocation status is not checked here.
// Returns 0 = verified, 1 = verification failed (errmsg set).
package com.signkorea.sign;

import org.spongycastle.asn1.ASN1Primitive;
import org.spongycastle.asn1.cms.CMSObjectIdentifiers;
import org.spongycastle.asn1.cms.ContentInfo;
import org.spongycastle.asn1.cms.SignedData;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.cert.X509CertificateHolder;
import org.spongycastle.cert.jcajce.JcaX509CertificateConverter;
import org.spongycastle.cms.CMSSignedData;
import org.spongycastle.cms.SignerInformation;
import org.spongycastle.cms.jcajce.JcaSimpleSignerInfoVerifierBuilder;
import org.spongycastle.util.encoders.Base64;
import org.spongycastle.util.encoders.Hex;

import java.security.cert.X509Certificate;
import java.util.Collection;

public class SKVerifyc {

    public int verifySignExt(String host, int port, SKSignedDataInfo info, SKVerifyExtInfo ext) {
        try {
            byte[] der = Base64.decode(info.signed_data);
            CMSSignedData cms;
            try {
                cms = new CMSSignedData(der);
            } catch (Exception notContentInfo) {
                // bare SignedData: wrap it in a ContentInfo
                cms = new CMSSignedData(new ContentInfo(CMSObjectIdentifiers.signedData,
                        SignedData.getInstance(ASN1Primitive.fromByteArray(der))));
            }
            Collection<SignerInformation> signers = cms.getSignerInfos().getSigners();
            if (signers.isEmpty()) {
                info.errmsg = "no signer";
                return 1;
            }
            X509CertificateHolder signerCert = null;
            for (SignerInformation signer : signers) {
                Collection<?> matches = cms.getCertificates().getMatches(signer.getSID());
                if (matches.isEmpty()) {
                    info.errmsg = "signer certificate not found";
                    return 1;
                }
                signerCert = (X509CertificateHolder) matches.iterator().next();
                if (!signer.verify(new JcaSimpleSignerInfoVerifierBuilder().build(signerCert))) {
                    info.errmsg = "signature verification failed";
                    return 1;
                }
            }
            X509Certificate cert = new JcaX509CertificateConverter().getCertificate(signerCert);
            ext.Serial = cert.getSerialNumber().toString(16);
            ext.Issuer = cert.getIssuerX500Principal().getName();
            ext.Subject = cert.getSubjectX500Principal().getName();
            ext.From = cert.getNotBefore().toString();
            ext.To = cert.getNotAfter().toString();
            ext.policy = extensionHex(signerCert, Extension.certificatePolicies);
            ext.distributionPoints = extensionHex(signerCert, Extension.cRLDistributionPoints);
            ext.publicKey = Hex.toHexString(cert.getPublicKey().getEncoded());
            Object content = cms.getSignedContent() == null ? null : cms.getSignedContent().getContent();
            info.plaintext = content instanceof byte[] ? (byte[]) content : new byte[0];
            return 0;
        } catch (Exception e) {
            info.errmsg = e.toString();
            return 1;
        }
    }

    private static String extensionHex(X509CertificateHolder cert, org.spongycastle.asn1.ASN1ObjectIdentifier oid) {
        Extension e = cert.getExtension(oid);
        return e == null ? "" : Hex.toHexString(e.getExtnValue().getOctets());
    }
}
