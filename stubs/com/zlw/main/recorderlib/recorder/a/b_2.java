// Stand-in for the recorder library (not served): raw data listener (each chunk of PCM bytes read).
package com.zlw.main.recorderlib.recorder.a;

public interface b_2 {
    void a(byte[] data);
}
