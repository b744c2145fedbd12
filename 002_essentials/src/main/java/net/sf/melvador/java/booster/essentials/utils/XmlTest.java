package net.sf.melvador.java.booster.essentials.utils;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XmlTest
{
    @Test
    public void testCreationAndWriting()
        throws Exception
    {
        Document document = DomBoostUtils.createDefaultDocumentBuilder().newDocument();
        Element root = document.createElement("html");
        document.appendChild(root);
        // Writes to System.out; passes if building and writing the one-element document throw
        // nothing.
        DomBoostUtils.write(document, System.out);
    }
}
