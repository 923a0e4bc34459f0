// Room-generated DAO code (delete by id, insert) inlined in MessageWriteTask.runWrite; replaced
// there by ChatDatabase.deleteById and ChatDatabase.insert. Not built.
import androidx.appcompat.widget.q4_2;
import l.d_2;
import t1.y_2;
import y1.h_2;

                    /**
                     * database is cast to q4_2 again for each write, and its fields are cast at
                     * every use.
                     */
                    q4_2 dao = (q4_2) this.database;
                    ((y_2) dao.u).b();
                    /**
                     * The statement obtained here is passed back through q in the outer finally
                     * once the inner try ends, whatever its outcome.
                     */
                    h_2 statement = ((d_2) dao.w).c();
                    // The id fills the statement's single parameter, at index 1.
                    statement.y(1, id);
                    // The outer finally hands the statement back through q even if m, p or l
                    // throws.
                    try {
                        ((y_2) dao.u).c();
                        try {
                            // p runs only when m returns normally, while l runs in either case.
                            statement.m();
                            ((y_2) dao.u).p();
                        } finally {
                            ((y_2) dao.u).l();
                        }
                    } finally {
                        ((d_2) dao.w).q(statement);
                    }

                    /**
                     * The insert uses the same b, c, p and l sequence as the delete, but has no
                     * statement to hand back, and B receives the entry.
                     */
                    q4_2 dao = (q4_2) this.database;
                    ((y_2) dao.u).b();
                    ((y_2) dao.u).c();
                    // l sits in finally so that it runs after B whether or not B throws.
                    try {
                        ((t1.e_2) dao.v).B(entry);
                        ((y_2) dao.u).p();
                    } finally {
                        ((y_2) dao.u).l();
                    }
