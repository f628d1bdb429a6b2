/*
 * Checks that the three stats reports reach the local StatsServer with a sign that holds, and that
 * SystemUtils.md5 matches a reference hex digest.
 */
package com.fendedex.jingqi.casg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.math.BigInteger;
import java.security.MessageDigest;

public class GameSendDataPTTest extends GameTest {

	@Test
	public void reportsReachTheStatsServerWithTheirFieldsSigned() throws Exception {
		launch(true, false);
		GameSendDataPT.SendLogin("u-42");
		assertTrue(awaitLogs(STATS, "collect_login_register sign held", 1).get(0).contains("&uid=u-42&"));
		GameSendDataPT.SendEnterGame("s9", "r7");
		assertTrue(awaitLogs(STATS, "collect_enter_game sign held", 1).get(0).contains("&rid=r7&server=s9&"));
		GameSendDataPT.GameErrorData("lua", "nil value");
		String error = awaitLogs(STATS, "collect_error_msg sign held", 1).get(0);
		// The error report reuses the uid from SendLogin and the role and server from
		// SendEnterGame, and its message is percent-encoded, so the space becomes %20.
		assertTrue(error, error.contains("&msg=nil%20value&") && error.contains("&rid=r7&server=s9&")
				&& error.contains("&type=lua&uid=u-42&"));
	}

	@Test
	public void signIsLowercaseMd5OfTheTextBeforeIt() throws Exception {
		// "a27" hashes to 0x07..., so a lost leading zero shows; "中" checks the UTF-8 bytes.
		for (String text : new String[]{"a27", "中", "androidid=&channel=jqgame"}) {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			// %032x pads BigInteger's hex to 32 digits, so the reference keeps the leading zeros
			// that md5 must keep as well.
			assertEquals(String.format("%032x", new BigInteger(1, digest)), SystemUtils.md5(text));
		}
	}
}
