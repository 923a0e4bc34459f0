/*
 * Supplies the Api.Client behind AppSetClient.API. buildClient casts the options object to
 * NoOptions and returns a new b_2 built from the context, looper, client settings and both
 * connection listeners.
 */
package appset;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

import appset.b_2;

public final class AppSetClientBuilder extends Api.AbstractClientBuilder {
    public AppSetClientBuilder() {
    }

    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener onConnectionFailedListener) {
        // The cast succeeds because AppSetClient passes Api.ApiOptions.NO_OPTIONS; other options
        // would throw ClassCastException. The cast value is not used further.
        Api.ApiOptions.NoOptions noOptions = (Api.ApiOptions.NoOptions) obj;
        return new b_2(context, looper, clientSettings, connectionCallbacks, onConnectionFailedListener);
    }
}
