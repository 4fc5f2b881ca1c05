// Stand-in for the recorder library (not served): the output formats; only WAV is written.
package com.zlw.main.recorderlib.recorder;

public class RecordConfig {
    public enum RecordFormat { WAV }
}
