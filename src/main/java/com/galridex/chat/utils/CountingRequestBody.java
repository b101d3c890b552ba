/*
 * Wraps another OkHttp RequestBody so that upload progress can be reported. writeTo places a
 * CountingSink between the delegate and the real sink; each chunk that passes through adds its
 * size to a running total, which goes to the listener together with contentLength(). The content
 * type and length come from the delegate unchanged.
 */
package com.galridex.chat.utils;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports to the listener how many of its bytes have been written, as
 * they are sent.
 */
public class CountingRequestBody extends RequestBody {

    public interface Listener {
        void onRequestProgress(long bytesWritten, long contentLength);
    }

    private final RequestBody delegate;
    private final Listener listener;

    public CountingRequestBody(RequestBody delegate, Listener listener) {
        this.delegate = delegate;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public long contentLength() {
        try {
            return delegate.contentLength();
        } catch (IOException e) {
            // A length that cannot be read is reported as -1, OkHttp's value for an unknown
            // length, and the listener receives that same -1.
            return -1;
        }
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink bufferedSink = Okio.buffer(new CountingSink(sink));
        delegate.writeTo(bufferedSink);
        // The flush pushes the last buffered bytes through CountingSink, so the final callback
        // carries the whole total.
        bufferedSink.flush();
    }

    private final class CountingSink extends ForwardingSink {

        /**
         * Grows across all writes of one writeTo. Each writeTo makes a new CountingSink, so
         * writing the body again starts counting from 0.
         */
        private long bytesWritten = 0;

        CountingSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            super.write(source, byteCount);
            bytesWritten += byteCount;
            listener.onRequestProgress(bytesWritten, contentLength());
        }
    }
}
