package com.soltato.magicxsign;

import android.content.Context;
import android.os.Environment;

import com.soltato.dstoolkit.crypto.PrivateKey;
import com.soltato.dstoolkit.exception.DSToolkitException;
import com.soltato.dstoolkit.pkcs.Pkcs5;

import org.spongycastle.asn1.ASN1ObjectIdentifier;
import org.spongycastle.asn1.ASN1Set;
import org.spongycastle.asn1.DERBitString;
import org.spongycastle.asn1.pkcs.Attribute;
import org.spongycastle.asn1.pkcs.PKCSObjectIdentifiers;
import org.spongycastle.asn1.pkcs.PrivateKeyInfo;
import org.spongycastle.asn1.x500.RDN;
import org.spongycastle.asn1.x500.X500Name;
import org.spongycastle.asn1.x500.style.BCStyle;
import org.spongycastle.asn1.x500.style.IETFUtils;
import org.spongycastle.asn1.x509.CertificatePolicies;
import org.spongycastle.asn1.x509.Extension;
import org.spongycastle.asn1.x509.KeyUsage;
import org.spongycastle.cert.X509CertificateHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Certificate store and signing.
 *
 * The store keeps the NPKI layout <root>/NPKI/<CA>/USER/<subject DN>/ with signCert.der and
 * signPri.key (and kmCert.der and kmPri.key for the key-management pair). The root is the path
 * given to MEDIA_Load or, when that is null, the external storage directory (the root the callers
 * read from). Private keys stay as written: password-encrypted PKCS#8 (see Pkcs5); a key is
 * decrypted only to sign or to read the identity (VID) random it keeps.
 *
 * Error codes: 1004 invalid input, 2501 store not initialized or not loaded, 2502 index out of
 * range, 2503 file read or write failure, 2505 not an X.509 certificate, 2506 wrong password or
 * damaged private key, 2507 signing failure or a decrypted key that doesn't parse.
 */
public class MagicXSign
{
	private static final int CERT_USAGE_KM = 2;
	/** randomNum (KISA identity check): the private key attribute holding the VID random. */
	private static final ASN1ObjectIdentifier RANDOM_NUM = new ASN1ObjectIdentifier("1.2.410.200004.10.1.1.3");

	private Context m_context = null;
	/** <root>/NPKI of the loaded store; null while unloaded. */
	private File m_npkiDir = null;
	private int m_certUsage = 1;
	/** Certificate folders found by MEDIA_Load; indexes stay fixed until the next load. */
	private List<File> m_certDirs = new ArrayList<>();
	/** Certificate last given to CERT_GetAttribute. */
	private X509CertificateHolder m_cert = null;

	public void Init(Context context, int mode) throws MagicXSign_Exception
	{
		if (context == null) {
			throw new MagicXSign_Exception("Not Invalid Input", 1004);
		}
		this.m_context = context;
	}

	/**
	 * Opens the store.
	 *
	 * @param media storage medium (1: files)
	 * @param subMedia sub medium
	 * @param certUsage 1 sign pair, 2 key-management pair: the files read and written
	 * @param mode 1 write, 3 read and delete
	 * @param rootPath folder holding NPKI/; null for the default root
	 */
	public void MEDIA_Load(int media, int subMedia, int certUsage, int mode, String rootPath) throws MagicXSign_Exception
	{
		if (this.m_context == null) {
			throw new MagicXSign_Exception("MagicXSign is not initialized", 2501);
		}
		String root = rootPath != null ? rootPath : Environment.getExternalStorageDirectory().getPath();
		this.m_npkiDir = new File(root, "NPKI");
		this.m_certUsage = certUsage;
		this.m_certDirs = new ArrayList<>();
		File[] caDirs = this.m_npkiDir.listFiles();
		if (caDirs == null) {
			return;
		}
		for (File caDir : caDirs) {
			File[] userDirs = new File(caDir, "USER").listFiles();
			if (userDirs == null) {
				continue;
			}
			for (File userDir : userDirs) {
				if (new File(userDir, certFileName()).isFile()) {
					this.m_certDirs.add(userDir);
				}
			}
		}
		Collections.sort(this.m_certDirs);
	}

	public void MEDIA_UnLoad() throws MagicXSign_Exception
	{
		this.m_npkiDir = null;
		this.m_certDirs = new ArrayList<>();
		this.m_cert = null;
	}

	public int MEDIA_GetCertCount() throws MagicXSign_Exception
	{
		checkLoaded();
		return this.m_certDirs.size();
	}

	/**
	 * @return the certificate (DER) at index: the sign certificate for usage 1, the
	 *         key-management one for usage 2
	 */
	public byte[] MEDIA_ReadCert(int index, int certUsage, Object reserved) throws MagicXSign_Exception
	{
		return readFile(new File(certDir(index), certUsage == CERT_USAGE_KM ? "kmCert.der" : "signCert.der"));
	}

