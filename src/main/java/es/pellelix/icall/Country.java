/*
 * Value holder for one prefix-spinner entry; LoginButtonListener joins prefixLabel with the typed
 * number, e.g. "0034" plus the digits typed.
 */
package es.pellelix.icall;

/**
 * Country of the login prefix list; prefixLabel is the prefix padded to four digits, e.g. "0034".
 */
final class Country {
	String name;
	String prefix;
	String code;
	String prefixLabel;

	Country(String name, String prefix, String code, String prefixLabel) {
		this.name = name;
		this.prefix = prefix;
		this.code = code;
		this.prefixLabel = prefixLabel;
	}
}
