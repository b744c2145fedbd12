/*
 * Builds small DOM documents with DomBoostUtils and writes them to standard output or to a byte
 * buffer. It then reads the bytes back and looks up nodes by name.
 */
package net.sf.melvador.java.booster.essentials.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Assert;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XmlTest
{
    @Test
    public void testCreationAndWriting()
        throws Exception
    {
        Document document = DomBoostUtils.createDefaultDocumentBuilder().newDocument();
        Element root = document.createElement("html");
        document.appendChild(root);
        // Only shows that a document with an empty html root can be written; nothing is asserted.
        DomBoostUtils.write(document, System.out);
    }
    
    @Test
    public void testReadingAndWriting()
        throws Exception
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Document document = DomBoostUtils.createDefaultDocumentBuilder().newDocument();
        Element root = document.createElement("AnchorPane");
        document.appendChild(root);
        // appendChild returns the appended node, so the chain nests TitledPane inside children
        // inside AnchorPane.
        root.appendChild(document.createElement("children")).appendChild(document.createElement("TitledPane"));
        DomBoostUtils.write(document, out);
        
        // The written text is read back, and the first node with one of the names is found depth
        // first.
        Node read = DomBoostUtils.read(new ByteArrayInputStream(out.toByteArray()));
        // The root itself is AnchorPane, so it is found before TitledPane even though TitledPane
        // is listed first.
        Assert.assertEquals("AnchorPane", DomBoostUtils.getNode(read, "TitledPane", "AnchorPane").getNodeName());
        Assert.assertEquals("TitledPane", DomBoostUtils.getNode(read, "TitledPane").getNodeName());
        // A name that does not occur in the document gives null.
        Assert.assertNull(DomBoostUtils.getNode(read, "VBox"));
    }
}
