/*
 * Checks that CheckMeassageUtills.check turns pushed message codes into short result keys, using a
 * table of code and expected-key pairs; unmatched, too-short or null messages give an empty
 * string.
 */
package com.tools;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CheckMeassageUtillsTest {

	@Test
	public void mapsPushCodesToResults() {
		String[][] cases = {
				{ "00xxxx", "00" },
				{ "020000", "uptogps" },
				{ "02030101", "sxcg" }, { "02030100", "sxsb" },
				{ "02030201", "xxcg" }, { "02030200", "xxsb" },
				{ "02050201", "qxdd" }, { "02050101", "onlinekqxddok" },
				{ "02050102", "offlonekqxddok" }, { "02050103", "kqxddno" },
				{ "02050301", "bdcg" }, { "02050302", "bdsb" },
				{ "020601", "drms" }, { "020602", "zzms" }, { "020603", "zyms" }, { "020604", "qdms" },
				{ "020701", "jdcg" }, { "020702", "jdsb" },
				{ "02080101", "kxzt" }, { "02080100", "mlzt" }, { "020802", "nbzx" },
				{ "0209201601011200", "wxzfcg" },
				{ "021201", "zfqqok" }, { "021202", "zfqqno" },
				{ "021301", "todayorder" }, { "021302", "propety" }, { "021303", "grxxupdate" },
				{ "021505", "wxczok" },
				{ "029901", "" }, { "030701", "" } };
		// The code doubles as the assertion message, so a failure names the code that broke; every
		// call passes the same second argument, "10001".
		for (String[] c : cases) {
			assertEquals(c[0], c[1], CheckMeassageUtills.check(c[0], "10001"));
		}
	}

	@Test
	public void shortOrNullMessageGivesEmpty() {
		// "02070" is one character shorter than the six-character code "020701", which maps to
		// "jdcg" in the table above.
		assertEquals("", CheckMeassageUtills.check("02070", "10001"));
		assertEquals("", CheckMeassageUtills.check(null, "10001"));
	}
}
