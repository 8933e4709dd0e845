/*
 * Wraps an h_2 delegate for a SemaphoreImpl waiter and passes most calls through unchanged. Only
 * the two resume paths, o and p, add work: each resumes the delegate with x_2.a whatever obj is,
 * attaches a ResumeAction bound to this semaphore, and writes this waiter's token into the
 * semaphore through SemaphoreImpl.waiterUpdater.
 */
package kotlinx.semaphore;

import dh.c_2;

import oh.g_2;
import oh.h_2;
import oh.t_2;
import oh.w1_2;

import rg.x_2;

import th.s_2;

import ug.j_2;

import app.camera2.a_2;

public final class SemaphoreWaiter implements g_2, w1_2 {
    public final h_2 delegate;
    public final Object token;
    public final SemaphoreImpl semaphore;

    public SemaphoreWaiter(SemaphoreImpl semaphore, h_2 delegate, Object token) {
        this.semaphore = semaphore;
        this.delegate = delegate;
        this.token = token;
    }

    @Override
    public final void b(s_2 segment, int i) {
        this.delegate.b(segment, i);
    }

    @Override
    public final j_2 e() {
        return this.delegate.e;
    }

    @Override
    public final void g(Object obj) {
        this.delegate.g(obj);
    }

    @Override
    public final boolean h(Throwable th) {
        return this.delegate.h(th);
    }

    @Override
    public final void i(t_2 completionState) {
        this.delegate.i(completionState);
    }

    @Override
    public final void o(Object obj, c_2 callback) {
        x_2 unitValue = x_2.a;
        // The token is written before delegate.o is called, so this write always comes before the
        // resume.
        SemaphoreImpl.waiterUpdater.set(this.semaphore, this.token);
        this.delegate.o(unitValue, new ResumeAction(this.semaphore, this, 0));
    }

    @Override
    public final a_2 p(Object obj, c_2 callback) {
        SemaphoreImpl semaphore = this.semaphore;
        // Here the token is written only after delegate.p returns a non-null result, so a null
        // leaves the semaphore's stored token as it was; obj must be an x_2, or the cast throws.
        a_2 p = this.delegate.p((x_2) obj, new ResumeAction(semaphore, this, 1));
        if (p != null) {
            SemaphoreImpl.waiterUpdater.set(semaphore, this.token);
        }
        return p;
    }

    @Override
    public final void t(Object obj) {
        this.delegate.t(obj);
    }
}
