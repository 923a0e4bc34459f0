/*
 * A GoogleApi client for the "AppSet.API" that checks Google Play services before issuing a read
 * call. The static block builds API once, from an AppSetClientBuilder and a fresh ClientKey, and
 * the constructor binds it with no options and default settings. a() returns a p5.h_2 either from
 * doRead on a built TaskApiCall or from aa.i_2.q with an ApiException.
 */
package appset;

import android.content.Context;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;

public final class AppSetClient extends GoogleApi implements b5.a_2 {

    public static final Api API;
    public final Context context;
    public final GoogleApiAvailabilityLight availability;

    static {
        Api.AbstractClientBuilder abstractClientBuilder = new AppSetClientBuilder();
        Api.ClientKey clientKey = new Api.ClientKey<>();
        API = new Api<>("AppSet.API", abstractClientBuilder, clientKey);
    }

    public AppSetClient(Context context, GoogleApiAvailabilityLight availability) {
        super(context, API, Api.ApiOptions.NO_OPTIONS, GoogleApi.Settings.DEFAULT_SETTINGS);
        this.context = context;
        this.availability = availability;
    }

    @Override
    public final p5.h_2 a() {
        // A result of 0 is ConnectionResult.SUCCESS for minimum version 212800000; any other
        // result skips Play services and wraps Status 17 in an ApiException.
        if (availability.isGooglePlayServicesAvailable(context, 212800000) == 0) {
            TaskApiCall.Builder builder = TaskApiCall.builder();
            ActionHandler call = new ActionHandler(0, this);
            // Automatic resolution of missing b5.e_2.a features is turned off for this call.
            builder.setFeatures(b5.e_2.a).run(call).setAutoResolveMissingFeatures(false).setMethodKey(27601);
            return doRead(builder.build());
        } else {
            return aa.i_2.q(new ApiException(new Status(17)));
        }
    }
}
