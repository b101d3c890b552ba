package com.galridex.utils;

import java.io.FilterInputStream;
import java.io.InputStream;

/**
 * Class to Flush the data in InputStream
 */
public class FlushedInputStream extends FilterInputStream {
    /**
     * @param inputStream - {@link InputStream} to be flushed
     */
    public FlushedInputStream(InputStream inputStream) {
        super(inputStream);
    }

    /**
     * @param n - Bytes to be Skipped
     * @return - Bytes skipped
     */
    @Override
    public long skip(long n) {
        // The wrapped stream's skip may return 0 before end of stream. Reading one byte then
        // either makes progress or detects the end. Fewer than n bytes are skipped only at end of
        // stream.
        try {
            long totalBytesSkipped = 0L;
            while (totalBytesSkipped < n) {
                long bytesSkipped = in.skip(n - totalBytesSkipped);
                if (bytesSkipped == 0L) {
                    int b = read();
                    if (b < 0) {
                        break; // we reached EOF
                    } else {
                        bytesSkipped = 1; // we read one byte
                    }
                }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }catch (Exception e){
            // The IOException from read is rethrown unchanged even though skip does not declare
            // it.
            throw sneakyThrow(e);
        }
    }

    // Rethrows the checked IOException unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
