// Stand-in for the recorder library (not served): state listener (state changes, errors).
package com.zlw.main.recorderlib.recorder.a;

public interface e {
    void a(com.zlw.main.recorderlib.recorder.RecordHelper.RecordState state);
    void b(String error);
}
