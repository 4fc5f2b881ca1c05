package com.calroto;

import c.d.a.a.b.a_2;

public final class TextDecoder {
    private static final a_2 decoder = new a_2();

    public static String decode(String s) {
        return decoder.a(s, "Hello World");
    }
}
