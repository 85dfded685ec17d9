package com.obnonor.plugin.data.bridge;

import com.obnonor.client.EventHandler;
import com.obnonor.client.mco.McoException;
import com.obnonor.client.tags.AttributeConversionException;
import com.obnonor.plugin.data.InitializationException;
import com.obnonor.plugin.data.datasource.DataSource;
import com.obnonor.plugin.data.datasource.ObjectDataSource;
import com.obnonor.util.EscapeSyntaxException;
import com.obnonor.util.ResourceDictionary;
import com.obnonor.xml.Element;

import java.net.MalformedURLException;

/**
 * The ObjectDataSourceBridge is responsible for
 * bridging the &lt;ntl.data:objectDataSource&gt; tag on the server to the
 * com.obnonor.plugin.data.datasource.ObjectDataSource in the client.
 * It extends DataSourceBridge, which allows for further extensibility.
 * 
 * @see com.obnonor.plugin.data.datasource.ObjectDataSource
 */
public class ObjectDataSourceBridge 
    extends DataSourceBridge {

    //---------------------------------------------------------------------- 
    // Contant declarations
    //---------------------------------------------------------------------- 
    // The refreshOnPropertyChange attribute.
    private static final String REFRESH_ON_PROPERTY_CHANGE_ATTRIBUTE = 
        "refreshOnPropertyChange"; // $NON-NLS-1$
    
    
    /**
     * Creates an instance of ObjectDataSource or an instance of a class 
     * specified in the XML as the fully qualified name of a class that 
     * extends ObjectDataSource.
     */
    protected DataSource createDataSource() {

        // A missing or blank class attribute gives a plain ObjectDataSource, and anything else is
        // instantiated by name and must extend ObjectDataSource.
        String className = getElement().getAttribute("class"); // $NON-NLS-1$
        DataSource dataSource = null;
        try { 
            if (className == null || className.trim().length() == 0) {
                dataSource = new ObjectDataSource();
            }
            else {
                dataSource = (DataSource) 
                             DataAttributeConverter.toClassInstance(
                                className,
                                ObjectDataSource.class);
            }
        }
        catch (AttributeConversionException e) {
            // On a reported conversion failure null is returned, so later configuration must cope
            // with a null data source.
            reportInvalidXmlException("class", className, getElement(), e); // $NON-NLS-1$
        }

        return dataSource;
    }



    /**
     * Initializes this ObjectDataSource instance with the refreshOnPropertyChange  
     * and source attributes.
     * 
     * @throws InitializationException If the data source could not be configured.
     */
    protected void initializeDataSource()
        throws InitializationException {

        super.initializeDataSource();
        // Runs after the superclass setup, which has already stored the data source that
        // processConfigurationElement casts.
        processConfigurationElement(getElement());
    }


    /**
     * Configures the ObjectDataSource based on XML.
     * 
     * @param dataSourceElement The XML element.
     * 
     * @throws InitializationException If the source could not be set.
     */
    private void processConfigurationElement(Element dataSourceElement) 
        throws InitializationException {

        //--------------------------------------------
        // Configure the ObjectDataSource
        //--------------------------------------------
        try {

            // The cast throws ClassCastException if createDataSource was overridden to return some
            // other DataSource type.
            ObjectDataSource objectDataSource = (ObjectDataSource) getDataSource();

           
            // 1. Set the refreshOnPropertyChange attribute.
            String refreshValue = 
                getElement().getAttribute(REFRESH_ON_PROPERTY_CHANGE_ATTRIBUTE); // $NON-NLS-1$
            if (refreshValue != null) {
                // Boolean.valueOf makes any value other than "true", ignoring case, false.
                objectDataSource.setRefreshOnPropertyChange(Boolean.valueOf(refreshValue));
            }

            // 2. Set the source.
            String source = dataSourceElement.getAttribute("source"); // $NON-NLS-1$
            this.setSource(objectDataSource, source);
        }
        catch (MalformedURLException e) {
            // All three failures name ObjectDataSource, and the McoException and
            // EscapeSyntaxException cases share the dataAccessException key.
            throw new InitializationException("malformedUrlException",
                ObjectDataSource.class.getName(), e); //$NON-NLS-1$
        }
        catch (McoException e) {
            throw new InitializationException("dataAccessException",
                ObjectDataSource.class.getName(), e); //$NON-NLS-1$
        }
        catch (EscapeSyntaxException e) {
            throw new InitializationException("dataAccessException",
                ObjectDataSource.class.getName(), e); //$NON-NLS-1$
        }
    }



    /** 
     * Sets the Object argument for the ObjectDataSource either via a URL or
     * via an MCO-style reference string. 
     * 
     * @param dataSource The data source to set the object on.
     * @param source The URL or MCO-style object reference.
     * @throws MalformedURLException If the URL could not be qualified.
     * @throws McoException If the object reference could not be resolved.
     * @throws EscapeSyntaxException If the object reference could not be resolved.
     */
    private void setSource(ObjectDataSource dataSource, String source)
        throws MalformedURLException, McoException, EscapeSyntaxException {

        EventHandler eventHandler = getSession().getEventHandler();
        
        // A missing or blank source leaves the object unset and does not write the attribute back.
        if (source != null && source.trim().length() != 0) {
                
            // Try to qualify the source as an object reference.
            String qualifiedUrl = eventHandler.qualifyObjectUrl(source);
            // If it isn't an object reference, treat it as a URL and create
            // a new instance of the object specified by the URL.
            if (qualifiedUrl == null) {
                // Not an object reference, so the source is qualified as a URL and the object is
                // loaded from there.
                source = createQualifiedUrlAsString(source); // throws MalformedURLException
                dataSource.loadObjectFromUrl(source);
            }
            // Otherwise it's an MCO-style object reference, so we
            // have to resolve to the specified object, and then use
            // that object instance as the data source object.
            else {
                // An object reference is resolved against this element, and a null result is
                // rejected with IllegalArgumentException, not McoException.
                source = qualifiedUrl;
                Object sourceInstance = eventHandler.resolveMcoArgument(source, getElement(), null); // throws McoException
                if (sourceInstance == null) {
                    throw new IllegalArgumentException(
                        ResourceDictionary.getMessage(
                            "nullSourceObject",  // $NON-NLS-1$
                            DataSourceBridge.class, 
                            source)); 
                }
                dataSource.setSource(sourceInstance);
            }
                
            // Set the source as an attribute on the element.
            Object domSynchronizationLock = 
                getElement().getOwnerDocument().getDomSynchronizationObject();
            // The element is changed under the document's DOM lock so that other DOM users see a
            // consistent attribute.
            synchronized (domSynchronizationLock) {
                // The attribute is rewritten with the qualified URL or reference, not the raw text
                // from the XML.
                getElement().setAttribute("source", source);
            }
        }
    }
}
