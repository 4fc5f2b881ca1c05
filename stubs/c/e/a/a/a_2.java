// Stand-in for the recorder library (not served): the one recorder. It records 16 kHz mono 16-bit PCM with
// android.media.AudioRecord on a worker thread into a WAV file in the chosen folder; listeners run on the main thread.
package c.e.a.a;

import android.app.Application;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.zlw.main.recorderlib.recorder.RecordConfig;
import com.zlw.main.recorderlib.recorder.RecordHelper.RecordState;
import com.zlw.main.recorderlib.recorder.a.b_2;
import com.zlw.main.recorderlib.recorder.a.c_2;
import com.zlw.main.recorderlib.recorder.a.d_2;
import com.zlw.main.recorderlib.recorder.a.e;
import com.zlw.main.recorderlib.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

public class a_2 {
    private static final int RATE = 16000;
    private static final a_2 INSTANCE = new a_2();
    private volatile e stateListener; private volatile d_2 soundListener;
    private volatile c_2 resultListener; private volatile b_2 dataListener;
    private RecordConfig.RecordFormat format = RecordConfig.RecordFormat.WAV;
    private String dir = "";
    private volatile boolean recording;
    private Thread worker;

    public static a_2 c() { return INSTANCE; }
    /**
     * The Application argument is ignored here, and only the log switch takes effect. The library
     * keeps that Application as its context.
     */
    public void d(Application app, boolean showLog) { Logger.enabled = showLog; }
    public void a(RecordConfig.RecordFormat f) { format = f; }
    public void b(String folder) { dir = folder; }
    public void h(e l) { stateListener = l; }     // states and errors
    public void g(d_2 l) { soundListener = l; }   // level (dB) of each chunk
    public void f(c_2 l) { resultListener = l; }  // the finished file
    public void e(b_2 l) { dataListener = l; }    // raw PCM of each chunk

    /** Starts recording into dir/record_<time>.wav; ignored while a recording is still running or being finished. */
    public synchronized void i() {
        if (worker != null && worker.isAlive()) return;
        File folder = new File(dir);
        folder.mkdirs();
        final File file = new File(folder, "record_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US)
                .format(new Date()) + "." + format.name().toLowerCase(Locale.US));
        final int size = RATE / 25 * 2; // 40 ms of samples per read
        int min = AudioRecord.getMinBufferSize(RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final RandomAccessFile out;
        try {
            out = new RandomAccessFile(file, "rw");
            out.setLength(0);
            out.write(new byte[44]); // header, filled in on stop
        } catch (IOException ex) {
            fail("cannot write " + file + ": " + ex.getMessage());
            return;
        }
        final AudioRecord rec = new AudioRecord(MediaRecorder.AudioSource.MIC, RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(min, size * 2));
        if (rec.getState() != AudioRecord.STATE_INITIALIZED) {
            rec.release(); close(out); file.delete();
            fail("AudioRecord not initialised");
            return;
        }
        rec.startRecording();
        recording = true;
        state(RecordState.RECORDING);
        worker = new Thread(() -> run(rec, out, file, size), "recorder");
        worker.start();
    }

    /** Stops recording; the worker then completes the file and hands it to the result listener. */
    public synchronized void j() {
        if (!recording) return;
        recording = false;
        state(RecordState.STOP);
    }

    private void run(AudioRecord rec, RandomAccessFile out, final File file, int size) {
        byte[] buf = new byte[size];
        long bytes = 0, t0 = System.nanoTime();
        String error = null;
        try {
            while (recording) {
                int n = rec.read(buf, 0, buf.length);
                if (n < 0) { error = "AudioRecord.read returned " + n; break; }
                out.write(buf, 0, n);
                bytes += n;
                final byte[] chunk = Arrays.copyOf(buf, n);
                final int db = level(chunk);
                post(() -> {
                    if (dataListener != null) dataListener.a(chunk);
                    if (soundListener != null) soundListener.a(db);
                });
                // Keep to real time where read() does not block (no audio device).
                long ahead = bytes * 1000 / (RATE * 2) - (System.nanoTime() - t0) / 1000000;
                if (ahead > 0) Thread.sleep(ahead);
            }
            rec.stop();
            ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            h.put("RIFF".getBytes("US-ASCII")).putInt((int) (36 + bytes)).put("WAVEfmt ".getBytes("US-ASCII"))
                    .putInt(16).putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2)
                    .putShort((short) 2).putShort((short) 16).put("data".getBytes("US-ASCII")).putInt((int) bytes);
            out.seek(0);
            out.write(h.array());
        } catch (IOException | InterruptedException | IllegalStateException ex) {
            error = ex.toString();
        } finally {
            rec.release();
            close(out);
            recording = false;
        }
        if (error != null) { fail(error); return; }
        post(() -> { if (resultListener != null) resultListener.a(file); });
        state(RecordState.FINISH);
    }

    private static int level(byte[] pcm) {
        double sum = 0;
        for (int k = 0; k + 1 < pcm.length; k += 2) {
            int s = (short) ((pcm[k] & 0xff) | (pcm[k + 1] << 8));
            sum += (double) s * s;
        }
        double rms = Math.sqrt(sum / Math.max(1, pcm.length / 2));
        return rms > 1 ? (int) (20 * Math.log10(rms)) : 0;
    }

    private void fail(final String error) {
        post(() -> { if (stateListener != null) stateListener.b(error); });
        state(RecordState.IDLE);
    }

    private void state(final RecordState s) {
        post(() -> { if (stateListener != null) stateListener.a(s); });
    }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    private static void close(RandomAccessFile f) {
        try { f.close(); } catch (IOException ignored) { }
    }
}
