package com.calroto.config;

import com.calroto.TextDecoder;

public class ConfigStrings {
    public static String primaryValue, secondaryValue;
    public static String primaryHead, secondaryHead, middlePart, firstTailPart, secondTailPart, thirdTailPart, fourthTailPart, fifthTailPart, lastTailPart;

    public static String primaryCombined, secondaryCombined;

    public static String primaryExtra, secondaryExtra;

    static {
        // decoded values here are not kept
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        TextDecoder.decode("");
        primaryValue = TextDecoder.decode("");
        secondaryValue = TextDecoder.decode("");
        primaryHead = TextDecoder.decode("");
        secondaryHead = TextDecoder.decode("");
        middlePart = TextDecoder.decode("");
        firstTailPart = TextDecoder.decode("");
        secondTailPart = TextDecoder.decode("");
        thirdTailPart = TextDecoder.decode("");
        fourthTailPart = TextDecoder.decode("");
        fifthTailPart = TextDecoder.decode("");
        lastTailPart = TextDecoder.decode("");
        primaryCombined = primaryHead + middlePart + firstTailPart + secondTailPart + thirdTailPart + fourthTailPart + fifthTailPart + lastTailPart;
        secondaryCombined = secondaryHead + middlePart + firstTailPart + secondTailPart + thirdTailPart + fourthTailPart + fifthTailPart + lastTailPart;

        primaryExtra = TextDecoder.decode("");
        secondaryExtra = TextDecoder.decode("");
    }

}