	/**
	 * Deletes the folder at index with every file in it; the other indexes stay as loaded.
	 */
	public boolean MEDIA_DeleteCertificate(int index) throws MagicXSign_Exception
	{
		File dir = certDir(index);
		File[] files = dir.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
		return dir.delete();
	}

	/**
	 * Stores a certificate and its encrypted private key as they are, as the loaded usage's pair,
	 * in the folder named by the certificate's issuer and subject.
	 *
	 * @param overwrite 1 replaces a pair already stored; otherwise that is an error
	 */
	public void MEDIA_WriteCertAndPriKey(byte[] cert, byte[] encPriKey, int overwrite) throws MagicXSign_Exception
	{
		checkLoaded();
		if (cert == null || encPriKey == null || cert.length == 0 || encPriKey.length == 0) {
			throw new MagicXSign_Exception("Not Invalid Input", 1004);
		}
		X509CertificateHolder holder = parseCert(cert);
		String ca = rdnValue(holder.getIssuer(), BCStyle.O);
		if (ca == null) {
			ca = rdnValue(holder.getIssuer(), BCStyle.CN);
		}
		File dir = new File(new File(new File(this.m_npkiDir, fileName(ca)), "USER"), fileName(dnString(holder.getSubject())));
		File certFile = new File(dir, certFileName());
		if (certFile.exists() && overwrite != 1) {
			throw new MagicXSign_Exception("Certificate already exists", 2503);
		}
		if (!dir.isDirectory() && !dir.mkdirs()) {
			throw new MagicXSign_Exception("Cannot create " + dir, 2503);
		}
		writeFile(certFile, cert);
		writeFile(new File(dir, this.m_certUsage == CERT_USAGE_KM ? "kmPri.key" : "signPri.key"), encPriKey);
	}

