/*
 * Keeps a process-wide ordered list of ProviderInfo objects and uses their properties to find and
 * instantiate engine classes. A lookup forms a property key from a type prefix and an algorithm
 * name, resolving an alias entry first. It reads a class name from the named provider, or from the
 * first listed provider that has one, and then loads and constructs that class reflectively.
 */
package com.normerio.hsjpki.crypto;

import util.ErrorMessageFormatter;

import java.util.Vector;

final public class Security2 {

	/**
	 * Shared by every static method. Its order is the search order of getImpl when no provider is
	 * named, and positions given to callers are this index plus one.
	 */
	public static Vector providers;

    /**
     * Each prefix ends with a dot, so prefix plus algorithm name forms a property key directly.
     */
    public static final String messageDigestPrefix = "MessageDigest.";
    public static final String signaturePrefix = "Signature.";
	public static final String keyPairGeneratorPrefix = "KeyPairGenerator.";
	public static final String aliasPrefix = "Alg.Alias.";


    static {
		providers = new Vector(4);
	}

    /**
     * Returns -1 if a provider with the same name is present. A position outside 1 to size appends
     * instead, so with three providers, position 0 or 4 lands at the end and returns 4, while
     * position 1 puts it first and returns 1.
     */
    public static int insertProviderAt(ProviderInfo provider, int position) {
		if (containsProvider(provider))
		    return -1;

		int size = providers.size();
		if (position < 1 || position > size)
		    return addProvider(provider);

		providers.insertElementAt(provider, position - 1);
		return getProviderIndex(provider.getName());
	}

    public static String getProviderAlias(String type, String algorithm,
			                      ProviderInfo provider) {
		// The key joins three parts, such as Alg.Alias. plus Signature. plus the name; without
		// that entry the given name is used unchanged.
		String key = aliasPrefix + type + algorithm;
		String s = provider.getProperty(key);
		if (s != null)
		    return s;
		else
		    return algorithm;
	}

    public static String getImpl(String type, String algorithm, String provider)
        throws NoSuchImplementationException {
		String impl;

		// With no name given, the first provider in list order that yields a class name wins. A
		// null return means none has it, which callers report as NoSuchAlgorithmException2.
		if (provider == null) {
		    for (int i = 0; i < providers.size(); i++) {
			impl = getImplFromProvider(type, algorithm, (ProviderInfo)
						    providers.elementAt(i));
			if (impl != null)
			    return impl;
		    }
		} else {
		    ProviderInfo p = getProvider(provider);
		    // A named provider that is not installed fails with a different exception from an
		    // algorithm that is missing.
		    if (p == null) {
			throw new NoSuchImplementationException("Provider not installed: " + provider);
		    }
		    
		    impl = getImplFromProvider(type, algorithm, p);
		    if (impl != null)
			return impl;
		}
		return null;
	    }

    /**
     * Duplicates are detected by name only.
     */
    public static boolean containsProvider(ProviderInfo provider) {
		return (getProviderIndex(provider.getName()) != -1);
	}
	
    /**
     * 1부터 시작하는 provider의 위치를 리턴하며, 없으면 -1을 리턴한다.
     */
    public static int getProviderIndex(String name) {
		ProviderInfo provider;
		int i;

		for (i = 0; i < providers.size(); i++) {
		    provider = (ProviderInfo)providers.elementAt(i);
		    if (provider.getName().equals(name))
			return (i+1);
		}
		return -1;
	    }

    public static KeyPairGenerator getKeyPairGenerator(String algorithm,
		String provider) throws NoSuchImplementationException,
		NoSuchAlgorithmException2 {
            String impl = Security2.getImpl(keyPairGeneratorPrefix, algorithm, provider);
            if (impl == null) {
                throw new NoSuchAlgorithmException2("KeyPairGenerator " + algorithm + " not installed" + (provider != null ? ErrorMessageFormatter.format(" in provider ", provider, "!") : "!"));
            } else {
                try {
                    // The class needs an accessible no-argument constructor, and any Throwable
                    // while loading or constructing becomes NoSuchAlgorithmException2.
                    Class cl = Class.forName(impl);
                    KeyPairGenerator kpg = (KeyPairGenerator) cl.newInstance();

                    return kpg;
                } catch (Throwable e) {
                    throw new NoSuchAlgorithmException2(ErrorMessageFormatter.format("Could not create instance of ", impl, ", provider error."));
                }
            }
	}

    public static MessageDigest getMessageDigest(String algorithm, String provider)
		throws NoSuchImplementationException,
		NoSuchAlgorithmException2 {

            String impl = Security2.getImpl(messageDigestPrefix, algorithm, provider);
            if (impl == null) {
                throw new NoSuchAlgorithmException2("MessageDigest algorithm " + algorithm + " not installed" + (provider != null ? ErrorMessageFormatter.format(" in provider ", provider, "!") : "!"));
            } else {
                try {
                    Class cl = Class.forName(impl);
                    MessageDigest md = (MessageDigest) cl.newInstance();
                    return md;
                } catch (Throwable e) {
                	e.printStackTrace();
                    throw new NoSuchAlgorithmException2(ErrorMessageFormatter.format("Could not create instance of ", impl, ", provider error."));
                }
            }
	}

    public static String getImplFromProvider(String type, String algorithm,
					  ProviderInfo provider) {
		// The alias is resolved before the key is built, so the class is found under the name the
		// alias points to.
		return provider.getProperty(type + getProviderAlias(type, algorithm, provider));
	}

    public static SignatureEngine getSignature(String algorithm,
		String provider) throws NoSuchImplementationException,
		NoSuchAlgorithmException2 {
            String impl = Security2.getImpl(signaturePrefix, algorithm, provider);
            if (impl == null) {
                throw new NoSuchAlgorithmException2("Signature algorithm " + algorithm + " not installed" + (provider != null ? ErrorMessageFormatter.format(" in provider ", provider, "!") : "!"));
            } else {
                try {
                    Class cl = Class.forName(impl);
                    SignatureEngine s = (SignatureEngine) cl.newInstance();
                    return s;
                } catch (Throwable e) {
                    throw new NoSuchAlgorithmException2(ErrorMessageFormatter.format("Could not create instance of ", impl, ", provider error."));
                }
            }
	}

    /**
     * Returns the new 1-based position, which equals the new size.
     */
    public static int addProvider(ProviderInfo provider) {
		if (containsProvider(provider))
		    return -1;

		providers.addElement(provider);
		return providers.size();
	}

	public static String getDefaultProperty(String key) {
		return null;
	}

    public static void removeProvider(String name) {
		int i = getProviderIndex(name);
		// The index is 1-based, hence the minus one. Each later provider moves up one position,
		// and unknown names are ignored.
		if (i != -1)
		    providers.removeElementAt(i-1);
	}

	public static void setProperty(String key, String datum) {
    }

    public static ProviderInfo[] getProviders() {
		// A new array is returned, so changing it leaves the registered list as it is.
		ProviderInfo[] result = new ProviderInfo[providers.size()];
		providers.copyInto(result);
		return result;
	}

	public static String getProperty(String key, String defaultValue) {
		return null;
	}

	public static ProviderInfo getProvider(String name) {
		// Converts the 1-based index back to a list index, returning null when the name is absent.
		int i = getProviderIndex(name);
		if (i == -1)
		    return null;
		else
		    return (ProviderInfo)providers.elementAt(i-1);
	}
}
