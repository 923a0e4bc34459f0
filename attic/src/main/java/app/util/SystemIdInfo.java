/*
 * Immutable value tying a work spec id and generation to a system id. Equality checks all three
 * fields and the hash combines the same three, so equal instances hash alike and can act as map
 * keys or set members.
 */
package app.util;

import checks.Validator;

public final class SystemIdInfo {
    public final String workSpecId;
    public final int generation;
    public final int systemId;

    /**
     * The id is checked before assignment, so hashCode can call workSpecId.hashCode() without a
     * null test.
     */
    public SystemIdInfo(String workSpecId, int generation, int systemId) {
        Validator.checkNotNullParameter(workSpecId, "workSpecId");
        this.workSpecId = workSpecId;
        this.generation = generation;
        this.systemId = systemId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SystemIdInfo)) {
            return false;
        }
        SystemIdInfo systemIdInfo = (SystemIdInfo) obj;
        String str = systemIdInfo.workSpecId;
        String str2 = workSpecId;
        if (!Validator.areEqual(str2, str)) {
            return false;
        }
        if (generation != systemIdInfo.generation) {
            return false;
        }
        return systemId == systemIdInfo.systemId;
    }

    @Override
    public final int hashCode() {
        // Int math wraps on overflow; e.g. id hash h, generation 2, systemId 5 gives (h*31+2)*31+5
        // = 961h+67.
        return (((workSpecId.hashCode() * 31) + generation) * 31) + systemId;
    }

    @Override
    public final String toString() {
        return "SystemIdInfo(workSpecId=" + workSpecId + ", generation=" + generation + ", systemId=" + systemId + ')';
    }
}