	/**
	 * Signs data with the sign key at index (SHA256withRSA).
	 *
	 * @param password the private key's password; zeroed when done
	 * @return the signature value
	 */
	public byte[] MEDIA_SignData(int index, byte[] password, byte[] data) throws MagicXSign_Exception
	{
		if (data == null) {
			throw new MagicXSign_Exception("Not Invalid Input", 1004);
		}
		PrivateKey priKey = decryptSignKey(index, password);
		try {
			Signature signature = Signature.getInstance("SHA256withRSA");
			signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(priKey.getKey())));
			signature.update(data);
			return signature.sign();
		} catch (Exception e) {
			throw new MagicXSign_Exception("Signing failed: " + e.getMessage(), 2507);
		} finally {
			priKey.clear();
		}
	}

	/**
	 * Reads the identity random kept with the sign key at index: the BIT STRING of the key's
	 * randomNum attribute. Hashed with the owner's registration number it gives the VID in the
	 * certificate's subjectAltName.
	 *
	 * @param password the private key's password; zeroed when done
	 * @return the random, or null when the key keeps none
	 */
	public byte[] MEDIA_GetVIDRandom(int index, byte[] password) throws MagicXSign_Exception
	{
		PrivateKey priKey = decryptSignKey(index, password);
		try {
			ASN1Set attributes = PrivateKeyInfo.getInstance(priKey.getKey()).getAttributes();
			for (int i = 0; attributes != null && i < attributes.size(); i++) {
				Attribute attribute = Attribute.getInstance(attributes.getObjectAt(i));
				if (RANDOM_NUM.equals(attribute.getAttrType())) {
					return DERBitString.getInstance(attribute.getAttrValues().getObjectAt(0)).getBytes();
				}
			}
			return null;
		} catch (Exception e) {
			throw new MagicXSign_Exception("Reading the VID random failed: " + e.getMessage(), 2507);
		} finally {
			priKey.clear();
		}
	}

	/**
	 * Reads one attribute of a certificate. With cert non-null that certificate is parsed and kept;
	 * with null the one kept from the last call is read.
	 *
	 * @param attrId 3 issuer DN, 4 valid from, 5 valid to (yyyy-MM-dd HH:mm:ss), 6 subject DN
	 *               (lower-case attribute names, most specific first: "cn=...,ou=...,o=...,c=kr"),
	 *               7 public-key algorithm, 12 key usage, 14 certificate policy OID (12 and 14: "" when none)
	 */
	public String CERT_GetAttribute(byte[] cert, int attrId, boolean parse) throws MagicXSign_Exception
	{
		if (cert != null) {
			this.m_cert = parseCert(cert);
		}
		if (this.m_cert == null) {
			throw new MagicXSign_Exception("Not Invalid Input", 1004);
		}
		SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		switch (attrId) {
		case 3:
			return dnString(this.m_cert.getIssuer());
		case 4:
			return date.format(this.m_cert.getNotBefore());
		case 5:
			return date.format(this.m_cert.getNotAfter());
		case 6:
			return dnString(this.m_cert.getSubject());
		case 7:
			ASN1ObjectIdentifier alg = this.m_cert.getSubjectPublicKeyInfo().getAlgorithm().getAlgorithm();
			return PKCSObjectIdentifiers.rsaEncryption.equals(alg) ? "RSA" : alg.getId();
		case 12:
			return this.m_cert.hasExtensions() ? keyUsageString(KeyUsage.fromExtensions(this.m_cert.getExtensions())) : "";
		case 14:
			Extension policies = this.m_cert.getExtension(Extension.certificatePolicies);
			if (policies == null) {
				return "";
			}
			return CertificatePolicies.getInstance(policies.getParsedValue()).getPolicyInformation()[0].getPolicyIdentifier().getId();
		default:
			throw new MagicXSign_Exception("Unknown attribute " + attrId, 1004);
		}
	}

	private String certFileName()
	{
		return this.m_certUsage == CERT_USAGE_KM ? "kmCert.der" : "signCert.der";
	}

	/** The sign key at index, decrypted with password (zeroed when done). */
	private PrivateKey decryptSignKey(int index, byte[] password) throws MagicXSign_Exception
	{
		if (password == null) {
			throw new MagicXSign_Exception("Not Invalid Input", 1004);
		}
		try {
			return new Pkcs5().decrypt(readFile(new File(certDir(index), "signPri.key")), password);
		} catch (DSToolkitException e) {
			throw new MagicXSign_Exception("Wrong password or damaged private key", 2506);
		} finally {
			Arrays.fill(password, (byte) 0);
		}
	}

	private void checkLoaded() throws MagicXSign_Exception
	{
		if (this.m_npkiDir == null) {
			throw new MagicXSign_Exception("Media is not loaded", 2501);
		}
	}

	private File certDir(int index) throws MagicXSign_Exception
	{
		checkLoaded();
		if (index < 0 || index >= this.m_certDirs.size()) {
			throw new MagicXSign_Exception("Invalid certificate index " + index, 2502);
		}
		return this.m_certDirs.get(index);
	}

	private static X509CertificateHolder parseCert(byte[] cert) throws MagicXSign_Exception
	{
		try {
			return new X509CertificateHolder(cert);
		} catch (Exception e) {
			throw new MagicXSign_Exception("Invalid certificate", 2505);
		}
	}

	private static String dnString(X500Name name)
	{
		RDN[] rdns = name.getRDNs();
		StringBuilder sb = new StringBuilder();
		for (int i = rdns.length - 1; i >= 0; i--) {
			ASN1ObjectIdentifier type = rdns[i].getFirst().getType();
			String key = BCStyle.INSTANCE.oidToDisplayName(type);
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(key != null ? key.toLowerCase(Locale.US) : type.getId()).append('=')
			  .append(IETFUtils.valueToString(rdns[i].getFirst().getValue()));
		}
		return sb.toString();
	}

	private static String rdnValue(X500Name name, ASN1ObjectIdentifier type)
	{
		RDN[] rdns = name.getRDNs(type);
		return rdns.length == 0 ? null : IETFUtils.valueToString(rdns[0].getFirst().getValue());
	}

	private static String fileName(String name)
	{
		return name == null || name.isEmpty() ? "unknown" : name.replace('/', '_');
	}

	private static String keyUsageString(KeyUsage keyUsage)
	{
		if (keyUsage == null) {
			return "";
		}
		int[] bits = { KeyUsage.digitalSignature, KeyUsage.nonRepudiation, KeyUsage.keyEncipherment,
				KeyUsage.dataEncipherment, KeyUsage.keyAgreement, KeyUsage.keyCertSign, KeyUsage.cRLSign,
				KeyUsage.encipherOnly, KeyUsage.decipherOnly };
		String[] names = { "digitalSignature", "nonRepudiation", "keyEncipherment", "dataEncipherment",
				"keyAgreement", "keyCertSign", "cRLSign", "encipherOnly", "decipherOnly" };
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bits.length; i++) {
			if (keyUsage.hasUsages(bits[i])) {
				sb.append(sb.length() > 0 ? ", " : "").append(names[i]);
			}
		}
		return sb.toString();
	}

	private static byte[] readFile(File file) throws MagicXSign_Exception
	{
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			byte[] bytes = new byte[(int) in.length()];
			in.readFully(bytes);
			return bytes;
		} catch (IOException e) {
			throw new MagicXSign_Exception("Cannot read " + file.getName(), 2503);
		}
	}

	private static void writeFile(File file, byte[] bytes) throws MagicXSign_Exception
	{
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(bytes);
		} catch (IOException e) {
			throw new MagicXSign_Exception("Cannot write " + file.getName(), 2503);
		}
	}
}
