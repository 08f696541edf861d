package com.normerio.hsjpki.crypto;

import com.normerio.hsjpki.crypto.spec.AlgorithmParameterSpec;
import com.normerio.hsjpki.crypto.spec.InvalidParameterSpecException;

import java.io.IOException;

/**
 * Provider-side contract for a parameters object. It is filled from a spec object or from encoded
 * bytes, and read back the same two ways. The one-argument byte forms use the primary encoding.
 * The String forms name a format, and an unsupported format is reported as IOException.
 */
abstract public class AlgorithmParametersSpi {

	/**
	 * Imports the parameter specification in spec into this algorithm parameters object. 
	 * @param spec - the (transparent) parameter specification 
	 * @throws InvalidParameterSpecException - on invalid or inappropriate parameter specifications
	 */
	abstract public void engineInit(AlgorithmParameterSpec spec)
			throws InvalidParameterSpecException;

	/**
	 * Imports the parameters from params and decodes them according to the specified decoding format, decodingMethod. 
	 * @param params - the encoded parameters to import 
	 * @param decodingMethod - the name of the decoding format 
	 * @throws IOException - on decoding errors, or if decodingMethod is not supported
	 */
	abstract public void engineInit(byte[] params, String decodingMethod)
			throws IOException;

	/**
	 * Imports the specified parameters and decodes them according to the primary decoding format for parameters. 
	 * @param params - the encoded parameters to import 
	 * @throws IOException - on decoding errors
	 */
	abstract public void engineInit(byte[] params) throws IOException;

	/**
	 * Returns a (transparent) specification of this parameters object. paramSpec identifies the specification class in which the parameters should be returned. 
	 * @param paramSpec - the specification class in which the parameters should be returned 
	 * @return the parameter specification 
	 * @throws InvalidParameterSpecException - if this algorithm parameters object is not able to return a specification of the requested type 
	 */
	abstract public AlgorithmParameterSpec engineGetParameterSpec(
			Class paramSpec) throws InvalidParameterSpecException;

	/**
	 * Returns the parameters in their primary encoding format. 
	 * @return the encoded parameters 
	 * @throws IOException - on encoding error
	 */
	abstract public byte[] engineGetEncoded() throws IOException;

	/**
	 * Returns the parameters encoded in the specified scheme. 
	 * @param format - the name of the encoding format 
	 * @return the encoded parameters
	 * @throws IOException - on encoding error
	 */
	abstract public byte[] engineGetEncoded(String format)
			throws IOException;

	/**
	 * Abstract with no default, so every subclass must supply it.
	 */
	abstract public String describe();

}
