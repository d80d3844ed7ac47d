/*
 * String helpers: a reversible XOR-then-Base64 encoding, reading a stream into one string, and
 * parsing delimited key=value text into a JSONObject.
 */
package com.mk.common;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public class MKTools {

	/**
	 * XORs each UTF-8 byte with 17 and Base64-encodes the result without line breaks, and
	 * BaseDecrypt undoes both steps in reverse order. Null or empty input returns null.
	 */
	public static String BaseEncrypt(final String input) {

		String result = null;
		if (input != null && input.length() > 0) {
			try {
				byte[] sources = input.getBytes("utf-8");
				for (int i = 0; i < sources.length; i++) {
					sources[i] ^= (byte) 17;
				}

				result = Base64.encodeToString(sources, Base64.NO_WRAP);
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}

		return result;
	}

	public static String BaseDecrypt(final String input) {

		String result = null;
		if (input != null && input.length() > 0) {
			try {
				byte[] decryption = Base64.decode(input, Base64.NO_WRAP);
				for (int i = 0; i < decryption.length; i++) {
					decryption[i] ^= (byte) 17;
				}

				result = new String(decryption, "utf-8");
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Line breaks are dropped, so a stream holding "a\nb" returns "ab". Reads with the platform
	 * default charset and returns null on null input or a read error.
	 */
	public static String loadFileStreamAsString(InputStream stream) {

		String result = null;
		if (stream != null) {
			try {
				StringBuffer buff = new StringBuffer(1024);
				BufferedReader in = new BufferedReader(new InputStreamReader(stream));
				String line = "";
				while ((line = in.readLine()) != null) {
					buff.append(line);
				}

				in.close();
				result = buff.toString();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * Splits on flag as a regex. The text before the first '=' becomes the key and everything
	 * after it the value, so "a=1&b=x=y" with flag "&" gives a:"1" and b:"x=y". A later duplicate
	 * key overwrites the earlier one. A part with no '=' throws, which ends parsing and returns
	 * the pairs already added.
	 */
	public JSONObject string2json(String paras, String flag) {

		JSONObject json = new JSONObject();
		try {
			String para[] = paras.split(flag);
			for (int i = 0; i < para.length; i++) {
				String item[] = para[i].split("=");
				json.put(item[0], para[i].substring(item[0].length() + 1));
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return json;
	}
}
