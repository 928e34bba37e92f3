/*
 * Tests for the SDK's lower layers: agreeing keys between two KeyExchange peers, the encrypt, hash
 * and decrypt round trip through FungusSecurity, XMLParser's parsing and escaping, a DialogAlert
 * button reaching its callback, and reading an app asset. Tests that need a Context build an
 * AppActivity through Robolectric.
 */
package com.zaltefen.fungus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.zaltefen.fungus.callback.CallbackAlertDialog;
import com.zaltefen.fungus.dialog.DialogAlert;
import com.zaltefen.fungus.security.FungusSecurity;
import com.zaltefen.fungus.utils.FungusUtilities;
import com.zaltefen.security.Hashing;
import com.zaltefen.security.KeyExchange;
import com.zaltefen.utils.XMLParser;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

@RunWith(RobolectricTestRunner.class)
public class SecurityAndParsingTest {

	@Test
	public void encryptedMessageRoundTripsBetweenAgreedPeers() {
		KeyExchange client = new KeyExchange();
		KeyExchange server = new KeyExchange();
		// Each side takes in the other's public value, and both must report true before their keys
		// are read below.
		assertTrue(client.getDHKeyExchanges(server.getPublicKey()));
		assertTrue(server.getDHKeyExchanges(client.getPublicKey()));
		// Sixteen ASCII bytes, one AES block, used as the initial vector.
		byte[] iv = "0123456789abcdef".getBytes();

		// the server encrypts with its key; the client decrypts with its decrypt key
		FungusSecurity.setEncryptKey(server.getEncryptKey());
		FungusSecurity.setDecryptKey(client.getDecryptKey());
		FungusSecurity.setInitialVector(iv);
		byte[] sent = FungusSecurity.getFungusEncryptData("<?xml version=\"1.0\"?><A>สวัสดี</A>", true);
		assertEquals("<?xml version=\"1.0\"?><A>สวัสดี</A>", FungusSecurity.getFungusDecryptData(sent));

		// a reply whose hash does not match comes back as the plain text it is
		byte[] tampered = sent.clone();
		// Flipping one bit of the first cipher byte is enough to break the 32-byte SHA-256 check
		// that trails the message.
		tampered[0] ^= 1;
		assertEquals(new String(tampered, StandardCharsets.UTF_8), FungusSecurity.getFungusDecryptData(tampered));
		// A peer value of 1 must be refused: 1 to any power is still 1, so the shared secret would
		// not depend on the private exponent.
		assertTrue(!client.getDHKeyExchanges("1"));
		// Only the lengths are compared, so this passes when getSizeMessageSHA256 is 32 and sent
		// holds at least 32 bytes.
		assertEquals(Hashing.getSizeMessageSHA256(), Arrays.copyOfRange(sent, sent.length - 32, sent.length).length);
	}

	@Test
	public void xmlParserReadsCannedRepliesAndRejectsBrokenText() {
		// The canned reply carries quot; in place of quote marks, and it parses only once
		// setOriginalCharacter has put them back.
		String canned = XMLParser.setOriginalCharacter("<?xml version=quot;1.0quot; encoding=quot;utf-8quot;?><R><OperationStatus><OrderRef /><ResponseCode>0</ResponseCode></OperationStatus></R>");
		Document doc = XMLParser.getDomElement(canned);
		assertNotNull(doc);
		Element status = (Element) doc.getElementsByTagName("OperationStatus").item(0);
		assertEquals("0", XMLParser.getValue(status, "ResponseCode"));
		// getValue gives "" both for an empty element and for a tag that is not there, so callers
		// cannot tell the two apart.
		assertEquals("", XMLParser.getValue(status, "OrderRef"));
		assertEquals("", XMLParser.getValue(status, "Missing"));
		// Text that is not XML, such as a connection failure message, gives null rather than
		// throwing.
		assertNull(XMLParser.getDomElement("connection failed <A>"));
		// A bare & is escaped, but the &lt; that is already escaped is left as it is rather than
		// escaped a second time.
		assertEquals("<A>a &amp; b &lt; c</A>", XMLParser.setAvoidSpecifyCharacter("<A>a & b &lt; c</A>"));
	}

	@Test
	public void alertOkReachesItsCallback() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		final boolean[] clicked = { false };
		new DialogAlert(new CallbackAlertDialog() {
			@Override
			public void onClick() {
				clicked[0] = true;
			}
		}).showPopup(activity, "Title", "Message");
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The positive button carries this label.
		assertEquals("ตกลง", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The click handling runs on the main looper, so the looper is idled before the flag is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(clicked[0]);
	}

	@Test
	public void appAssetsAreReadable() throws Exception {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		assertTrue(FungusUtilities.readTxtFromAsset(activity, "error_list.xml").contains("<ErrorInfo>"));
	}
}
