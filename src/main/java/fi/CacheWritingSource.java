package fi;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import ei.TlsUtil;

import ni.Buffer;
import ni.BufferedSink;
import ni.BufferedSinkImpl;
import ni.BufferedSource;
import ni.Source;
import ni.Timeout;

import s.CacheRequest;

/**
 * A {@link Source} that copies the bytes read from a {@link BufferedSource} into a
 * {@link BufferedSink}, aborting the {@link CacheRequest} when reading fails or the
 * remaining bytes cannot be discarded on close.
 */
public final class CacheWritingSource implements Source {

    public final BufferedSource source;
    public final CacheRequest cacheEditor;
    public final BufferedSink cacheSink;

    public boolean cacheDone;

    public CacheWritingSource(BufferedSource source,
                              CacheRequest cacheEditor,
                              BufferedSinkImpl cacheSink) {
        this.source = source;
        this.cacheEditor = cacheEditor;
        this.cacheSink = cacheSink;
    }

    @Override
    public long read(Buffer sink, long byteCount) {
        long bytesRead;
        try {
            bytesRead = source.read(sink, byteCount);
        } catch (Exception e) {
            // the source may throw IOException without declaring it
            if (e instanceof IOException) {
                // cacheDone ensures the cache entry is aborted or closed at most once.
                if (!cacheDone) {
                    cacheDone = true;
                    cacheEditor.abort();
                }
            }
            // The original exception always propagates.
            throw e;
        }

        if (bytesRead == -1) {
            if (!cacheDone) {
                cacheDone = true;
                cacheSink.close();
            }
            return -1;
        }
        // source.read appended bytesRead bytes to the end of sink, so they start at size -
        // bytesRead. For example, 10 bytes already held plus 4 read gives offset 10 and length 4.
        sink.copyTo(cacheSink.buffer(),
                sink.size - bytesRead, bytesRead);
        cacheSink.emitCompleteSegments();
        return bytesRead;
    }

    @Override
    public Timeout timeout() {
        return source.timeout();
    }

    @Override
    public void close() throws IOException {
        if (!cacheDone) {
            boolean discard = false;
            try {
                // Draining reads through this source, so drained bytes are still cached and end of
                // stream closes the sink. If draining does not succeed within 100 ms, the entry is
                // aborted.
                discard = TlsUtil.discard(this, 100, TimeUnit.MILLISECONDS);
            } catch (Exception e) {
                // only an IOException, which may be thrown undeclared, is ignored
                if (!(e instanceof IOException)) {
                    throw e;
                }
            }

            if (!discard) {
                cacheDone = true;
                cacheEditor.abort();
            }
        }
        source.close();
    }
}
