package es.pellelix.icall;

/**
 * Purchasable product, holding its billing SKU and its display title.
 */
final class ProductEntry {

	String sku;
	String title;

	public ProductEntry(String paramString1, String paramString2) {
		this.sku = paramString1;
		this.title = paramString2;
	}
}
