/*
 * Each segment owns an AtomicReferenceArray of segmentSize slots and reports that same size
 * through f(). g(i, …) marks slot i with the shared cancelled marker before calling the inherited
 * h().
 */
package kotlinx.semaphore;

import java.util.concurrent.atomic.AtomicReferenceArray;

import th.s_2;

import ug.j_2;

import app.camera2.a_2;

public final class SemaphoreSegment extends s_2 {
    public final AtomicReferenceArray slots;

    public SemaphoreSegment(long id, SemaphoreSegment previous, int i) {
        super(id, previous, i);
        this.slots = new AtomicReferenceArray(SemaphoreKt.segmentSize);
    }

    @Override
    public final int f() {
        return SemaphoreKt.segmentSize;
    }

    @Override
    public final void g(int i, j_2 context) {
        a_2 cancelled = SemaphoreKt.cancelled;
        this.slots.set(i, cancelled);
        h();
    }

    public final String toString() {
        return "SemaphoreSegment[id=" + this.c + ", hashCode=" + hashCode() + "]";
    }
}
