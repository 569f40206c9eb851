package es.pellelix.icall;

final class TariffEntry {
    String price;
    String prefix;

    /**
     * The first argument becomes prefix, the second becomes price.
     */
    public TariffEntry(String dialCode, String date) {
        this.price = date;
        this.prefix =  dialCode;
    }
}
