/*
 * Links one observer to its tables and turns an invalidation report, given either as table ids or
 * as table names, into a set of this observer's own table names. The observer is called only when
 * that set is non-empty. Each notify method takes a fast path for a single table, reusing a value
 * computed once in the constructor, and builds a fresh collection when there are several tables.
 */
package app.functions;

import java.util.Set;

public final class ObserverWrapper {
    public final InvalidationObserver observer;
    /**
     * tableIds[i] and tableNames[i] describe the same table; the two arrays are walked in
     * lockstep.
     */
    public final int[] tableIds;
    public final String[] tableNames;
    public final Set singleTableSet;

    public ObserverWrapper(InvalidationObserver observer, int[] tableIds, String[] tableNames) {
        Set singleton;
        this.observer = observer;
        this.tableIds = tableIds;
        this.tableNames = tableNames;
        if (!(tableNames.length == 0)) {
            // Computed once from the first name and reused on every single-table match, so no new
            // collection is built per notification.
            singleton = w8.g_2.v(tableNames[0]);
        } else {
            singleton = sg.u_2.a;
        }
        this.singleTableSet = singleton;
        // Unequal array lengths throw IllegalStateException.
        if (!(tableIds.length == tableNames.length)) {
            throw new IllegalStateException("Check failed.".toString());
        }
    }

    public final void notifyByTableIds(Set invalidatedTablesIds) {
        com.google.android.gms.internal.play_billing.c_2.j("invalidatedTablesIds", invalidatedTablesIds);
        int[] ids = this.tableIds;
        int length = ids.length;
        Set invalidated = sg.u_2.a;
        if (length != 0) {
            if (length != 1) {
                tg.i_2 names = new tg.i_2();
                int position = 0;
                int nameIndex = 0;
                while (true) {
                    int idCount = ids.length;
                    if (position >= idCount) {
                        break;
                    }
                    // Example: ids {3, 7, 9}, names {"a", "b", "c"} and invalidated ids {7, 9}
                    // collect "b" and "c".
                    int id = ids[position];
                    int nextNameIndex = nameIndex + 1;
                    // Ids are boxed because the incoming set holds Integer values.
                    if (invalidatedTablesIds.contains(Integer.valueOf(id))) {
                        names.add(this.tableNames[nameIndex]);
                    }
                    position++;
                    nameIndex = nextNameIndex;
                }
                invalidated = w8.g_2.i(names);
            } else if (invalidatedTablesIds.contains(Integer.valueOf(ids[0]))) {
                invalidated = this.singleTableSet;
            }
        }
        if (!invalidated.isEmpty()) {
            this.observer.onInvalidated(invalidated);
        }
    }

    public final void notifyByTableNames(String[] tables) {
        String[] names = this.tableNames;
        int length = names.length;
        Set invalidated = sg.u_2.a;
        if (length != 0) {
            boolean found = false;
            if (length != 1) {
                tg.i_2 matches = new tg.i_2();
                // Every caller table is compared with every own name, and the own name is what
                // gets reported, not the caller's spelling.
                for (String table : tables) {
                    for (String name : names) {
                        if (mh.l_2.C(name, table, true)) {
                            matches.add(name);
                        }
                    }
                }
                invalidated = w8.g_2.i(matches);
            } else {
                int tableCount = tables.length;
                int i = 0;
                while (true) {
                    if (i >= tableCount) {
                        break;
                    } else if (mh.l_2.C(tables[i], names[0], true)) {
                        found = true;
                        break;
                    } else {
                        i++;
                    }
                }
                if (found) {
                    invalidated = this.singleTableSet;
                }
            }
        }
        if (!invalidated.isEmpty()) {
            this.observer.onInvalidated(invalidated);
        }
    }
}
