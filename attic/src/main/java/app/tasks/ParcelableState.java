/*
 * Holds a record made of a source id, a category, a ValueParcel, a timestamp, an enabled flag, a
 * label and three StateParcel values, two of them paired with times. It writes the record into a
 * Parcel in the SafeParcelable field-numbered format. Instances are rebuilt from a Parcel through
 * CREATOR. The copy constructor assigns every field by reference, so a copy shares its ValueParcel
 * and StateParcel objects with the source.
 */
package app.tasks;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class ParcelableState extends AbstractSafeParcelable {
    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ParcelableState> CREATOR = new android.support.v4.media.a_2(27);
    public String sourceId;
    public String category;
    public ValueParcel consent;
    public long timestamp;
    public boolean enabled;
    public String label;
    /**
     * firstState, secondTime and thirdState are final and set only in the constructors; the other
     * fields can be reassigned after construction.
     */
    public final StateParcel firstState;
    public long firstTime;
    public StateParcel secondState;
    public final long secondTime;
    public final StateParcel thirdState;

    /**
     * Each argument is stored in the field at the same position in the parameter list, with no
     * null checks or validation.
     */
    public ParcelableState(
            String mNamespace,
            String mOrigin,
            ValueParcel mValue,
            long mTimestamp,
            boolean mActive,
            String mTriggerId,
            StateParcel mTimedOutEvent,
            long mTriggerTimeout,
            StateParcel mTriggeredEvent,
            long mTriggeredTimestamp,
            StateParcel mExpiredEvent) {
        sourceId = mNamespace;
        category = mOrigin;
        consent = mValue;
        timestamp = mTimestamp;
        enabled = mActive;
        label = mTriggerId;
        firstState = mTimedOutEvent;
        firstTime = mTriggerTimeout;
        secondState = mTriggeredEvent;
        secondTime = mTriggeredTimestamp;
        thirdState = mExpiredEvent;
    }

    /**
     * Creates a copy of another instance.
     *
     * @param consentProperty the source for copying other properties.
     */
    public ParcelableState(ParcelableState consentProperty) {
        // A null source throws here before any field is read.
        Preconditions.checkNotNull(consentProperty);
        sourceId = consentProperty.sourceId;
        category = consentProperty.category;
        consent = consentProperty.consent;
        timestamp = consentProperty.timestamp;
        enabled = consentProperty.enabled;
        label = consentProperty.label;
        firstState = consentProperty.firstState;
        firstTime = consentProperty.firstTime;
        secondState = consentProperty.secondState;
        secondTime = consentProperty.secondTime;
        thirdState = consentProperty.thirdState;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        // The returned offset marks the header, so finishObjectHeader can record the object's
        // total length once every field is written; field ids run from 2 to 12 in declaration
        // order.
        int i = SafeParcelWriter.beginObjectHeader(out);
        // Passing false for writeNull means a null string or parcelable is left out of the Parcel
        // rather than written as an explicit null.
        SafeParcelWriter.writeString(out, 2, sourceId, false);
        SafeParcelWriter.writeString(out, 3, category, false);
        SafeParcelWriter.writeParcelable(out, 4, consent, flags, false);
        // Primitive fields such as this long and the boolean below are always written, since they
        // cannot be null.
        SafeParcelWriter.writeLong(out, 5, timestamp);
        SafeParcelWriter.writeBoolean(out, 6, enabled);
        SafeParcelWriter.writeString(out, 7, label, false);
        SafeParcelWriter.writeParcelable(out, 8, firstState, flags, false);
        SafeParcelWriter.writeLong(out, 9, firstTime);
        SafeParcelWriter.writeParcelable(out, 10, secondState, flags, false);
        SafeParcelWriter.writeLong(out, 11, secondTime);
        SafeParcelWriter.writeParcelable(out, 12, thirdState, flags, false);
        SafeParcelWriter.finishObjectHeader(out, i);
    }
}
