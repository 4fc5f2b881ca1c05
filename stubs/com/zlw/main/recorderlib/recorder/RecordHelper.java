// Stand-in for the recorder library (not served): the states reported to the state listener.
package com.zlw.main.recorderlib.recorder;

public class RecordHelper {
    /**
     * This stub never reports PAUSE, while the real recorder has pause and resume.
     */
    public enum RecordState { IDLE, RECORDING, PAUSE, STOP, FINISH }
}
