/*
 * Holds one tariff row's prefix and price strings, as built from the search response.
 */
package es.pellelix.icall;

final class TariffEntry {
    String price;
    String prefix;

    public TariffEntry(String prefix, String price) {
        this.price = price;
        this.prefix =  prefix;
    }
}
