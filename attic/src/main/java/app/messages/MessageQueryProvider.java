/*
 * Creates MessageRowMapper instances over messages_tbl from a q4_2 and a QueryStatement given at
 * construction, carrying the variant into the mapper so it picks the matching branch of its cursor
 * mapping. The database handed to the mapper is the u field of q4_2, cast to RoomDatabase.
 */
package app.messages;

import androidx.appcompat.widget.q4_2;

import com.google.android.gms.internal.measurement.n4_2;

import storage.QueryStatement;
import storage.RoomDatabase;

public final class MessageQueryProvider extends n4_2 {
    public final q4_2 database;
    public final QueryStatement sessionInfo;
    public final int variant;

    public MessageQueryProvider(q4_2 database, QueryStatement queryStatement, int i) {
        super();
        this.variant = i;
        this.database = database;
        this.sessionInfo = queryStatement;
    }

    /**
     * Builds a new mapper on each call; variants 0 and 1 pass through unchanged and every other
     * value becomes 2, which lands in the mapper's default branch.
     */
    public final MessageRowMapper buildCursorMapper() {
        QueryStatement queryStatement = this.sessionInfo;
        int i = this.variant;
        q4_2 database = this.database;
        switch (i) {
            case 0:
                return new MessageRowMapper((RoomDatabase) database.u, queryStatement, new String[]{"messages_tbl"}, 0);
            case 1:
                return new MessageRowMapper((RoomDatabase) database.u, queryStatement, new String[]{"messages_tbl"}, 1);
            default:
                return new MessageRowMapper((RoomDatabase) database.u, queryStatement, new String[]{"messages_tbl"}, 2);
        }
    }

    @Override // com.google.android.gms.internal.measurement.n4_2
    public final MessageRowMapper b() {
        // All branches call buildCursorMapper, so the variant only matters there.
        switch (this.variant) {
            case 0:
                return buildCursorMapper();
            case 1:
                return buildCursorMapper();
            default:
                return buildCursorMapper();
        }
    }
}
