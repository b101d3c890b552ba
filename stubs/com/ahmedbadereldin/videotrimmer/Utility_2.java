/*
 * Remuxes the samples of every track of src from startMs to endMs into an mp4 at dst, with no
 * re-encoding. The seek goes to the sync sample at or before startMs, so earlier samples get a
 * presentation time clamped to 0.
 */
package com.ahmedbadereldin.videotrimmer;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.net.Uri;

import com.ahmedbadereldin.videotrimmer.customVideoViews.OnVideoTrimListener;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

/* Stands in for the video trimmer library com.ahmedbadereldin:videotrimmer (JitPack only, not served). */
public final class Utility_2 {

    private Utility_2() {
    }

    /**
     * Copies the samples between startMs and endMs of every track of src into an mp4 at dst and
     * hands dst to the listener.
     */
    public static void startTrim(Context context, File src, String dst, int startMs, int endMs,
                                 OnVideoTrimListener listener) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        extractor.setDataSource(src.getAbsolutePath());
        MediaMuxer muxer = new MediaMuxer(dst, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        int tracks = extractor.getTrackCount();
        int[] index = new int[tracks];
        int bufferSize = 1 << 20;
        for (int i = 0; i < tracks; i++) {
            MediaFormat format = extractor.getTrackFormat(i);
            extractor.selectTrack(i);
            index[i] = muxer.addTrack(format);
            if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                bufferSize = Math.max(bufferSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
            }
        }
        ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        extractor.seekTo(startMs * 1000L, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
        muxer.start();
        while (true) {
            info.size = extractor.readSampleData(buffer, 0);
            if (info.size < 0 || extractor.getSampleTime() > endMs * 1000L) break;
            info.offset = 0;
            info.presentationTimeUs = Math.max(0, extractor.getSampleTime() - startMs * 1000L);
            info.flags = extractor.getSampleFlags();
            muxer.writeSampleData(index[extractor.getSampleTrackIndex()], buffer, info);
            extractor.advance();
        }
        muxer.stop();
        muxer.release();
        extractor.release();
        listener.getResult(Uri.fromFile(new File(dst)));
    }
}
