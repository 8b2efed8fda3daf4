package com.eltator.game.sdk.utils;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** RSA with the SDK's own public key; the server holds the private key. */
public class TWRSAUtils {
	private static final String DEFAULT_PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCuRVPBr/u0IAdCXAM0X5IccbWHAwWqZVqNDNVGnfYb1LPKK/udFz8ceu9Nj9yP1qBOCIzyLOQ4EJpeVlEy2oioZ+ou5EqN4B0jxPbBTI41O76I5yO/xqhSRcI33mqASMvr0E1m3JJLGWzJoA5Yt7Z+lsK+GPGwXIGVC+cyv3vVwQIDAQAB";

	/** Base64 of the RSA/PKCS1 encryption of text, "" when it fails. */
	public static String encryptWithDefault(String text) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(DEFAULT_PUBLIC_KEY, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			return Base64.encodeToString(cipher.doFinal(text.getBytes("utf-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}
}
