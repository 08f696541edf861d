/*
 * Empty base type that DidDoc extends, declaring no fields or methods.
 */
package kr.re.etri.did.data;

public class RootDidDoc
{
}
