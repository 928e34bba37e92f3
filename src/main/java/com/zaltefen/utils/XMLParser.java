package com.zaltefen.utils;

import android.util.Log;

import java.io.StringReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses the XML replies of Fungus and reads values out of them.
 */
public final class XMLParser {
	private static final String TAG = "XMLParser";

	/** Entity names written without their leading "&amp;" in the canned replies. */
	private static final String[][] ENTITIES = { { "quot;", "\"" }, { "apos;", "'" }, { "lt;", "<" },
			{ "gt;", ">" }, { "amp;", "&" } };

	/** A "&amp;" that starts no entity or character reference. */
	private static final Pattern BARE_AMPERSAND = Pattern.compile("&(?!(?:[A-Za-z][A-Za-z0-9]*|#[0-9]+|#x[0-9A-Fa-f]+);)");

	/**
	 * Parse XML text into a DOM document.
	 * 
	 * @return the document, or null when the text is not well-formed XML
	 */
	public static Document getDomElement(String xml) {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler());
			return builder.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			Log.e(TAG, "Parse error: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Text of the first element named tag under item; "" when there is none or it is empty.
	 */
	public static String getValue(Element item, String tag) {
		if (item == null) {
			return "";
		}
		NodeList nodes = item.getElementsByTagName(tag);
		if (nodes.getLength() == 0) {
			return "";
		}
		StringBuilder text = new StringBuilder();
		for (Node child = nodes.item(0).getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
				text.append(child.getNodeValue());
			}
		}
		return text.toString();
	}

	/**
	 * Turn entity names written without "&amp;" (such as quot;) back into their characters.
	 */
	public static String setOriginalCharacter(String text) {
		for (String[] entity : ENTITIES) {
			text = text.replace(entity[0], entity[1]);
		}
		return text;
	}

	/**
	 * Escape each bare "&amp;" so that the text parses; well-formed XML is left as it is.
	 */
	public static String setAvoidSpecifyCharacter(String text) {
		return BARE_AMPERSAND.matcher(text).replaceAll(Matcher.quoteReplacement("&amp;"));
	}
}
