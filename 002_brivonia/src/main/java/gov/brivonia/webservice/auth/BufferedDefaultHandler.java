/*
 * Adapts SAX callbacks so subclasses receive each run of element text once, trimmed, instead of in
 * parser-sized chunks. characters only accumulates; startElement and endElement flush the buffer
 * to bufferedCharacters before forwarding the tag, so text always reaches the subclass before the
 * tag that follows it.
 */
package gov.brivonia.webservice.auth;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public abstract class BufferedDefaultHandler extends DefaultHandler
{
  abstract protected void bufferedStartElement(String namespaceURI,
                                               String localName,
                                               String name,
                                               Attributes atts);

  abstract protected void bufferedEndElement(String namespaceURI,
                                             String localName,
                                             String name);

  abstract protected void bufferedCharacters(char[] ch,
                                             int start,
                                             int length);


  public final void characters(char[] ch, int start, int length)
  {
    // Chunks are joined as they arrive; the joined text is trimmed once when it is delivered.
    String s = new String(ch, start, length);
    buffer_ += s;
  }

  public final void endElement(String namespaceURI, 
                               String localName,
                               String name)
  {
    buffer_ = buffer_.trim();
    // Whitespace-only runs, such as indentation between tags, are dropped here.
    if (buffer_.length() > 0)
    {
       bufferedCharacters(buffer_.toCharArray(), 0, buffer_.length());
    }
    bufferedEndElement(namespaceURI, localName, name);
    // Cleared after each flush so text never carries over into the next element.
    buffer_ = "";
  }

  /**
   * The three SAX callbacks are final, so a subclass cannot bypass the buffering.
   */
  public final void startElement(String namespaceURI, 
                                 String localName,
                                 String name, 
                                 Attributes atts)
  {
    buffer_ = buffer_.trim();
    if (buffer_.length() > 0)
    {
       bufferedCharacters(buffer_.toCharArray(), 0, buffer_.length());
    }
    bufferedStartElement(namespaceURI, localName, name, atts);
    buffer_ = "";
  }

  private String buffer_ = "";
}
