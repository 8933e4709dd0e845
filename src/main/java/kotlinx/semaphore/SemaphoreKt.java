/*
 * Holds the semaphore's shared constants: four named marker objects, of which SemaphoreSegment
 * writes cancelled into its slots, and two integers, maxSpinCycles and segmentSize, fixed once in
 * the static initialiser.
 */
package kotlinx.semaphore;

import ni.s_2;

import app.camera2.a_2;

public abstract class SemaphoreKt {
    public static final a_2 broken;
    public static final a_2 cancelled;
    public static final int maxSpinCycles;
    public static final a_2 permit;
    public static final int segmentSize;
    public static final a_2 taken;

    static {
        maxSpinCycles = s_2.H("kotlinx.coroutines.semaphore.maxSpinCycles", 100, 0, 0, 12);
        permit = new a_2("PERMIT", 5);
        taken = new a_2("TAKEN", 5);
        broken = new a_2("BROKEN", 5);
        cancelled = new a_2("CANCELLED", 5);
        segmentSize = s_2.H("kotlinx.coroutines.semaphore.segmentSize", 16, 0, 0, 12);
    }
}
