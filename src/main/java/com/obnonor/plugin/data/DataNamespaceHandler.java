package com.obnonor.plugin.data;

import com.obnonor.client.ClientSession;
import com.obnonor.client.tags.PluginDocumentHandler;
import com.obnonor.client.xml.DocumentHandler;
import com.obnonor.client.xml.InvalidXmlException;
import com.obnonor.exceptions.ObnonorException;
import com.obnonor.session.NxSession;
import com.obnonor.xml.Document;
import com.obnonor.xml.DocumentLocation;
import com.obnonor.xml.DocumentRegistry;
import com.obnonor.xml.Element;
import com.obnonor.xml.NamespaceHandler;
import com.obnonor.xml.ParserException;
import com.obnonor.xml.ParserFactory;

/**
 * <p>Title: DataNamespaceHandler</p>
 * <p>Description: The NamespaceHandler used to collect all <i>Data Plugin </i>
 * tags found in Obnonor HTML Live pages.</p>
 */

public class DataNamespaceHandler extends NamespaceHandler {

    /** Name of the Document used to store binding nodes */
    public static final String BINDING_DOCUMENT = "bindings";
    /** Name of the Document used to store dataSourced nodes */
    public static final String DATA_SOURCES_DOCUMENT = "dataSources";
    /** Name of the Document used to store formatter nodes */
    public static final String FORMATTERS_DOCUMENT = "formatters";
    
    /**
     * Order sets which document is tried first when a tag's plugin definition exists in more than
     * one of them.
     */
    private static final String[] DOCUMENT_NAMES = {BINDING_DOCUMENT,
      DATA_SOURCES_DOCUMENT,FORMATTERS_DOCUMENT };

    private ClientSession _session = null;
    
    /** 
     * Construct a new dataNamespaceHandler associated with the 
     * specified ClientSession.
     * @param s Client session to use
     */
    public DataNamespaceHandler(ClientSession s) {
	super();
	_session = s;

	// Each document starts as an empty root element named after it, for example "<bindings/>". A
	// parse failure is printed, and that document is then neither registered nor handed to a
	// PluginDocumentHandler.
	for ( int i=0; i < DOCUMENT_NAMES.length; i++ ) {
	    try {
		Document dataDocument =  ParserFactory.getParser().parseXml(
			"<" + DOCUMENT_NAMES[i] + "/>");

		((NxSession)s).getDocumentRegistry().registerDocument(
			DocumentLocation.CLIENT, DOCUMENT_NAMES[i], dataDocument);

		PluginDocumentHandler p = new PluginDocumentHandler(s);
		p.addDocument(dataDocument, DOCUMENT_NAMES[i]);
	    } catch (ParserException e) {
		e.printStackTrace();
	    }
	}

    }

    /** 
     * Determine whether a tag will be handled by this namespace handler. 
     */
    public boolean isTagHandled(String tagName) {
	
	// "iterator" is refused before the registry lookup, even if a definition exists for it.
	if ("iterator".equals(tagName))
	    return false;

	//Search all document locations looking for a known tag name.
	for ( int i=0; i<DOCUMENT_NAMES.length; i++) {
	    String document = DOCUMENT_NAMES[i];

	    // Checks tags against the fixed data namespace, whereas receiveDispatch uses the element's
	    // own namespace.
	    Element definition = _session.getPluginRegistry().
		    getPluginDefinition(tagName, "http://obnonor.com/data", document);

	    if (definition != null)
		return true;
	}

	return false;
    }

    /** 
     * Determine what do when we encounter an tag in the namespace that
     * we don't support.
     * @param ns The namespace URI of the Element.
     * @param tagName The name of the Element tag.  
     * @param provider A DocumentProvider who is aware of the location in the document that this element was encountered.
     */
    public void handleUnknownTagInNamespace(
            String ns, String tagName, DocumentRegistry provider)
            throws ObnonorException {
        //We have no idea what this tag is, so do nothing.
    }

    /** 
     * Take the Element and add it to the Document whose plugin definition
     * knows its tag
     * @param element The Element that was received
     * @param provider Document provider that is aware of the current location during parsing
     */
    public void receiveDispatch(Element element, DocumentRegistry provider) {
	// The registry passed in is expected to be a DocumentHandler; any other implementation fails
	// this cast.
	DocumentHandler d = (DocumentHandler) provider;
	ClientSession clientSession = d.getClientSession();

	//Search all document locations looking for a known tag name.
	//If one is found, the Element is passed through that Document.
	for ( int i=0; i<DOCUMENT_NAMES.length; i++) {
	    String document = DOCUMENT_NAMES[i];

	    Element definition = clientSession.getPluginRegistry().
		    getPluginDefinition(element.getLocalName(),
			    element.getNamespaceUri(), document);

	    if (definition != null) {
		Document destinationDocument = provider.findDocument(document);
		if ( destinationDocument != null ) {
		    // The append and remove run under the document's DOM lock so no other thread sees the
		    // element half attached; appending presumably lets the document react to the new node,
		    // and removing it leaves the root unchanged.
		    synchronized ( destinationDocument.getDomSynchronizationObject()) {
			//The operation is performed on the root element of the
			//destination Document while holding its Dom synchronization object.
			destinationDocument.getRootElement().appendChild(element);
			destinationDocument.getRootElement().removeChild(element);
		    }
		}
		// Only the first document whose definition matches receives the element.
		return;
	    }
	}
	//Attempt to handle the exception in a normal manner
	clientSession.handleException(DataService.DATA_FRAMEWORK_EXCEPTION_TYPE,
		new InvalidXmlException ( "unhandledTagInNamespace",
			new String[]{element.getNamespaceUri(),element.getLocalName()    }));
    }
}
