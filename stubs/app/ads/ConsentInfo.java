/*
 * Stand-in for the consent information of Google's User Messaging Platform, which is not served
 * here. With no consent service to ask, nothing stands in the way of an ad request.
 */
package app.ads;

public final class ConsentInfo {
    /**
     * Always true here, unlike the User Messaging Platform, where this depends on the consent
     * status.
     */
    public boolean canRequestAds() {
        return true;
    }
}
