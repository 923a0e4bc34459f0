/*
 * Part of the stand-in for Google Play Billing (see BillingConnection): the parameters of one
 * request, chosen by kind. 0: acknowledge a purchase (value: its purchase token); 1: query the
 * owned purchases (value: the product type); 2: query a product's details (value: its product id).
 */
package billing;

public final class BillingParams {
    public String value;

    /** The kind only names the request at the call; the request reads the value alone. */
    public BillingParams(int kind) {
    }

    public BillingParams build() {
        if (value == null) {
            throw new IllegalArgumentException("The value of the billing request must be set.");
        }
        return this;
    }
}
