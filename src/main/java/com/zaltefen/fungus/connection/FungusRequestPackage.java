package com.zaltefen.fungus.connection;

import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import com.zaltefen.fungus.admin.Debugger;

import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Hashtable;

import org.xmlpull.v1.XmlSerializer;

/**
 * Process for packaging request as XML format to sending to Fungus server
 *
 */
public final class FungusRequestPackage {

	private String tagName = "Request";
	private static final String PROTOCOL_VERSION = "1.0";
	private static final String ENCODING = "UTF-8";
	/**
	 * Hashtable accepts no null keys or values, which is why addParameter drops them. Its
	 * enumeration order is not insertion order, so child elements may appear in any order.
	 */
	private Hashtable<String, String> Parameters = new Hashtable<String, String>();

	/**
	 * Set the tag name of root XML
	 * 
	 * @param rootName
	 */
	public void setRootName(String rootName) {
		this.tagName = rootName;
	}

	/**
	 * Get the tag name of root XML
	 * 
	 * @return root name of XML
	 */
	public String getRootName() {
		return this.tagName;
	}

	/**
	 * Get XML prefix
	 * 
	 * @return XML prefix
	 */
	private static String getXmlPrefix() {
		return "<?xml version=\"" + PROTOCOL_VERSION + "\" encoding=\""
				+ ENCODING + "\"?>";
	}

	/**
	 * Get sub XML package without XML prefix
	 * 
	 * @return sub XML package without prefix
	 */
	public String getPackage() {

		String package_res;

		package_res = "<" + getRootName() + ">";
		Enumeration<String> paramKeys = Parameters.keys();
		while (paramKeys.hasMoreElements()) {
			String Key = paramKeys.nextElement();
			String value = getParameter(Key);

			// Keys are inserted as-is and values are escaped, as getXmlFormat's serializer does. For
			// example, root "Request" with {A=1&2} gives "<Request><A>1&amp;2</A></Request>".
			package_res += "<" + Key + ">" + TextUtils.htmlEncode(value) + "</" + Key + ">";
		}
		package_res += "</" + getRootName() + ">";
		return (package_res);
	}

	/**
	 * Get full XML format
	 * 
	 * @return full XML format
	 */
	public String getFullPackage() {

		// Same output as getXmlFormat, which includes the XML declaration that getPackage leaves
		// out.
		return getXmlFormat();
	}

	/**
	 * Add node and value for packaging to XML format Name and value must not be
	 * null, otherwise do nothing
	 * 
	 * @param key
	 * @param value
	 */
	public void addParameter(String key, String value) {
		if (key == null || value == null) {
			return;
		}
		Parameters.put(key, value);
	}

	/**
	 * Get value of specify node in format of String. The node must have been
	 * added before.
	 * 
	 * @param key
	 * @return target value
	 */
	public String getParameter(String key) {
		// Throws NullPointerException for a key that was never added.
		return (Parameters.get(key).toString());
	}

	/**
	 * Remove specify value from packaging
	 * 
	 * @param key
	 */
	public void removeParameter(String key) {

		Parameters.remove(key);
	}

	/**
	 * Remove all parameter from packaging
	 */
	public void removeAllParameter() {
		Parameters.clear();
	}

	/**
	 * Get full XML format
	 * 
	 * @return full XML format
	 */
	public String getXmlFormat() {

		Debugger.logD("Request XML", "XML Formatting ...");
		XmlSerializer serializer = Xml.newSerializer();
		try {
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			// Declares UTF-8 and standalone="yes" in the document header.
			serializer.startDocument(ENCODING, true);
			serializer.setFeature(
					"http://xmlpull.org/v1/doc/features.html#indent-output",
					true);
			serializer.startTag(null, getRootName());

			Enumeration<String> paramKeys = Parameters.keys();
			while (paramKeys.hasMoreElements()) {
				String Key = paramKeys.nextElement();
				String value = getParameter(Key);

				serializer.startTag(null, Key);
				serializer.text(value);
				serializer.endTag(null, Key);
			}

			serializer.endTag(null, getRootName());
			serializer.endDocument();
			Debugger.logD("Request XML", writer.toString());
			return writer.toString();

		} catch (Exception e) {
			Log.e("Exception", "error occurred while creating xml file");
			return "";
		}
	}

}
