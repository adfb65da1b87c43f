/*
 * Encodes NV21 preview frames to H.264 with MediaCodec and writes them through MediaMuxer into an
 * MP4 named after the current time in milliseconds, inside the output folder. Calls must come in
 * order: setFrameSize and setRotated, then startEncoding, which configures the codec at that size,
 * then encodeFrame once per frame, then complete. Each encodeFrame feeds one input buffer and
 * drains what output is ready. The muxer starts only when the encoder reports its output format,
 * and track stays -1 until then. complete ends the stream, releases both objects, deletes a file
 * that never got a track and notifies the listener.
 */
package video;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

import logging.Logger2;

/**
 * Records preview frames (NV21) of one session into an H.264 MP4 file in the output folder.
 */
public final class FrameEncoder {

    /**
     * Told once per file, with the mode complete() was given and the file's path.
     */
    public interface Listener {
        void onEncoded(int mode, String path);
    }

    private static final String MIME = "video/avc";
    /**
     * Microseconds to wait for a codec buffer, so 10 ms per dequeue call.
     */
    private static final long TIMEOUT_US = 10000;

    private final boolean videoEnabled;
    private final File file;
    private int width;
    private int height;
    private boolean rotated;
    private int orientationHint;
    private MediaCodec codec;
    private MediaMuxer muxer;
    /**
     * Stays -1 until drain has added the track and started the muxer; complete also reads it to
     * decide whether anything was recorded.
     */
    private int track = -1;
    /**
     * Running sum of the frame delays in microseconds: delays of 33 and 33 ms give timestamps
     * 33000 and 66000.
     */
    private long presentationUs;
    private Listener listener;
    private int mode;
    private boolean completed;

    public FrameEncoder(Context context, boolean videoEnabled, String outputDir) {
        this.videoEnabled = videoEnabled;
        File dir = new File(outputDir);
        dir.mkdirs();
        file = new File(dir, System.currentTimeMillis() + ".mp4");
    }

    /** Takes the size as displayed; the frames come as the sensor gives them, landscape. */
    public void setFrameSize(int width, int height) {
        // Forces landscape order, so a displayed 480x640 becomes width 640, height 480, which is
        // the order the encoder and the Y-plane size below use.
        this.width = Math.max(width, height);
        this.height = Math.min(width, height);
    }

    public void setRotated(boolean rotated) {
        this.rotated = rotated;
    }

    public void startEncoding(Listener listener) {
        this.listener = listener;
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
            format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
            // Two bits per pixel per second, for example 640 * 480 * 2 = 614400 bit/s.
            format.setInteger(MediaFormat.KEY_BIT_RATE, width * height * 2);
            format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
            // One key frame every second.
            format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            codec = MediaCodec.createEncoderByType(MIME);
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            muxer = new MediaMuxer(file.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException | RuntimeException e) {
            Logger2.error(e);
            // Leaves codec null, so later encodeFrame calls return at once and complete deletes
            // the unrecorded file.
            release();
        }
    }

    /**
     * frameDelayMs is the time since the previous frame. A file from a front camera held upright
     * is marked as turned by 270 degrees.
     */
    public void encodeFrame(byte[] nv21, long frameDelayMs, int cameraFacing, boolean portrait) {
        if (codec == null || completed)
            return;
        // Only set while no track exists, because drain hands it to the muxer just before
        // muxer.start(); later changes would have no effect.
        if (track < 0)
            orientationHint = rotated ? 90 : portrait && cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 0;
        int index = codec.dequeueInputBuffer(TIMEOUT_US);
        if (index >= 0) {
            ByteBuffer input = codec.getInputBuffer(index);
            input.clear();
            int ySize = width * height;
            // Copies at most one full frame (640x480: 307200 luma bytes plus 153600 chroma bytes =
            // 460800), capped further by the array and the buffer space.
            int size = Math.min(Math.min(nv21.length, ySize * 3 / 2), input.remaining());
            input.put(nv21, 0, Math.min(ySize, size));
            // NV21 keeps chroma as V,U pairs; the encoder takes U,V (NV12).
            for (int i = ySize; i + 1 < size; i += 2) {
                input.put(nv21[i + 1]);
                input.put(nv21[i]);
            }
            presentationUs += frameDelayMs * 1000;
            codec.queueInputBuffer(index, 0, input.position(), presentationUs, 0);
        }
        // Non-blocking drain: it returns as soon as no output is ready within the timeout.
        drain(false);
    }

    private void drain(boolean endOfStream) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            int index = codec.dequeueOutputBuffer(info, TIMEOUT_US);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // At end of stream the loop keeps waiting until the buffer flagged END_OF_STREAM
                // comes out.
                if (!endOfStream)
                    return;
            } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // setOrientationHint and addTrack are accepted only before muxer.start(), so they
                // happen here in this order.
                muxer.setOrientationHint(orientationHint);
                track = muxer.addTrack(codec.getOutputFormat());
                muxer.start();
            } else if (index >= 0) {
                // Output from before the track exists is released without being written;
                // codec-config buffers are skipped because the format passed to addTrack already
                // carries them.
                if (track >= 0 && info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0)
                    muxer.writeSampleData(track, codec.getOutputBuffer(index), info);
                codec.releaseOutputBuffer(index, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
                    return;
            }
        }
    }

    /**
     * Ends the file and tells the listener; later calls do nothing. A file without frames is
     * deleted.
     */
    public void complete(int mode) {
        if (completed)
            return;
        completed = true;
        this.mode = mode;
        try {
            // With no track the encoder produced no output, so end of stream is not queued or
            // drained.
            if (codec != null && track >= 0) {
                int index = codec.dequeueInputBuffer(TIMEOUT_US);
                if (index >= 0)
                    codec.queueInputBuffer(index, 0, 0, presentationUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                drain(true);
            }
        } catch (RuntimeException e) {
            Logger2.error(e);
        }
        // Read before release(), which resets track to -1.
        boolean recorded = track >= 0;
        release();
        if (!recorded)
            file.delete();
        // The listener is told even when the file was deleted, with the same path.
        if (listener != null)
            listener.onEncoded(mode, file.getPath());
    }

    private void release() {
        try {
            if (codec != null) {
                codec.stop();
                codec.release();
            }
            if (muxer != null) {
                // The muxer is stopped only when drain has started it.
                if (track >= 0)
                    muxer.stop();
                muxer.release();
            }
        } catch (RuntimeException e) {
            Logger2.error(e);
        }
        // These are cleared even if stop or release threw, so the object ends inactive either way.
        codec = null;
        muxer = null;
        track = -1;
    }

    /**
     * The mode the recording was completed with (0 default, 1 aborted).
     */
    public int getMode() {
        return mode;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }
}
