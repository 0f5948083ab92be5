package com.bravoria.ant.util;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.tools.ant.BuildException;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public abstract class AbstractSaxParser
   extends DefaultHandler
{
   protected StringBuffer strBuf;
   private  boolean       validating;
   private  String        className;


   /**
    * AbstractSaxParser constructor
    *
    * @param validating  true if the xmlDoc to be parsed should be validated (i.e. xmlDoc DTD supplied); false otherwise
    */
   public AbstractSaxParser(boolean validating)
   {
      this.validating = validating;

      className = this.getClass().getName();
   }

   /**
    * Parses the specified XML document
    *
    * @param fileName full name of file (including path) containing the xmlDoc to be parsed
    */
   public void parse(String fileName)
   {
      File file;

      file = new File(fileName);

      try
      {
         /* parse specified XML document */
         parseXmlFile(file.getAbsolutePath());
      }
      catch (Exception e)
      {
         /*
            If this point is reached, then an error occurred parsing the specified XML document.  Display only the Java
            exception message.  A more detailed stack trace is generally not helpful.

            Note: SAX API should have handled most any parsing error itself and made callback to subclass
            indicating the error.
         */
         System.out.println("Unable to parse " + fileName);
         System.out.println("Error: " + e.getMessage());

         /* the caller must not go on with empty or partial data */
         throw new BuildException("Unable to parse " + fileName, e);
      }
   }

   /**
    * Parses the XML document at the specified file location
    *
    * @param fileLocation the full pathname of the file containing the xmlDoc
    *
    * @exception        javax.xml.parsers.ParserConfigurationException
    * @exception        java.io.IOException     thrown if an I/O issue encountered
    * @exception        org.xml.sax.SAXException
    */
   protected void parseXmlFile(String fileLocation) throws ParserConfigurationException, IOException, SAXException
   {
      SAXParserFactory spf;
      SAXParser        sp;
      XMLReader        xr;

      /*
         Step 1:  Get a SAXParserFactory
      */
      spf = SAXParserFactory.newInstance();

      /*
         Step 1.5: Configure the SAXParserFactory

         If the validating flag was set to true, then turn on XML Document validation so that you can detect
         when someone hand edits an XML Doc and omits required elements or elements appearing out of sequence.
         Note: It does not verify the content of the element.
      */
      spf.setValidating(validating);

      /*
         Step 2:  Have the factory produce a SAXParser
      */
      sp = spf.newSAXParser();

      /*
         Step 3: Have the SAXParser produce a SAX XMLReader.  This XMLReader is the heart of the SAX API.  Your
         implementation class will need to provide method overrides for interesting/relevant call backs.
      */
      xr = sp.getXMLReader();

      /*
         Step 4: Set the instance of your implementation class as the callback handler(s) for the XMLReader
      */
      xr.setContentHandler(this);
      xr.setErrorHandler(this);

      /*
         Step 5: Specify the XML document to be parsed.  This will parse the entire document; it will return
         when the document is fully parsed.
      */
      xr.parse(fileLocation);
   }

   /**
    * Called when beginning to parse XML.  It is <b><i>strongly</i></b> suggested that any overriding methods call the
    * AbstractSaxParser.startDocument() method as it will conveniently perform some setup for you.
    */
   public void startDocument()
   {
      strBuf = new StringBuffer();
   }

   /**
    * Captures element content data temporariliy in a StringBuffer.  It is up to the handler of the
    * startElement and endElement callbacks to use this information as needed.
    *
    * @param ch
    * @param start
    * @param length
    */
   public void characters(char[] ch, int start, int length)
   {
      strBuf.append(ch, start, length);
   }

   /**
    * Called by SAX API when start of an element is encountered within an XML document.  This method <b><i>must</i></b>
    * be implemented by the child class.
    *
    * @param namespaceUri  XML namespace information for this element
    * @param strLocalName  element name
    * @param qname         qualified name of this element
    * @param attrs         SAX Attributes for this element
    */
   public abstract void startElement(String namespaceUri, String strLocalName, String qname, Attributes attrs);

   /**
    * Called by SAX API when end of an element is encountered within an XML document.  This method <b><i>must</i></b>
    * be implemented by the child class.
    *
    * @param uri        XML namespace information for this element
    * @param localName  element name
    * @param name       qualified name of this element
    */
   public abstract void endElement(String uri, String localName, String name);

   /**
    * Called when end of XML document is encountered.  Does nothing by default.
    */
   public void endDocument()
   {
      /* do nothing */
   }

   /**
    * Called by SAX API if warning occurs parsing XML.  Current approach is simply display error information in system
    * console.
    *
    * @param e
    */
   public void warning(SAXParseException e)
   {
      /*
         Display the only warning information.
      */
      System.out.println("SAX parsing warning encountered at " + getLocationOfException(e) + ": " + e.getMessage());
   }

   /**
    * Called by SAX API if serious error occurs parsing XML.
    *
    * @param e
    */
   public void error(SAXParseException e)
   {
      /*
         Display the only error information.
      */
      System.out.println("SAX parsing error encountered at " + getLocationOfException(e) + ": " + e.getMessage());
   }

   /**
    * Called by SAX API when fatal error occurs parsing XML.
    *
    * @param e
    * @exception org.xml.sax.SAXException
    */
   public void fatalError(SAXParseException e)
      throws SAXException
   {
      /*
         Display the only fatal error information.
      */
      System.out.println("SAX parsing fatal error encountered at " + getLocationOfException(e) + ": " + e.getMessage());
   }

   /**
    * Returns the location information (e.g. "row #, col # of XML document [xml doc]") for the specified SAXParse exception
    */
   private static String getLocationOfException(SAXParseException x)
   {
      /**
       * String buffer in which to construct message
       */
      StringBuffer s;


      /*
         Create the StringBuffer containing the SAXParseException location information.
      */
      s = new StringBuffer();

      s.append("row ");
      s.append(x.getLineNumber());
      s.append(", col ");
      s.append(x.getColumnNumber());

      String systemId;


      systemId = x.getSystemId();

      /*
         If systemId found, add last "token" to location information and report.
      */
      if (systemId != null)
      {
         int lastslashpos;


         lastslashpos = systemId.lastIndexOf('/');

         if (lastslashpos != -1)
         {
            systemId = systemId.substring(lastslashpos + 1);
         }

         s.append(" of XML document ");
         s.append(systemId);
      }

      /*
         Return String representing location of SAXParseException in XML document
      */
      return s.toString();
   }
}
