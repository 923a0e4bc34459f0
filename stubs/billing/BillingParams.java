/*
 * Part of the stand-in for Google Play Billing (see BillingConnection): the parameters of one
 * request, chosen by kind. 0: acknowledge a purchase (value: its purchase token); 1: query the
 * owned purchases (value: the product type); 2: query a product's details (value: its product id).
 */
package billing;

public final class BillingParams {
    public final int kind;
    public String value;

    public BillingParams(int kind) {
        this.kind = kind;
    }

    public BillingParams build() {
        if (value == null) {
            throw new IllegalArgumentException("The value of the billing request must be set.");
        }
        return this;
    }
}
