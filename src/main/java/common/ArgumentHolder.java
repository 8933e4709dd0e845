package common;

/**
 * Kind 23: the two arguments of MainActivity's startup SyncTask, the database (first) and the
 * database controller (second).
 */
public final class ArgumentHolder {
    public final int kind;
    public Object first;
    public Object second;

    public ArgumentHolder(int kind, Object first) {
        this.kind = kind;
        this.first = first;
    }
}
