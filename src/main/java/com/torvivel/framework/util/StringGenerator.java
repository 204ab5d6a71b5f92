package com.torvivel.framework.util;

import com.torvivel.framework.exception.CustomException;
import com.torvivel.framework.log.CustomLogHandler;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The class generates string in XML or JSON format based on
 * input list.
 * 
 */
public class StringGenerator {

	/**
	 * Prefix for every CustomException message built in this class, so a logged error shows where
	 * it came from.
	 */
	public final static String TAG = "StringGenerator";

	/**
	 * The method creates a JSON object with KeyValue Pair from p_kvpList received in
	 * parameter
	 * 
	 * @param p_kvpList KeyValue pair list
	 * @return jsonObject JSONObject
	 * @throws CustomException
	 */
	public synchronized static JSONObject getJsonObject(final ArrayList<RequestParametersVo> p_kvpList)
            throws CustomException {
		// Represents a RequestParametersVo
		RequestParametersVo requestParametersVo = null;

		// Represents a JSONObject
		JSONObject jsonObject = null;

		// Only JSONException is wrapped. A null list, or a null entry in it, ends in a
		// NullPointerException that passes through unwrapped.
		try {

			// Create a new JSONObject
			jsonObject = new JSONObject();

			// Collect all key-value pair and add to JSONObject
			for (int i = 0; i < p_kvpList.size(); i++) {

				// An empty list skips the loop and returns an empty object, "{}".
				requestParametersVo = p_kvpList.get(i);

				// JSONObject.put replaces an existing key, so with duplicate keys the later entry
				// wins. Under org.json a null value removes the key instead of storing it.
				jsonObject.put(requestParametersVo.getParamKey(),
								requestParametersVo.getParamValue());
			}

		} catch (JSONException jsonEx) {
			CustomLogHandler.printErrorlog(jsonEx);
			// Logged first, then rethrown with error code 0 and the JSONException as cause.
			throw new CustomException(TAG + " Error in getJsonObject() "
                    + jsonEx.getMessage(), 0, jsonEx);
		}

		return jsonObject;
	}

	/**
	 * The method generates a XML string with root element name as
	 * p_rootElementName and KeyValue Pair from p_kvpList received as parameter.
	 * The name of Key Element will be Key name found in RequestParametersVo and
	 * value of Key Element will be value found in RequestParametersVo.
	 * 
	 * @param p_kvpList KeyValue pair list
	 * @param p_rootElementName name of the root element
	 * @return String XML string
	 */
	public synchronized static String getXMLString(
			final ArrayList<RequestParametersVo> p_kvpList,
			final String p_rootElementName) {

		// Represents a RequestParametersVo
		RequestParametersVo requestParametersVo = null;

		// Represents a DocumentBuilderFactory
		DocumentBuilderFactory documentBuilderFactory = null;

		// Represents a DocumentBuilder
		DocumentBuilder documentBuilder = null;

		// Represents a Document
		Document document = null;

		// Represents a root Element
		Element rootElement = null;

		// Represents a Transformer
		Transformer transformer = null;

		// Create a new DocumentBuilderFactory
		documentBuilderFactory = DocumentBuilderFactory.newInstance();

		// Everything from building the DOM to serialising it sits under one catch. A key that is
		// not a legal XML element name, such as "1a" or one containing a space, makes
		// createElement throw. A null value makes toString() throw. Both end up wrapped below.
		try {

			// Create a new DocumentBuilder
			documentBuilder = documentBuilderFactory.newDocumentBuilder();

			// Create a new Document
			document = documentBuilder.newDocument();

			// Create root Element
			rootElement = document.createElement(p_rootElementName);

			// Append root element to document
			document.appendChild(rootElement);

			// for each item in Key Value List , create an Element and append
			// this Element to root Element
			for (int i = 0; i < p_kvpList.size(); i++) {

				// Get RequestParameters
				requestParametersVo = p_kvpList.get(i);

				// Create new Key Element using key value found in
				// RequestParametersVo
				Element keyElement = document
						.createElement(requestParametersVo.getParamKey());

				// append newly created keyElement to rootElement
				rootElement.appendChild(keyElement);

				// Now create TextNode using value found from
				// RequestParametersVo
				// and add to newly created keyElement
				keyElement.appendChild(document
						.createTextNode(requestParametersVo.getParamValue()
								.toString()));

			}

			// Now create a TransformerFactory using
			// TransformerFactory.newInstance() static method
			TransformerFactory tFactory = TransformerFactory.newInstance();

			// Using TransformerFactory create a Transformer
			transformer = tFactory.newTransformer();

			// Create a new properties object
			Properties properties = new Properties();

			// indent the output to make it more legible
			properties.setProperty(OutputKeys.INDENT, "yes");

			// set the output to be xml
			properties.setProperty(OutputKeys.METHOD, "xml");

			// we dont want to omit the xml declaration
			properties.setProperty(OutputKeys.OMIT_XML_DECLARATION, "no");

			// set the version to be 1.0
			properties.setProperty(OutputKeys.VERSION, "1.0");

			// set the encoding to use with the transformation
			properties.setProperty(OutputKeys.ENCODING, "UTF-8");

			// set the properties on the transformer object
			transformer.setOutputProperties(properties);

			// Create the source for the transformation.
			// In this case its our XML Document
			// We get the document element to avoid the Whitespace issues
			Source source = new DOMSource(document.getDocumentElement());

			// The transform writes into memory, so there is no file or stream to close.
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();

			// Create the result stream for the transformation.
			// In this case it will be written to bytearray output stream.
			Result result = new StreamResult(outStream);

			// Transform the XML Document to XML string.
			transformer.transform(source, result);

			// The output starts with the XML declaration and then holds the indented root element.
			// An empty list gives only an empty root element.
			return outStream.toString("UTF-8");

		} catch (Throwable throwable) {
			CustomLogHandler.printErrorlog(throwable);
			// throwUnchecked never returns. The throw keyword here only tells the compiler that
			// this path ends, and it lets the checked CustomException leave a method with no
			// throws clause.
			throw throwUnchecked(new CustomException(TAG + " Error in getXMLString() "
                    + throwable.getMessage(), 0, throwable));
		}
	}

	/**
	 * Throws the given throwable without declaring it
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException throwUnchecked(Throwable p_throwable) throws T {
		// Generics are erased at runtime, so this cast does nothing. The same throwable object is
		// rethrown unchanged, and T is inferred as RuntimeException at the call sites.
		throw (T) p_throwable;
	}
}
