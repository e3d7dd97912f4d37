/*
 * Holds a CFDA number and an optional title, and writes and reads them as XML in the GlobalLibrary
 * namespace. serializeBody always writes the number element and adds the title element only when
 * one is set. The inner Unmarshaller is a state machine over SAX-style events. State 0 expects the
 * number element, state 1 takes its text and state 2 closes it. State 3 either opens the optional
 * title (states 4 and 5) or moves to state 6, and state 6 hands control back to the parent
 * handler.
 */
package gov.brivonia.business.util.transform.rrbudget.impl;

import com.sun.msv.verifier.DocumentDeclaration;
import com.sun.xml.bind.JAXBObject;

import gov.brivonia.business.util.transform.rrbudget.CFDADataType;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.AbstractUnmarshallingEventHandlerImpl;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallableObject;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingContext;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.UnmarshallingEventHandler;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.Util;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.ValidatableObject;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializable;
import gov.brivonia.business.util.transform.rrbudget.impl.runtime.XMLSerializer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class CFDADataTypeImpl implements CFDADataType, JAXBObject, UnmarshallableObject,
		XMLSerializable, ValidatableObject
{

	/**
	 * Set by setCFDANumber or by eatText2 during unmarshalling.
	 */
	protected String _CFDANumber;
	/**
	 * Stays null when no title element was read, and serializeBody then omits the title element.
	 */
	protected String _CFDATitle;
	public final static java.lang.Class version = (gov.brivonia.business.util.transform.rrbudget.impl.JAXBVersion.class);
	private static com.sun.msv.grammar.Grammar schemaFragment;

	private final static java.lang.Class PRIMARY_INTERFACE_CLASS()
	{
		return (CFDADataType.class);
	}

	public java.lang.String getCFDANumber()
	{
		return _CFDANumber;
	}

	public void setCFDANumber(java.lang.String value)
	{
		_CFDANumber = value;
	}

	public java.lang.String getCFDATitle()
	{
		return _CFDATitle;
	}

	public void setCFDATitle(java.lang.String value)
	{
		_CFDATitle = value;
	}

	/**
	 * Each call returns a new handler bound to this instance, so text events during unmarshalling
	 * fill this object's fields.
	 */
	public UnmarshallingEventHandler createUnmarshaller(UnmarshallingContext context)
	{
		return new CFDADataTypeImpl.Unmarshaller(context);
	}

	public void serializeBody(XMLSerializer context) throws SAXException
	{
		context.startElement("http://apply.brivonia.gov/system/GlobalLibrary-V2.0",
				"CFDA_Number");
		context.endNamespaceDecls();
		context.endAttributes();
		try
		{
			// The number is written even when unset, and any conversion failure goes to
			// Util.handlePrintConversionException instead of propagating.
			context.text(_CFDANumber, "CFDANumber");
		}
		catch (Exception e)
		{
			Util.handlePrintConversionException(this, e, context);
		}
		context.endElement();
		if (_CFDATitle != null)
		{
			context
					.startElement("http://apply.brivonia.gov/system/GlobalLibrary-V2.0", "");
			context.endNamespaceDecls();
			context.endAttributes();
			try
			{
				context.text(_CFDATitle, "");
			}
			catch (Exception e)
			{
				Util.handlePrintConversionException(this, e, context);
			}
			context.endElement();
		}
	}

	public void serializeAttributes(XMLSerializer context) throws SAXException
	{

	}

	public void serializeURIs(XMLSerializer context) throws SAXException
	{

	}

	public java.lang.Class getPrimaryInterface()
	{
		return (CFDADataType.class);
	}

	/**
	 * The schema fragment is built on the first call and cached in a static field, so later calls
	 * only wrap the cached grammar.
	 */
	public DocumentDeclaration createRawValidator()
	{
		if (schemaFragment == null)
		{
			schemaFragment = com.sun.xml.bind.validator.SchemaDeserializer.deserialize("");
		}
		return new com.sun.msv.verifier.regexp.REDocumentDeclaration(schemaFragment);
	}

	public class Unmarshaller extends AbstractUnmarshallingEventHandlerImpl
	{

		public Unmarshaller(UnmarshallingContext context)
		{
			super(context, "-------");
		}

		/**
		 * Lets a caller resume the state machine at startState instead of the state set by the
		 * public constructor.
		 */
		protected Unmarshaller(UnmarshallingContext context, int startState)
		{
			this(context);
			state = startState;
		}

		public Object owner()
		{
			return CFDADataTypeImpl.this;
		}

		/**
		 * Events that match no case fall through to super.enterElement.
		 */
		public void enterElement(String ___uri, String ___local, String ___qname,
				Attributes __atts) throws SAXException
		{
			outer: while (true)
			{
				switch (state)
				{
					case 0:
						if (("CFDA_Number" == ___local)
								&& ("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri))
						{
							context.pushAttributes(__atts, true);
							state = 1;
							return;
						}
						break;
					// The title is optional: on any other element, state 3 switches to 6 and
					// loops, so the same event is passed to the parent instead of being dropped.
					case 3:
						if (("" == ___local)
								&& ("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri))
						{
							context.pushAttributes(__atts, true);
							state = 4;
							return;
						}
						state = 6;
						continue outer;
					case 6:
						revertToParentFromEnterElement(___uri, ___local, ___qname, __atts);
						return;
				}
				break;
			}
			super.enterElement(___uri, ___local, ___qname, __atts);
		}

		/**
		 * Closing the number element moves from 2 to 3, and closing the title moves from 5 to 6.
		 */
		public void leaveElement(String ___uri, String ___local, String ___qname)
				throws SAXException
		{
			outer: while (true)
			{
				switch (state)
				{
					case 2:
						if (("CFDA_Number" == ___local)
								&& ("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri))
						{
							context.popAttributes();
							state = 3;
							return;
						}
						break;
					// Reaching the end of the enclosing element in state 3 means no title was
					// present, so the event is reprocessed in state 6 and handed back.
					case 3:
						state = 6;
						continue outer;
					case 5:
						if (("" == ___local)
								&& ("http://apply.brivonia.gov/system/GlobalLibrary-V2.0" == ___uri))
						{
							context.popAttributes();
							state = 6;
							return;
						}
						break;
					case 6:
						revertToParentFromLeaveElement(___uri, ___local, ___qname);
						return;
				}
				break;
			}
			super.leaveElement(___uri, ___local, ___qname);
		}

		/**
		 * Attributes are only accepted after both fields are finished: state 3 ends this object
		 * and state 6 returns the attribute to the parent.
		 */
		public void enterAttribute(String ___uri, String ___local, String ___qname)
				throws SAXException
		{
			outer: while (true)
			{
				switch (state)
				{
					case 3:
						state = 6;
						continue outer;
					case 6:
						revertToParentFromEnterAttribute(___uri, ___local, ___qname);
						return;
				}
				break;
			}
			super.enterAttribute(___uri, ___local, ___qname);
		}

		public void leaveAttribute(String ___uri, String ___local, String ___qname)
				throws SAXException
		{
			outer: while (true)
			{
				switch (state)
				{
					case 3:
						state = 6;
						continue outer;
					case 6:
						revertToParentFromLeaveAttribute(___uri, ___local, ___qname);
						return;
				}
				break;
			}
			super.leaveAttribute(___uri, ___local, ___qname);
		}

		/**
		 * The state is advanced before the text is stored, so state 1 leads to eatText2 (number)
		 * and state 4 leads to eatText1 (title). Any RuntimeException is reported through
		 * handleUnexpectedTextException.
		 */
		public void handleText(String value) throws SAXException
		{
			try
			{
				outer: while (true)
				{
					switch (state)
					{
						case 1:
							state = 2;
							eatText2(value);
							return;
						case 3:
							state = 6;
							continue outer;
						case 4:
							state = 5;
							eatText1(value);
							return;
						case 6:
							revertToParentFromText(value);
							return;
					}
					break;
				}
			}
			catch (RuntimeException e)
			{
				handleUnexpectedTextException(value, e);
			}
		}

		/**
		 * Stores the title text as is, and any failure is routed to
		 * handleParseConversionException.
		 */
		private void eatText1(String value) throws SAXException
		{
			try
			{
				_CFDATitle = value;
			}
			catch (Exception e)
			{
				handleParseConversionException(e);
			}
		}

		/**
		 * Stores the number text as is, with the same error routing as eatText1.
		 */
		private void eatText2(String value) throws SAXException
		{
			try
			{
				_CFDANumber = value;
			}
			catch (Exception e)
			{
				handleParseConversionException(e);
			}
		}

	}

}
