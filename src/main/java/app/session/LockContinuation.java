/*
 * Holds the local state of a suspended DependencyRegistry.collectSubscribers call. The label field
 * records the point at which that call resumes. When m is called, it stores the resumed value,
 * sets the sign bit of label, and calls collectSubscribers again with this same object.
 */
package app.session;

import java.util.Iterator;
import java.util.Map;

import ug.e_2;

import kotlinx.semaphore.a_2;

import app.coroutine.c_2;

public final class LockContinuation extends c_2 {
    public Object argument;
    public Iterator iterator;
    public Map subscribers;
    public a_2 mutex;
    public Map dependencies;
    public ShareConfig dependency;
    public Object current;
    public final DependencyRegistry owner;
    public int label;

    public LockContinuation(DependencyRegistry owner, e_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object m(Object obj) {
        this.argument = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.collectSubscribers(this);
    }
}
