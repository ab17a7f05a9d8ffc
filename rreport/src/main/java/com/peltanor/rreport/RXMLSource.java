package com.peltanor.rreport;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Rows are the nodes that an XPath selects in an XML file; with an empty file name the XPath is
 * read from the current node of the link source.
 */
public class RXMLSource extends RSource {
  private String file;
  private String node;
  private Node document = null;
  private NodeList rows = null;
  private int current = -1;

  public RXMLSource(String file, String node) {
    this.file = file;
    this.node = node;
  }

  public void open() throws Exception {
    Node context;
    if (file.length() > 0) {
      if (document == null)
        document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new java.io.File(file));
      context = document;
    }
    else
      context = linkSource instanceof RXMLSource ? ((RXMLSource) linkSource).getCurrentNode() : null;
    rows = context == null ? null
        : (NodeList) XPathFactory.newInstance().newXPath().evaluate(node, context, XPathConstants.NODESET);
    current = -1;
  }

  public boolean next() {
    if (rows == null || current + 1 >= rows.getLength()) return false;
    current++;
    return true;
  }

  public Node getCurrentNode() {
    return rows == null || current < 0 || current >= rows.getLength() ? null : rows.item(current);
  }

  /** The row's attribute of that name, else the text of its child element of that name */
  public Object getValue(String field) {
    Node n = getCurrentNode();
    if (!(n instanceof Element)) return null;
    Element e = (Element) n;
    if (e.hasAttribute(field)) return e.getAttribute(field);
    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
      if (c instanceof Element && c.getNodeName().compareTo(field) == 0) return c.getTextContent();
    return null;
  }
}
