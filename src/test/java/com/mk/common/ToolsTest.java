/*
 * Checks MKTools' text helpers and MKSystem's charset conversion against plain Java results.
 */
package com.mk.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	@Test
	public void encryptedTextDecryptsBack() {
		String encrypted = MKTools.BaseEncrypt("Klondike 接龙 42");
		assertNotEquals("Klondike 接龙 42", encrypted);
		assertEquals("Klondike 接龙 42", MKTools.BaseDecrypt(encrypted));
		// Null or empty input gives null, not an empty string.
		assertNull(MKTools.BaseEncrypt(null));
		assertNull(MKTools.BaseEncrypt(""));
		assertNull(MKTools.BaseDecrypt(""));
	}

	@Test
	public void streamLinesAreJoined() {
		// Lines are joined with no separator: "a" and "b c" give "ab c". A null stream gives null.
		assertEquals("ab c", MKTools.loadFileStreamAsString(new ByteArrayInputStream("a\nb c\n".getBytes(StandardCharsets.UTF_8))));
		assertNull(MKTools.loadFileStreamAsString(null));
	}

	/** The value is all after the first "="; an item without one ends the reading. */
	@Test
	public void string2jsonReadsKeyValuePairs() throws Exception {
		assertEquals("{\"a\":\"1\",\"k\":\"a=b\"}", new MKTools().string2json("a=1&k=a=b", "&").toString());
		assertEquals("{\"a\":\"1\"}", new MKTools().string2json("a=1&broken&c=3", "&").toString());
	}

	@Test
	public void gbkAndUtf8ConvertBothWays() throws Exception {
		byte[] utf8 = "纸牌 Solitaire".getBytes("UTF-8");
		byte[] gbk = MKSystem.convertUTF8ToGBK(utf8);
		// Matches Java's own GBK encoding, and converting back restores the original UTF-8 bytes.
		assertArrayEquals("纸牌 Solitaire".getBytes("GBK"), gbk);
		assertArrayEquals(utf8, MKSystem.convertGBKToUTF8(gbk));
	}
}
