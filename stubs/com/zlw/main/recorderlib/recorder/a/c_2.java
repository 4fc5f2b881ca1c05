// Stand-in for the recorder library (not served): result listener (the finished file).
package com.zlw.main.recorderlib.recorder.a;

public interface c_2 {
    void a(java.io.File result);
}
