/*
 * Sets up an Iterator from the bridged element's attributes: the data source id, the select path,
 * the binding type, and a key taken from the name or id attribute. init resolves the data source
 * id through the data source container, then picks one of three ways to build and start the
 * Iterator, depending on whether that lookup found an instance.
 */
package com.obnonor.plugin.data.bridge;

import com.obnonor.client.tags.AttributeConversionException;
import com.obnonor.plugin.data.controller.BindingType;
import com.obnonor.plugin.data.controller.Iterator;
import com.obnonor.plugin.data.datasource.DataSource;
import com.obnonor.xml.Element;

public class IteratorBridge extends DataFrameworkBridge {



    /**
     * Initializes this IteratorBridge.
     */
    public void init() {

        super.init();

        parseInitialAttributes(getElement());

        Element iteratorElement = getElement();

        String dataSourceId = iteratorElement.getAttribute(XmlDataTokens.DATA_SOURCE);
        String xPath = iteratorElement.getAttribute(XmlDataTokens.SELECT);
        String typeAttribute = iteratorElement.getAttribute(XmlDataTokens.BINDING_TYPE);
        // ONE_TIME stays in effect when the type attribute is absent, or when conversion fails and
        // reportInvalidXmlException returns normally.
        BindingType type = BindingType.ONE_TIME;

        if (typeAttribute != null) {
            try {
                type = DataAttributeConverter.toBindingType(typeAttribute);
            }
            catch (AttributeConversionException e) {
                reportInvalidXmlException(XmlDataTokens.BINDING_TYPE, typeAttribute, iteratorElement, e);
            }
        }

        Iterator iterator = null;
        DataSource dataSourceInstance = null;

        // The name attribute wins over id, and the key is null when neither is set.
        String key = iteratorElement.getAttribute(XmlDataTokens.NAME); // $NON-NLS-1$
        if (key == null) {
            key = iteratorElement.getAttribute(XmlDataTokens.ID);
        }

        if (dataSourceId != null) {
            dataSourceInstance = getDataSourceContainer().getDataSource(dataSourceId);
        }
        // A resolved data source is iterated directly.
        if (dataSourceInstance != null) {
            iterator = new Iterator(xPath, type, iteratorElement, key, getSession());
            iterator.iterate(dataSourceInstance);
        }
        else if (dataSourceId == null || dataSourceId.length() == 0) {
            iterator = new Iterator(xPath, type, iteratorElement, key, getSession());
            iterator.iterate();            
        }
        else {
            // A non-empty id with no registered data source is passed to the constructor, and
            // iterate is not called here.
            iterator = new Iterator(xPath, type, iteratorElement, key, getSession(), dataSourceId);
        }

    }
}
