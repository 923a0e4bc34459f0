// Room-generated DAO code that DialogClickListener's clear-all case inlined, replaced there by one
// call of the message DAO's deleteAll. Not built.

import androidx.appcompat.widget.q4_2;

                /**
                 * settingsDao must be a q4_2, or this cast throws ClassCastException.
                 */
                q4_2 q4Dao = (q4_2) settingsActivity.settingsDao;

                ((t1.y_2) q4Dao.u).b();
                /**
                 * The statement taken from A by c goes back through q in the outer finally, even
                 * when the transaction steps throw.
                 */
                y1.h_2 stmt = ((l.d_2) q4Dao.A).c();
                try {
                    ((t1.y_2) q4Dao.u).c();
                    try {
                        // m runs between c and l on u. p is reached only if m returns without
                        // throwing, and l runs in every case.
                        stmt.m();
                        ((t1.y_2) q4Dao.u).p();
                    } finally {
                        ((t1.y_2) q4Dao.u).l();
                    }
                } finally {
                    ((l.d_2) q4Dao.A).q(stmt);
                }
