/*
 * Shared delete statement for the given database whose SQL text is fixed by queryType at
 * construction. Case 0 matches id plus generation, case 1 matches only the id, and any other value
 * targets worktag instead.
 */
package app.util;

import core.SharedSqlStatement;

import room.RoomDatabase;

public final class SystemIdInfoDeleteStatement extends SharedSqlStatement {

    public final Object target;

    public final int queryType;

    public SystemIdInfoDeleteStatement(Object target, RoomDatabase database, int queryType) {
        super(database);
        this.queryType = queryType;
        this.target = target;
    }

    // queryType picks which delete statement this instance runs
    @Override
    public final String createQuery() {
        switch (queryType) {
            case 0:
                return "DELETE FROM SystemIdInfo where work_spec_id=? AND generation=?";
            case 1:
                return "DELETE FROM SystemIdInfo where work_spec_id=?";
            default:
                // Every queryType other than 0 or 1, negatives included, lands here.
                return "DELETE FROM worktag WHERE work_spec_id=?";
        }
    }

}
