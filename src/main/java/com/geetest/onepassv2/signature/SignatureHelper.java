package com.geetest.onepassv2.signature;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.geetest.onelogin.crypto.cipher.CryptoUtils;

import java.security.MessageDigest;

/**
 * Encrypts the MD5 of the app's signing certificate with a caller-supplied key.
 */
public class SignatureHelper {

    /**
     * Indexed by a 4-bit nibble, giving lowercase hex.
     */
    private static final char hexDigits[] = { // 用来将字节转换成 16 进制表示的字符
            '0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f' };

    /**
     * 获取APP包名
     *
     * @param context context
     * @return 包名
     */
    public static String getAppPackageName(Context context) {
        // Stays null if the package lookup fails.
        String packageName = null;
        PackageManager pm = context.getPackageManager();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
            packageName = pi.packageName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * 获取指定包名的签名信息
     *
     * @param context 当前运行的 Service 或者 Activity 的 context
     * @param packageName 包名
     * @return 签名信息的byte[]形式
     */
    private static byte[] getAppSignature(Context context, String packageName) {
        byte[] cert = null;

        // A null or empty name returns null without querying PackageManager.
        if (packageName == null || packageName.length() == 0) {
            return cert;
        }

        PackageManager pm = context.getPackageManager();
        PackageInfo pi;

        try {
            pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
        } catch (Exception e) {
            e.printStackTrace();
            return cert;
        }
        // Only the first signature is used; any further signers are ignored.
        if (pi.packageName.equals(packageName)) {
            cert = pi.signatures[0].toByteArray();
        }

        return cert;
    }

    /**
     * 计算字节数组的 MD5 摘要
     *
     * @param b 待摘要计算的字节数组
     * @return MD5 摘要的十六进制字符串，失败时为空字符串
     */
    private static String md5Hex(byte[] b) {
        String result = "";
        try {
            // 获得MD5摘要算法的 MessageDigest 对象
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            byte[] digests = messagedigest.digest(b);
            // Two hex characters per byte, so a 16-byte MD5 gives 32 characters.
            char str[] = new char[digests.length * 2];
            int k = 0;
            for (byte digestByte : digests) {
                // Masking drops sign extension so both indexes stay within 0..15. For example,
                // byte 0xC3 gives high=12 and low=3, producing "c3" with the high nibble first.
                int low = digestByte & 0xf;
                int high = (digestByte & 0xf0) >> 4;
                str[k] = hexDigits[high];
                k += 1;
                str[k] = hexDigits[low];
                k += 1;
            }
            result = new String(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 用 innerEncryptionKey 的前 16 位加密应用签名的 MD5 值
     *
     * @param context Context
     * @param packageName 包名
     * @param innerEncryptionKey 内部加密密钥
     * @return 加密后的字符串，失败时为空字符串
     */
    public static String encryptWithSignature(Context context, String packageName, String innerEncryptionKey) {
        String key = "";
        try {
            byte[] sign = getAppSignature(context, packageName);
            String md5Sign = md5Hex(sign);
            // A key shorter than 16 characters throws here, and the method then returns an empty
            // string.
            String encryptionKey = innerEncryptionKey.substring(0, 16);
            key = CryptoUtils.encrypt(md5Sign, encryptionKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return key;
    }

}
