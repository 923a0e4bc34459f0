/*
 * Stand-in for the component of Google's User Messaging Platform that hands out the consent
 * information, which is not served here.
 */
package app.ads;

import android.content.Context;

import java.util.function.Supplier;

public final class ConsentComponent {
    private static ConsentComponent instance;

    public final Supplier<ConsentInfo> consentProvider;

    private ConsentComponent() {
        ConsentInfo info = new ConsentInfo();
        this.consentProvider = () -> info;
    }

    public static synchronized ConsentComponent getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentComponent();
        }
        return instance;
    }
}
