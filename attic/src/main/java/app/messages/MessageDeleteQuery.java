/*
 * Picks one of five fixed SQL statements against messages_tbl by the variant given at
 * construction, returning it from createSql for the SharedSqlStatement base to use with the
 * RoomDB.
 */
package app.messages;

import com.lorreTro.recoverimages.videos.WARoomDB.RoomDB;

import sql.SharedSqlStatement;

public final class MessageDeleteQuery extends SharedSqlStatement {
    public final int variant;

    public MessageDeleteQuery(RoomDB roomDB, int i) {
        super(roomDB);
        this.variant = i;
    }

    @Override // sql.SharedSqlStatement
    public final String createSql() {
        // Variant 2 binds counter first, then titletext; variant 1 matches with LIKE, so % and _
        // in the argument act as wildcards; any value outside 0 to 3 deletes every row.
        switch (this.variant) {
            case 0:
                return "delete from messages_tbl where id = ?";
            case 1:
                return "delete from messages_tbl where titletext like ?";
            case 2:
                return "UPDATE messages_tbl SET counter = ? WHERE titletext = ?";
            case 3:
                return "UPDATE messages_tbl SET counter = 0 WHERE titletext = ?";
            default:
                return "DELETE FROM messages_tbl";
        }
    }
}
