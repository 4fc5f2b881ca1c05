package com.calroto.utils;

import java.math.BigInteger;
import java.security.SecureRandom;

import com.calroto.TextDecoder;

import org.bouncycastle.asn1.x9.X9ECParameters;
import org.bouncycastle.asn1.x9.X9ECPoint;
import org.bouncycastle.crypto.engines.SM2Engine;
import org.bouncycastle.crypto.params.ECDomainParameters;
import org.bouncycastle.crypto.params.ECPrivateKeyParameters;
import org.bouncycastle.crypto.params.ECPublicKeyParameters;
import org.bouncycastle.crypto.params.ParametersWithRandom;

/**
 * SM2 加密
 */

public class Sm2Cipher {
    private static BigInteger privateKey = new BigInteger(TextDecoder.decode(""));
    private static String publicKeyHex =TextDecoder.decode("");
    private static X9ECParameters curveParams = org.bouncycastle.asn1.gm.GMNamedCurves.getByName
            (TextDecoder.decode(""));
    private static ECDomainParameters domainParams = new ECDomainParameters(curveParams.getCurve(), curveParams.getG(), curveParams.getN());
    private static SM2Engine encryptEngine;
    private static SM2Engine decryptEngine;
    // 初始化加密解密引擎，使用C1C3C2模式
    static {
        // 将公钥字符串转换成公钥参数
        X9ECPoint publicPoint = new X9ECPoint(curveParams.getCurve(), org.bouncycastle.util.encoders.Hex.decode(publicKeyHex));
        ECPublicKeyParameters publicKey = new ECPublicKeyParameters(publicPoint.getPoint(), domainParams);
        encryptEngine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        encryptEngine.init(true, new ParametersWithRandom(publicKey, new SecureRandom()));
        // 私钥进行解密
        ECPrivateKeyParameters privateKeyParames = new ECPrivateKeyParameters(privateKey, domainParams);
        decryptEngine = new SM2Engine(SM2Engine.Mode.C1C3C2);
        decryptEngine.init(false, privateKeyParames);
    }

    /**
     * 加密
     *
     * @param content : 待加密数据
     * @param keyPoint : 未使用
     */
    public static String encrypt(String content, org.bouncycastle.math.ec.ECPoint keyPoint) {
        String result = null;
        try {
            byte[] plainBytes = content.getBytes();
            byte[] encoded = encryptEngine.processBlock(plainBytes,0,plainBytes.length);
            result = org.bouncycastle.util.encoders.Hex.toHexString(encoded);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
