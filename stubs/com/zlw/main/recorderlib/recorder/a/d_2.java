// Stand-in for the recorder library (not served): sound level listener (level in dB of each chunk read).
package com.zlw.main.recorderlib.recorder.a;

public interface d_2 {
    void a(int soundSize);
}
