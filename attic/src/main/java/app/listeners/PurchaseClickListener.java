// Play Billing internals that PurchaseClickListener's buy case inlined (building the billing flow
// parameters and launching the flow), replaced there by one call of the billing stand-in's
// launchBillingFlow. Not built.

import android.app.PendingIntent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.internal.ads.ai1;
import com.google.android.gms.internal.play_billing.o_2;
import com.google.android.gms.internal.play_billing.q2_2;
import j2.h0_2;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

                        /**
                         * The builder starts empty. v gets the product details and w the offer
                         * token, and k3.e_2 is built from both once the two null checks below
                         * pass.
                         */
                        r2.m_2 paramsBuilder = new r2.m_2((Object) null);
                        paramsBuilder.v = productDetails;
                        /**
                         * The offer token is read from a().b only when a() is non-null. Otherwise
                         * w keeps whatever the builder was built with, and the offerToken check
                         * below throws if that is null.
                         */
                        if (productDetails.a() != null) {
                            productDetails.a().getClass();
                            paramsBuilder.w = productDetails.a().b;
                        }
                        /**
                         * Both required fields are checked before k3.e_2 is built, so a missing
                         * product or token fails with a NullPointerException and a message instead
                         * of giving params with a null field.
                         */
                        if (((k3.j_2) paramsBuilder.v) == null) {
                            throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                        }
                        if (((String) paramsBuilder.w) == null) {
                            throw new NullPointerException("offerToken is required for constructing ProductDetailsParams.");
                        }
                        k3.e_2 productParams = new k3.e_2(paramsBuilder);
                        /**
                         * The single params object goes into a one-element array. f and h both get
                         * the count 1 with that array, and the collection h returns is copied into
                         * an ArrayList so the checks below can index and iterate it.
                         */
                        Object[] paramsArray = {productParams};
                        com.bumptech.glide.e_2.f(1, paramsArray);
                        r6.m_2 immutableParams = r6.j_2.h(1, paramsArray);
                        ArrayList paramsList = new ArrayList(immutableParams);
                        /**
                         * An empty list throws IllegalArgumentException. hasParams is kept because
                         * flowParams.a is computed from it again below.
                         */
                        boolean hasParams = !paramsList.isEmpty();
                        if (!hasParams) {
                            throw new IllegalArgumentException("Details of the products must be provided.");
                        }
                        k3.e_2 firstParams = (k3.e_2) paramsList.get(0);
                        /**
                         * Every entry must be non-null. Entries after the first must share the
                         * first entry's type d unless their own type is "play_pass_subs". Example:
                         * first "inapp" and second "subs" throws, while first "inapp" and second
                         * "play_pass_subs" passes.
                         */
                        for (int index = 0; index < paramsList.size(); index++) {
                            k3.e_2 params = (k3.e_2) paramsList.get(index);
                            if (params == null) {
                                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                            }
                            if (index != 0 && !params.a.d.equals(firstParams.a.d) && !params.a.d.equals("play_pass_subs")) {
                                throw new IllegalArgumentException("All products should have same ProductType.");
                            }
                        }
                        /**
                         * optString returns an empty string for a missing packageName, so two
                         * products that both lack it count as matching. The comparison is skipped
                         * when the first or the current entry is "play_pass_subs". The loop also
                         * visits the first entry, which matches itself.
                         */
                        String packageName = firstParams.a.b.optString("packageName");
                        Iterator paramsIterator = paramsList.iterator();
                        while (paramsIterator.hasNext()) {
                            k3.e_2 params = (k3.e_2) paramsIterator.next();
                            if (!firstParams.a.d.equals("play_pass_subs") && !params.a.d.equals("play_pass_subs") && !packageName.equals(params.a.b.optString("packageName"))) {
                                throw new IllegalArgumentException("All products must have the same package name.");
                            }
                        }
                        k3.g_2 flowParams = new k3.g_2();
                        /**
                         * a is true only when the first product has a non-empty packageName. A
                         * true a later counts as an extra parameter, so the client must then have
                         * k set.
                         */
                        flowParams.a = hasParams && !((k3.e_2) paramsList.get(0)).a.b.optString("packageName").isEmpty();
                        flowParams.b = null;
                        flowParams.c = null;
                        int hasOldSkuInfo = TextUtils.isEmpty(null) && TextUtils.isEmpty(null) ? 0 : 1;
                        boolean hasExternalTransactionId = !TextUtils.isEmpty(null);
                        if (hasOldSkuInfo != 0 && hasExternalTransactionId) {
                            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                        }
                        /**
                         * The replacement parameters start blank: x and y are null, and v and w
                         * are zero. The values read later through b() and d() come from this
                         * object, so a non-zero one both counts as an extra parameter and is
                         * written as prorationMode.
                         */
                        androidx.activity.result.i_2 replacementParams = new androidx.activity.result.i_2(null);
                        replacementParams.x = null;
                        replacementParams.v = 0;
                        replacementParams.w = 0;
                        replacementParams.y = null;
                        flowParams.d = replacementParams;
                        /**
                         * f starts as an empty list, and e holds the product params as a q2_2. The
                         * launch path copies f into skuList and takes its first product from e.
                         */
                        flowParams.f = new ArrayList();
                        flowParams.g = false;
                        flowParams.e = q2_2.l(paramsList);
                        k3.c_2 billingClient = purchasePremActivity.billingClient;
                        /**
                         * When a() reports the client is not ready, the j result goes to f.i in a
                         * record from h0_2.k with first argument 2, and a j_2 holding the same
                         * result is posted to the handler. Thread.interrupted clears the interrupt
                         * status while reading it, so an interrupted caller skips the post and
                         * also loses the flag.
                         */
                        boolean ready = billingClient.a();
                        Handler handler = billingClient.c;
                        if (!ready) {
                            k3.h_2 disconnectedResult = k3.p_2.j;
                            billingClient.f.i(h0_2.k(2, 2, disconnectedResult));
                            if (!Thread.interrupted()) {
                                handler.post(new androidx.appcompat.widget.j_2(billingClient, disconnectedResult, 18));
                            }
                        } else {
                            // skuList is a separate copy of f, so changes to it do not reach
                            // flowParams.
                            ArrayList skuList = new ArrayList();
                            skuList.addAll(flowParams.f);
                            q2_2 productParamsList = flowParams.e;
                            Iterator skuIterator = skuList.iterator();
                            ai1.r(skuIterator.hasNext() ? skuIterator.next() : null);
                            Iterator productIterator = productParamsList.iterator();
                            // The first product comes from e. If e were empty, firstProduct would
                            // be null and reading its a would throw NullPointerException. Its id c
                            // and type d are what the callable receives.
                            k3.e_2 firstProduct = (k3.e_2) (productIterator.hasNext() ? productIterator.next() : null);
                            k3.j_2 firstProductDetails = firstProduct.a;
                            String productId = firstProductDetails.c;
                            String productType = firstProductDetails.d;
                            // Each capability check below fails the flow the same way: a result
                            // goes to f.i and is posted to the handler. The first argument is 9
                            // for subscriptions without i, 18 for extra parameters without k, 19
                            // for several SKUs without o, and 20 for product details without p.
                            // Types other than "subs" skip the i check.
                            if (!productType.equals("subs") || billingClient.i) {
                                androidx.activity.result.i_2 currentReplacement = flowParams.d;
                                int hasExtraParams = 0;
                                // hasExtraParams becomes 1 when any optional field is set: account
                                // id b, profile c, y of the replacement object, a non-zero b() or
                                // d(), a, or g. For example, a first product with a packageName
                                // sets a, so the client then needs k.
                                if (!(flowParams.b == null && flowParams.c == null && ((String) currentReplacement.y) == null && currentReplacement.b() == 0 && flowParams.d.d() == 0 && !flowParams.a && !flowParams.g)) {
                                    hasExtraParams = 1;
                                }
                                if (hasExtraParams == 0 || billingClient.k) {
                                    // More than one entry in skuList needs o. A single entry or
                                    // none passes this check.
                                    if (skuList.size() <= 1 || billingClient.o) {
                                        // A non-empty product list needs p. Only an empty list can
                                        // go on without it.
                                        if (!productParamsList.isEmpty() && !billingClient.p) {
                                            o_2.e("BillingClient", "Current client doesn't support purchases with ProductDetails.");
                                            billingClient.f.i(h0_2.k(20, 2, k3.p_2.o));
                                            if (!Thread.interrupted()) {
                                                handler.post(new androidx.appcompat.widget.j_2(billingClient, k3.p_2.o, 18));
                                            }
                                        } else {
                                            Callable callable;
                                            // With k set, the full request bundle is built and
                                            // sent through t_2 with the chosen API version.
                                            // Without k, s_2 receives only the product id and
                                            // type, and none of the bundle keys are sent.
                                            if (billingClient.k) {
                                                boolean pendingPurchasesEnabled = billingClient.l;
                                                boolean alternativeBillingEnabled = billingClient.s;
                                                Bundle bundle = new Bundle();
                                                // playBillingLibraryVersion is sent on every bundle
                                                // request, taken from billingClient.b.
                                                bundle.putString("playBillingLibraryVersion", billingClient.b);
                                                // d() takes precedence over b() for prorationMode.
                                                // d()=3 with b()=5 writes 3, d()=0 with b()=5 writes
                                                // 5, and both zero writes no key.
                                                if (flowParams.d.d() != 0) {
                                                    bundle.putInt("prorationMode", flowParams.d.d());
                                                } else if (flowParams.d.b() != 0) {
                                                    bundle.putInt("prorationMode", flowParams.d.b());
                                                }
                                                if (!TextUtils.isEmpty(flowParams.b)) {
                                                    bundle.putString("accountId", flowParams.b);
                                                }
                                                if (!TextUtils.isEmpty(flowParams.c)) {
                                                    bundle.putString("obfuscatedProfileId", flowParams.c);
                                                }
                                                if (flowParams.g) {
                                                    bundle.putBoolean("isOfferPersonalizedByDeveloper", true);
                                                }
                                                if (!TextUtils.isEmpty(null)) {
                                                    bundle.putStringArrayList("skusToReplace", new ArrayList<>(Arrays.asList(new String[]{null})));
                                                }
                                                if (!TextUtils.isEmpty((String) flowParams.d.x)) {
                                                    bundle.putString("oldSkuPurchaseToken", (String) flowParams.d.x);
                                                }
                                                if (!TextUtils.isEmpty(null)) {
                                                    bundle.putString("oldSkuPurchaseId", null);
                                                }
                                                if (!TextUtils.isEmpty((String) flowParams.d.y)) {
                                                    bundle.putString("originalExternalTransactionId", (String) flowParams.d.y);
                                                }
                                                if (!TextUtils.isEmpty(null)) {
                                                    bundle.putString("paymentsPurchaseParams", null);
                                                }
                                                // These two flags copy l and s, which were read
                                                // before the bundle was created. Only true values
                                                // are written, so false leaves the key absent.
                                                if (pendingPurchasesEnabled) {
                                                    bundle.putBoolean("enablePendingPurchases", true);
                                                }
                                                if (alternativeBillingEnabled) {
                                                    bundle.putBoolean("enableAlternativeBilling", true);
                                                }
                                                // A non-empty skuList takes the SKU path. Otherwise
                                                // the product path fills the token lists from the
                                                // product params.
                                                if (!skuList.isEmpty()) {
                                                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                    new ArrayList<>();
                                                    new ArrayList<>();
                                                    new ArrayList<>();
                                                    new ArrayList<>();
                                                    Iterator skuTokenIterator = skuList.iterator();
                                                    // Any entry in the SKU list aborts the flow here.
                                                    if (skuTokenIterator.hasNext()) {
                                                        ai1.r(skuTokenIterator.next());
                                                        throw null;
                                                    }
                                                    if (!skuDetailsTokens.isEmpty()) {
                                                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                                    }
                                                    if (skuList.size() > 1) {
                                                        ArrayList<String> additionalSkus = new ArrayList<>(skuList.size() - 1);
                                                        ArrayList<String> additionalSkuTypes = new ArrayList<>(skuList.size() - 1);
                                                        if (1 < skuList.size()) {
                                                            ai1.r(skuList.get(1));
                                                            throw null;
                                                        }
                                                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                    }
                                                } else {
                                                    ArrayList<String> additionalSkus = new ArrayList<>(productParamsList.size() - 1);
                                                    ArrayList<String> additionalSkuTypes = new ArrayList<>(productParamsList.size() - 1);
                                                    ArrayList<String> skuDetailsTokens = new ArrayList<>();
                                                    ArrayList<String> offerIdTokens = new ArrayList<>();
                                                    ArrayList<String> serializedDocIds = new ArrayList<>();
                                                    // Each product adds its offer token b to the offer
                                                    // list, its details token f if non-empty, and its
                                                    // doc id g if non-empty. Products after the first
                                                    // also add their id c and type d to the additional
                                                    // lists. Example with products A and B: offer list
                                                    // [A.b, B.b], additionalSkus [B.c],
                                                    // additionalSkuTypes [B.d].
                                                    for (int index = 0; index < productParamsList.size(); index++) {
                                                        k3.e_2 params = (k3.e_2) productParamsList.get(index);
                                                        k3.j_2 details = params.a;
                                                        if (!details.f.isEmpty()) {
                                                            skuDetailsTokens.add(details.f);
                                                        }
                                                        offerIdTokens.add(params.b);
                                                        String serializedDocId = details.g;
                                                        if (!TextUtils.isEmpty(serializedDocId)) {
                                                            serializedDocIds.add(serializedDocId);
                                                        }
                                                        if (index > 0) {
                                                            additionalSkus.add(((k3.e_2) productParamsList.get(index)).a.c);
                                                            additionalSkuTypes.add(((k3.e_2) productParamsList.get(index)).a.d);
                                                        }
                                                    }
                                                    // The offer token list is always written on this
                                                    // path, so the key check below applies to every
                                                    // request built from products.
                                                    bundle.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", offerIdTokens);
                                                    // Lists that stayed empty are left out of the
                                                    // bundle, and the two additional lists are written
                                                    // only together.
                                                    if (!skuDetailsTokens.isEmpty()) {
                                                        bundle.putStringArrayList("skuDetailsTokens", skuDetailsTokens);
                                                    }
                                                    if (!serializedDocIds.isEmpty()) {
                                                        bundle.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", serializedDocIds);
                                                    }
                                                    if (!additionalSkus.isEmpty()) {
                                                        bundle.putStringArrayList("additionalSkus", additionalSkus);
                                                        bundle.putStringArrayList("additionalSkuTypes", additionalSkuTypes);
                                                    }
                                                }
                                                // A bundle with offer tokens needs m. Without it,
                                                // the request ends here with first argument 21 and
                                                // the n result, and no callable is run.
                                                if (bundle.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.m) {
                                                    k3.h_2 unsupportedResult = k3.p_2.n;
                                                    billingClient.f.i(h0_2.k(21, 2, unsupportedResult));
                                                    if (!Thread.interrupted()) {
                                                        handler.post(new androidx.appcompat.widget.j_2(billingClient, unsupportedResult, 18));
                                                    }
                                                    return;
                                                }
                                                k3.j_2 launchDetails = firstProduct.a;
                                                int hasPackageName;
                                                // skuPackageName comes from the first product only.
                                                // hasPackageName records whether it was written and
                                                // feeds the API version choice below.
                                                if (!TextUtils.isEmpty(launchDetails.b.optString("packageName"))) {
                                                    bundle.putString("skuPackageName", launchDetails.b.optString("packageName"));
                                                    hasPackageName = 1;
                                                } else {
                                                    hasPackageName = 0;
                                                }
                                                if (!TextUtils.isEmpty(null)) {
                                                    bundle.putString("accountName", null);
                                                }
                                                // A null intent is only logged, and the request goes
                                                // on. With a PROXY_PACKAGE extra, its name is sent
                                                // with that package's versionName. If the package
                                                // manager cannot find it, the version is sent as
                                                // "package not found".
                                                Intent intent = purchasePremActivity.getIntent();
                                                if (intent == null) {
                                                    o_2.e("BillingClient", "Activity's intent is null.");
                                                } else if (!TextUtils.isEmpty(intent.getStringExtra("PROXY_PACKAGE"))) {
                                                    String proxyPackage = intent.getStringExtra("PROXY_PACKAGE");
                                                    bundle.putString("proxyPackage", proxyPackage);
                                                    try {
                                                        bundle.putString("proxyPackageVersion", billingClient.e.getPackageManager().getPackageInfo(proxyPackage, 0).versionName);
                                                    } catch (PackageManager.NameNotFoundException unused) {
                                                        bundle.putString("proxyPackageVersion", "package not found");
                                                    }
                                                }
                                                // The API version passed to t_2 is the first that
                                                // applies: 17 when p is set and products exist, 15
                                                // when n is set and a package name was written, 9
                                                // when l is set, otherwise 6. Example: p false, n
                                                // true and a package name present gives 15. p false,
                                                // n false and l true gives 9.
                                                int apiVersion = billingClient.p && !productParamsList.isEmpty() ? 17 : billingClient.n && hasPackageName != 0 ? 15 : billingClient.l ? 9 : 6;
                                                callable = new k3.t_2(billingClient, apiVersion, productId, productType, flowParams, bundle);
                                            } else {
                                                callable = new k3.s_2(billingClient, productId, productType, 2);
                                            }
                                            // h receives the callable, 5000 ms and the handler.
                                            // The get below also waits at most 5000 ms for the
                                            // response bundle.
                                            Future future = billingClient.h(callable, 5000L, null, handler);
                                            Exception timeoutException;
                                            try {
                                                try {
                                                    Bundle response = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
                                                    // A non-zero response code becomes a result holding
                                                    // that code and the debug message. It is reported
                                                    // with first argument 3 and posted unless the thread
                                                    // was interrupted, and no activity is started.
                                                    int responseCode = o_2.a(response, "BillingClient");
                                                    String debugMessage = o_2.c(response, "BillingClient");
                                                    if (responseCode != 0) {
                                                        o_2.e("BillingClient", "Unable to buy item, Error response code: " + responseCode);
                                                        k3.h_2 resultBuilder = k3.h_2.b();
                                                        resultBuilder.b = responseCode;
                                                        resultBuilder.c = debugMessage;
                                                        k3.h_2 errorResult = resultBuilder.a();
                                                        billingClient.f.i(h0_2.k(3, 2, errorResult));
                                                        if (Thread.interrupted()) {
                                                            return;
                                                        }
                                                        handler.post(new androidx.appcompat.widget.j_2(billingClient, errorResult, 18));
                                                        return;
                                                    }
                                                    // On code 0, the BUY_INTENT PendingIntent from the
                                                    // response goes into an intent for
                                                    // ProxyBillingActivity, which the purchase activity
                                                    // then starts.
                                                    Intent buyIntent = new Intent(purchasePremActivity, (Class<?>) ProxyBillingActivity.class);
                                                    buyIntent.putExtra("BUY_INTENT", (PendingIntent) response.getParcelable("BUY_INTENT"));
                                                    purchasePremActivity.startActivity(buyIntent);
                                                    return;
                                                } catch (TimeoutException e) {
                                                    timeoutException = e;
                                                } catch (CancellationException e) {
                                                    timeoutException = e;
                                                }
                                            } catch (Exception e) {
                                                o_2.f("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
                                                billingClient.f.i(h0_2.k(5, 2, k3.p_2.j));
                                                if (!Thread.interrupted()) {
                                                    handler.post(new androidx.appcompat.widget.j_2(billingClient, k3.p_2.j, 18));
                                                }
                                                return;
                                            }
                                            o_2.f("BillingClient", "Time out while launching billing flow. Try to reconnect", timeoutException);
                                            billingClient.f.i(h0_2.k(4, 2, k3.p_2.k));
                                            if (!Thread.interrupted()) {
                                                handler.post(new androidx.appcompat.widget.j_2(billingClient, k3.p_2.k, 18));
                                            }
                                        }
                                    } else {
                                        o_2.e("BillingClient", "Current client doesn't support multi-item purchases.");
                                        billingClient.f.i(h0_2.k(19, 2, k3.p_2.m));
                                        if (!Thread.interrupted()) {
                                            handler.post(new androidx.appcompat.widget.j_2(billingClient, k3.p_2.m, 18));
                                        }
                                    }
                                } else {
                                    o_2.e("BillingClient", "Current client doesn't support extra params for buy intent.");
                                    billingClient.f.i(h0_2.k(18, 2, k3.p_2.f));
                                    if (!Thread.interrupted()) {
                                        handler.post(new androidx.appcompat.widget.j_2(billingClient, k3.p_2.f, 18));
                                    }
                                }
                            } else {
                                o_2.e("BillingClient", "Current client doesn't support subscriptions.");
                                billingClient.f.i(h0_2.k(9, 2, k3.p_2.l));
                                if (!Thread.interrupted()) {
                                    handler.post(new androidx.appcompat.widget.j_2(billingClient, k3.p_2.l, 18));
                                }
                            }
                        }
