/*
 * Declares an interface with no methods, so it can serve only as a marker type.
 */
package es.pellelix.icall.billing;

public interface BillingCallback {
}
