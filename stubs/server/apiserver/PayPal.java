// Replacement API server used by tests: the PayPal stand-in behind gift_payment.
// Start the server: java -cp <classes>:<gson.jar> apiserver.ApiServer 8080
package apiserver;

/**
 * Pays a gift from one PayPal account to another. PayPal is billing: the server's default,
 * {@link #UNPAID}, never pays. Only test code may plug in an implementation that answers paid.
 */
public interface PayPal {

    /** Answers true when the payment went through. */
    boolean pay(String payerEmail, String payeeEmail, String amount);

    /** The default: every payment stays unpaid. */
    PayPal UNPAID = (payerEmail, payeeEmail, amount) -> false;
}
