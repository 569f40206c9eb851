package es.pellelix.icall;

/**
 * Purchasable product, holding its billing SKU and its price.
 */
final class ProductEntry {

	String sku;
	String price;

	public ProductEntry(String sku, String price) {
		this.sku = sku;
		this.price = price;
	}
}
