/*
 * Builds a FormatterChain whose members are formatters already registered in the shared formatter
 * container. After the base class initializes and registers the chain under its id, each child of
 * the element must be a formatterReference element. Its formatter attribute must name a registered
 * formatter, which is appended in document order. Any other child, a missing id or an unknown id
 * stops initialization with a FormatterInitializationException.
 */
package com.obnonor.plugin.data.bridge;

import com.obnonor.client.tags.AttributeConversionException;
import com.obnonor.plugin.data.InitializationException;
import com.obnonor.plugin.data.formatter.Formatter;
import com.obnonor.plugin.data.formatter.FormatterChain;
import com.obnonor.plugin.data.formatter.FormatterInitializationException;
import com.obnonor.xml.Element;

import java.util.Vector;

public class FormatterChainBridge extends FormatterBridge
{
    private static final String FORMATTER_REFERENCE_ELEMENT_NAME  = "formatterReference";
    private static final String FORMATTER_ID_ATTRIBUTE = "formatter";
    /**
     *  Construct a Formatter instance
     */

   protected Formatter createFormatter( )
    {
        String clazz = getElement().getAttribute( "class" );
        FormatterChain formatterChain = null;
        try
        {
            // An absent or blank class gives the default FormatterChain; a conversion failure is
            // reported and null is returned.
            if ( clazz == null || clazz.trim().length() == 0 )
                formatterChain = new FormatterChain( );
            else
                formatterChain = (FormatterChain)DataAttributeConverter.
                toClassInstance( clazz, FormatterChain.class );
        }
        catch ( AttributeConversionException ace )
        {
            reportInvalidXmlException( "class", clazz, getElement(), ace );
        }
        return formatterChain;
    }
    /**
     *  Appends each referenced formatter named by the child elements to the chain.
     */
    protected void initializeFormatter( ) throws InitializationException
    {
        // The chain is registered before its members are appended, so it is already visible by id
        // while the children are processed.
        super.initializeFormatter( );
        FormatterChain chain = (FormatterChain)this.getFormatter( );
        // Any child that is not an Element is rejected rather than skipped.
        Vector children = getElement( ).getChildren( );
        for ( int i = 0; i < children.size( ); i++ )
        {
            Object next = children.elementAt( i );
            if ( !( next instanceof Element ) )
                throw new FormatterInitializationException( "illegalFormatterChainChildType", new String[]{ next.toString( ), FORMATTER_REFERENCE_ELEMENT_NAME + " element" } );
            Element referenceElement = (Element)next;
            // Children are appended in document order, so references to ids a then b put a first
            // in the chain.
            this.appendFormatter( chain, referenceElement );
        }
    }
    private void appendFormatter( FormatterChain chain, Element referenceElement ) throws InitializationException
    {
        if ( referenceElement.getLocalName( ).equals( FORMATTER_REFERENCE_ELEMENT_NAME ) )
        {
            String formatterId = referenceElement.getAttribute( FORMATTER_ID_ATTRIBUTE );
            if ( formatterId != null )
            {
              // Lookups only find formatters registered earlier, so a referenced formatter must be
              // initialized before this chain.
              Formatter formatter = this.getFormatterContainer( ).getFormatter( formatterId );
              if ( formatter != null )
                  chain.appendFormatter( formatter );
              else
                  throw new FormatterInitializationException( "formatterIsNotDefined", formatterId );
            }
            else
                throw new FormatterInitializationException( "nullFormatterId", referenceElement.toXml( true ) );
        }
        else
        {
            // Elements with any other local name are rejected, and the message carries both the
            // bad name and the expected name.
            throw new FormatterInitializationException( "illegalFormatterChainChildTag",
                                                new String[]{ referenceElement.getLocalName( ),
                                                              FORMATTER_REFERENCE_ELEMENT_NAME } );
        }
    }
}
