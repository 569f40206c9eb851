/*
 * Mutable pair of a boolean flag and a string value.
 */
package es.pellelix.icall;

final class StringFlag {

	public boolean flag;
	public String value;
	
	public StringFlag() {
	}
}
