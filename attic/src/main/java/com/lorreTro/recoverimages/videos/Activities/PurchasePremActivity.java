// Play Billing internals that PurchasePremActivity inlined (Purchase getters, the acknowledge request,
// the end of the connection), replaced there by calls of the billing stand-in's public methods. Not built.

import android.text.TextUtils;
import billing.BillingResponse;
import billing.BillingResponses;
import billing.BillingServiceConnection;
import billing.BillingTask;
import com.google.android.gms.internal.play_billing.o_2;
import com.google.android.gms.internal.play_billing.u1_2;
import events.BillingEvents;
import java.util.concurrent.ExecutorService;
import org.json.JSONObject;
import util.BillingLogger;

            int purchaseState = purchase.c.optInt("purchaseState", 1) != 4 ? 1 : 2;
            JSONObject purchaseJson = purchase.c;
            if (purchaseState == 1 && !purchaseJson.optBoolean("acknowledged", true)) {
                String purchaseToken = purchaseJson.optString("token", purchaseJson.optString("purchaseToken"));

                BillingLogger logger;
                BillingResponse response;
                u1_2 logEntry;
                // Each failure branch gets its own reason code in the log entry, so the three
                // cases can be told apart.
                if (!connection.isReady()) {
                    logger = connection.logger;
                    response = BillingResponses.notReady;
                    logEntry = BillingEvents.failure(2, 3, response);
                } else {
                    int reason;
                    if (TextUtils.isEmpty(params.value)) {
                        o_2.e("BillingClient", "Please provide a valid purchase token.");
                        logger = connection.logger;
                        response = BillingResponses.emptyToken;
                        reason = 26;
                    } else if (!connection.acknowledgeSupported) {
                        logger = connection.logger;
                        response = BillingResponses.unsupported;
                        reason = 27;
                    } else {
                        // A non-null future means the request was queued with a 30-second timeout
                        // and the listener will answer later, so move on to the next purchase.
                        // Null falls through and reports the client's current result as a failure.
                        if (connection.executeAsync(new BillingTask(connection, params, listener, 1), 30000L,
                                new androidx.appcompat.widget.j_2(connection, listener, 15), connection.getHandler()) != null) {
                            continue;
                        }
                        response = connection.currentResult();
                        logger = connection.logger;
                        reason = 25;
                    }
                    logEntry = BillingEvents.failure(reason, 3, response);
                }
                // Each synchronous failure is logged and handed to the same listener type the
                // queued request uses.
                logger.logResult(logEntry);
                listener.onResponse(response);

            // Teardown is logged before any resource is released.
            connection.logger.logEvent(BillingEvents.event(12));
            try {
                try {
                    connection.broadcastHelper.destroy();
                    if (connection.serviceConnection != null) {
                        BillingServiceConnection serviceConnection = connection.serviceConnection;
                        // The listener is cleared and the disconnected flag set together under the
                        // connection's lock.
                        synchronized (serviceConnection.lock) {
                            serviceConnection.listener = null;
                            serviceConnection.disconnected = true;
                        }
                    }
                    // Unbinds only when both a service connection and a bound service exist.
                    if (connection.serviceConnection != null && connection.service != null) {
                        o_2.d("BillingClient", "Unbinding from service.");
                        connection.context.unbindService(connection.serviceConnection);
                        connection.serviceConnection = null;
                    }
                    connection.service = null;
                    ExecutorService executorService = connection.executor;
                    if (executorService != null) {
                        executorService.shutdownNow();
                        connection.executor = null;
                    }
                } catch (Exception e) {
                    o_2.f("BillingClient", "There was an exception while ending connection!", e);
                }
                // The state is set to 3 whether teardown succeeds, fails with an Exception (logged
                // and swallowed) or throws something else (rethrown below).
                connection.state = 3;
            } catch (Throwable throwable) {
                connection.state = 3;
                throw throwable;
            }
