/*
 * Builds an XML element tree in memory, turns it into text and reads it back. Callers build nodes
 * with addChild, setAttribute and setText, and look them up with getChild, findChild and
 * getChildren. toXml adds a UTF-8 declaration and then writes each element recursively, escaping
 * attribute values and text, with each node's text placed before its children. parse walks the
 * events of Android's pull parser with a stack of open elements and closes the stream when it is
 * done. Text that sits around child elements is joined into one string, so its position among the
 * children is lost.
 */
package app.text;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

/**
 * XML element with a name, attributes, text and child elements, written to and parsed from XML
 * text.
 */
public final class XmlNode {

	private String name;
	/**
	 * Starts as "" and setText turns null into "", so write never has to handle null text.
	 */
	private String text = "";
	/**
	 * Insertion order is kept, so toXml writes attributes in the order they were first set;
	 * setting the same key again replaces the value but keeps its place.
	 */
	private LinkedHashMap attributes = new LinkedHashMap();
	/**
	 * Holds children in document order, which both lookups and write depend on.
	 */
	private Vector children = new Vector();

	public XmlNode(String name) {
		this.name = name;
	}

	public final void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	/**
	 * Null when the attribute is absent.
	 */
	public final String getAttribute(String key) {
		return (String)attributes.get(key);
	}

	public final XmlNode addChild(String childName) {
		XmlNode child = new XmlNode(childName);
		children.add(child);
		return child;
	}

	/**
	 * First direct child of that name. When absent, create adds an empty one, otherwise null.
	 */
	public final XmlNode getChild(String childName, boolean create) {
		for (int i = 0; i < children.size(); i++) {
			XmlNode child = (XmlNode)children.get(i);
			if (child.name.equals(childName)) {
				return child;
			}
		}
		// A child created here goes at the end of the list, after any existing siblings.
		return create ? addChild(childName) : null;
	}

	/**
	 * First element of that name among the children, and with deep among all descendants too.
	 * Null when absent.
	 */
	public final XmlNode findChild(String childName, boolean deep) {
		// Direct children are checked before any deeper node, so for Root>A>Leaf plus Root>Leaf
		// the direct Leaf wins even though A comes first.
		XmlNode result = getChild(childName, false);
		for (int i = 0; deep && result == null && i < children.size(); i++) {
			result = ((XmlNode)children.get(i)).findChild(childName, true);
		}
		return result;
	}

	/**
	 * Direct children of that name, empty when none.
	 */
	public final Vector getChildren(String childName) {
		Vector result = new Vector();
		for (int i = 0; i < children.size(); i++) {
			XmlNode child = (XmlNode)children.get(i);
			if (child.name.equals(childName)) {
				result.add(child);
			}
		}
		return result;
	}

	public final String getText() {
		return text;
	}

	public final void setText(String text) {
		this.text = (text == null) ? "" : text;
	}

	/**
	 * Double quotes are escaped only in attributes, because values are written inside double
	 * quotes. Apostrophes are never escaped. For example, a<b & "c" becomes a&lt;b &amp;
	 * &quot;c&quot;.
	 */
	private static String escape(String s, boolean attribute) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '&') out.append("&amp;");
			else if (c == '<') out.append("&lt;");
			else if (c == '>') out.append("&gt;");
			else if (c == '"' && attribute) out.append("&quot;");
			else out.append(c);
		}
		return out.toString();
	}

	private void write(StringBuilder out) {
		out.append('<').append(name);
		for (Object o : attributes.entrySet()) {
			Map.Entry e = (Map.Entry)o;
			// A null attribute value reaches escape and throws NullPointerException there.
			out.append(' ').append(e.getKey()).append("=\"").append(escape((String)e.getValue(), true)).append('"');
		}
		// Always writes an open and a close tag, never a self-closing one, so an empty node comes
		// out as <Name></Name>.
		out.append('>').append(escape(text, false));
		for (int i = 0; i < children.size(); i++) {
			((XmlNode)children.get(i)).write(out);
		}
		out.append("</").append(name).append('>');
	}

	public static final String toXml(XmlNode node) {
		// The declaration names UTF-8, so callers must encode the returned string as UTF-8 before
		// parse can read it back correctly.
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		node.write(out);
		return out.toString();
	}

	/**
	 * Reads the root element of the stream and closes it. Malformed input throws.
	 */
	public static final XmlNode parse(InputStream stream) throws Exception {
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(stream, "UTF-8");
			// Stack of elements whose end tag has not yet been seen; the last element is the
			// parent of the next start tag.
			Vector open = new Vector();
			XmlNode root = null;
			for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event == XmlPullParser.START_TAG) {
					// The stack is empty only at the first start tag, which becomes the detached
					// root.
					XmlNode node = open.isEmpty() ? new XmlNode(parser.getName())
							: ((XmlNode)open.lastElement()).addChild(parser.getName());
					for (int i = 0; i < parser.getAttributeCount(); i++) {
						node.setAttribute(parser.getAttributeName(i), parser.getAttributeValue(i));
					}
					if (root == null) {
						root = node;
					}
					open.add(node);
				} else if (event == XmlPullParser.END_TAG) {
					open.remove(open.size() - 1);
				} else if (event == XmlPullParser.TEXT && !open.isEmpty()) {
					XmlNode node = (XmlNode)open.lastElement();
					node.text += parser.getText();
				}
			}
			// Reached when the stream holds no start tag at all.
			if (root == null) {
				throw new Exception("No root element");
			}
			return root;
		} finally {
			stream.close();
		}
	}
}
