/*
 * Configures a DocumentDataSource from its configuration element. createDataSource picks the
 * class, and initializeDataSource runs the base setup before reading the refresh flags and
 * document name and handing the source attribute to setSource. setSource either loads the document
 * from a qualified URL or takes an existing Document resolved through the session's event handler.
 * It then writes the final source value back onto the element. Checked loading errors are wrapped
 * as InitializationException with a message key for each kind.
 */
package com.obnonor.plugin.data.bridge;

import com.obnonor.client.EventHandler;
import com.obnonor.client.mco.McoException;
import com.obnonor.client.tags.AttributeConversionException;
import com.obnonor.plugin.data.InitializationException;
import com.obnonor.plugin.data.datasource.DataSource;
import com.obnonor.plugin.data.datasource.DocumentDataSource;
import com.obnonor.util.EscapeSyntaxException;
import com.obnonor.util.ResourceDictionary;
import com.obnonor.xml.Document;
import com.obnonor.xml.Element;

import java.net.MalformedURLException;

public class DocumentDataSourceBridge extends DataSourceBridge
{
    private static final String REFRESH_ON_ATTRIBUTE_CHANGE_ATTRIBUTE = "refreshOnAttributeChange";
    private static final String REFRESH_ON_STRUCTURE_CHANGE_ATTRIBUTE = "refreshOnStructureChange";
    private static final String DOCUMENT_NAME_ATTRIBUTE = "documentName";
    private static final String SET_SOURCE_EXPECTS_DOCUMENT_MSGID = "documentExpectedAsSource";
    /**
     *  Construct a DataSource instance
     */

   protected DataSource createDataSource( )
    {
        String clazz = getElement().getAttribute( "class" );
        DataSource dataSource = null;
        try
        {
            // An absent or blank class gives the default DocumentDataSource; a named class must be
            // instantiable as a DocumentDataSource, and a failure is reported and null is
            // returned.
            if ( clazz == null || clazz.trim().length() == 0 )
                dataSource = new DocumentDataSource( );
            else
                dataSource = (DataSource)DataAttributeConverter.
                toClassInstance( clazz, DocumentDataSource.class );
        }
        catch ( AttributeConversionException ace )
        {
            reportInvalidXmlException( "class", clazz, getElement(), ace );
        }
        return dataSource;
    }
    protected void initializeDataSource( ) throws InitializationException
    {
        super.initializeDataSource( );
        this.processConfigurationElement( getElement( ) );
    }
    private void processConfigurationElement( Element configElement ) throws InitializationException
    {
        try
        {
          DocumentDataSource datasource = (DocumentDataSource)this.getDataSource( );
          String docName   = configElement.getAttribute( DOCUMENT_NAME_ATTRIBUTE );
          // configElement is the bridge's own element here, so reading these flags through
          // getElement reads the same element's attributes.
          String refreshOnAttributeChange = 
              getElement( ).getAttribute( REFRESH_ON_ATTRIBUTE_CHANGE_ATTRIBUTE );
          String refreshOnStructureChange = 
              getElement( ).getAttribute( REFRESH_ON_STRUCTURE_CHANGE_ATTRIBUTE );
                
          // Each flag is set only when present, leaving the data source's own default otherwise;
          // Boolean.valueOf gives true only for "true" in any letter case, so "yes" or "1" set
          // false.
          if ( refreshOnAttributeChange != null )
              datasource.setRefreshOnAttributeChange( Boolean.valueOf(
                      refreshOnAttributeChange ) );
          if ( refreshOnStructureChange != null )
              datasource.setRefreshOnStructureChange( Boolean.valueOf(
                      refreshOnStructureChange ) );
          String src   = configElement.getAttribute( "source" );
          this.setSource( datasource, src, docName );
       }
       catch ( MalformedURLException e )
       {
            throw new InitializationException( "malformedUrlException",
               DocumentDataSource.class.getName( ), e );
       }
       catch ( McoException e )
       {
           throw new InitializationException( "dataAccessException",
                DocumentDataSource.class.getName( ), e );
       }
       catch ( EscapeSyntaxException e )
       {
           throw new InitializationException( "dataAccessException",
                DocumentDataSource.class.getName( ), e );
       }
    }
    /**
     *  Loads the document from a URL, or takes it from a resolved object
     *  reference, then records the resulting source on the element.
     */
    private void setSource( DocumentDataSource datasource, String src, String docName ) throws
    MalformedURLException, McoException, EscapeSyntaxException
    {
        EventHandler eventHandler = getSession( ).getEventHandler( );
        // A null or blank source loads nothing and leaves the element's source attribute
        // untouched.
        if ( src != null && src.trim().length() != 0 )
        {
          String resolvedUrl = eventHandler.qualifyObjectUrl( src );
          // A null from qualifyObjectUrl means src is not an object reference, so it is treated as
          // a URL, made absolute and loaded, under docName when a non-blank one is given.
          if ( resolvedUrl == null )
          {
              src = this.createQualifiedUrlAsString( src );
              if ( docName != null && docName.trim().length( ) != 0 )
                  datasource.loadDocumentFromUrl( src, docName );
              else
                  datasource.loadDocumentFromUrl( src );
          }
          else
          {
              src = resolvedUrl;
              // Otherwise src is an object reference that must resolve to a non-null Document; if
              // it does not, an IllegalArgumentException with a localized message is thrown and
              // passes through processConfigurationElement's handlers unwrapped.
              Object obj = eventHandler.resolveMcoArgument( src, getElement( ), null );
              if ( obj == null )
                  throw new IllegalArgumentException( ResourceDictionary.getMessage( "nullSourceObject",
                      DataSourceBridge.class, src ) );
              if ( !( obj instanceof Document ) )
                  throw new IllegalArgumentException( ResourceDictionary.getMessage( SET_SOURCE_EXPECTS_DOCUMENT_MSGID,
                      DocumentDataSourceBridge.class, new String[]{
                                                          this.getClass( ).getName( ),
                                                          obj.getClass( ).getName( )
                                                        } ) );
              Document doc = (Document)obj;
              if ( docName != null && docName.trim().length( ) != 0 )
              datasource.setSource( doc, docName );
              else
                  datasource.setSource( doc );
          }
          // The attribute is written under the owner document's DOM lock, and it receives the
          // qualified URL or resolved reference rather than the raw value, so later readers see
          // the form that was actually used.
          Object lock = getElement( ).getOwnerDocument( ).getDomSynchronizationObject( );
          synchronized ( lock )
          {
              getElement( ).setAttribute( "source", src );
          }
        }
    }
}
