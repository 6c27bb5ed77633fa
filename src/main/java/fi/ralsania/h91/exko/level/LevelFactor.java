/*
 * Loads one level's XML into a DOM document and reads the level's layout from it. The constructor
 * picks the XML source: a non-negative level number takes the string from RBLevel, and a negative
 * one downloads a monthly map whose name is built from year and month strings fetched first. It
 * then parses and normalizes the text into doc. Every getter afterwards queries doc by tag name,
 * reading attributes of the first matching element or handing back node lists for callers to walk,
 * so each getter relies on the constructor having finished.
 */
package fi.ralsania.h91.exko.level;

import android.graphics.Point;
import android.util.Log;

import fi.ralsania.h91.exko.scene.RBLevel;
import fi.ralsania.h91.exko.utils.RankFactory;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class LevelFactor {
	/**
	 * One factory serves the whole instance; the builder and parsed document stay in fields so
	 * every getter can query the same doc.
	 */
	DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	DocumentBuilder db;
	Document doc;
	
	// CONSTRUCTOR
	public LevelFactor(int currentLevel) {
		InputSource inStream = null;
        try {
        	inStream = new InputSource();
        	if (currentLevel > -1) {
				inStream.setCharacterStream(new StringReader(RBLevel.getXMLLevel(currentLevel)));
        	}
        	else {
        		// negative level: fetch the current monthly map from the server
        		RankFactory.serverYear = 
        			RankFactory.getStringFromServer("http://levels.example/exko/tls/year.php");
    			RankFactory.serverMonth = 
    				RankFactory.getStringFromServer("http://levels.example/exko/tls/month.php");
    			
             	DefaultHttpClient hc = new DefaultHttpClient(); 
             	ResponseHandler<String> res = new BasicResponseHandler(); 
             	
             	// The year and month strings are stored in RankFactory's static fields before
             	// this, so they stay readable elsewhere after loading; for year Y and month M the
             	// request goes to map_Y_M.xml.
             	String mapUrl = "http://levels.example/exko/tls/map_" +
             		RankFactory.serverYear + "_" + RankFactory.serverMonth + ".xml";
             	
             	HttpPost postMethod = new HttpPost(mapUrl);
 				String response = hc.execute(postMethod,res); 
 				// The response is already held as a string, so the client's connections can be
 				// released before parsing.
 				hc.getConnectionManager().shutdown();

 				inStream.setCharacterStream(new StringReader(response));	
        	}
		}
        catch (Exception e) {
        	// Any failure in choosing or fetching the source, network errors included, becomes
        	// unchecked, so no half-built instance is returned.
        	throw new RuntimeException("Problem with xml", e);
		} 
		
        try {
			db = dbf.newDocumentBuilder();
	        doc = db.parse(inStream);
	        // Normalizing merges adjacent text nodes, so getLevel's getFirstChild sees a row's
	        // whole text as one node.
	        doc.getDocumentElement().normalize();
	    } 
	    catch (Exception e) {
	    	throw new RuntimeException("Problem with xml", e);
	    }
	}
	// /Constructor
	
	// FIELD PROPERTIES
    public float[] getFieldRGB() {
    	// Only the first field element is read; a missing colour attribute makes getNamedItem
    	// return null and the chained call fails. The values are parsed as floats, for example
    	// "0.5" becomes 0.5f, and returned in red, green, blue order.
    	NodeList nodeList = doc.getElementsByTagName("field");
    	
    	String xmlLevelFieldColorRed = 
		    nodeList.item(0).getAttributes().getNamedItem("bgColorR").
		    getNodeValue();
    	
    	String xmlLevelFieldColorGreen = 
		    nodeList.item(0).getAttributes().getNamedItem("bgColorG").
		    getNodeValue();
    	
    	String xmlLevelFieldColorBlue = 
		    nodeList.item(0).getAttributes().getNamedItem("bgColorB").
		    getNodeValue();
    
	    float[] rgb = {
	    	Float.parseFloat(xmlLevelFieldColorRed),
	    	Float.parseFloat(xmlLevelFieldColorGreen),
	    	Float.parseFloat(xmlLevelFieldColorBlue)				
	    };
		return rgb; 
    }
    
	public int getFieldTextureType() {
		int i = 0;
		NodeList nodeList = doc.getElementsByTagName("field");
    	// The theme attribute is optional; without it the texture type stays 0.
    	if (nodeList.item(0).getAttributes().getNamedItem("theme") != null) {
			String xmlLevelFieldType = nodeList.item(0).getAttributes().getNamedItem("theme").
			getNodeValue();
			if( xmlLevelFieldType != null)
				i = Integer.parseInt(xmlLevelFieldType);
    	}
		return i;
    }
	
	public int getFieldTop() {
		int i = 0;
		NodeList nodeList = doc.getElementsByTagName("field");
		// viewTop is optional and defaults to 0, but a present, non-numeric value throws
		// NumberFormatException.
		if (nodeList.item(0).getAttributes().getNamedItem("viewTop") != null) {
			String xmlLevelFieldTop = nodeList.item(0).getAttributes().getNamedItem("viewTop").
			getNodeValue();
			i = Integer.parseInt(xmlLevelFieldTop);
		}
		return i;
    }

	public int getFieldWidth() {
		NodeList nodeList = doc.getElementsByTagName("field");
		// Unlike theme and viewTop, width and height have no default and must be present.
		String xmlLevelFieldWidth = nodeList.item(0).getAttributes().getNamedItem("width").
			getNodeValue();
		return Integer.parseInt(xmlLevelFieldWidth);
    }

	public int getFieldHeight() {
		String xmlLevelFieldHeight = doc.getElementsByTagName("field").item(0).getAttributes().getNamedItem("height").
				getNodeValue();
		return Integer.parseInt(xmlLevelFieldHeight);
    }
	// /FIELD PROPERTIES
	
	// ITEMS: RENDER-ORDER
	public NodeList getBackroundItemsList() {
		// The tag name must match the XML spelling exactly, "backroundItem" included.
		return doc.getElementsByTagName("backroundItem");
    }
	
	
	public NodeList getFrontroundItemsList() {
		return doc.getElementsByTagName("frontItem");
    }
	// /ITEMS
	
	// FACE START AND EXIT POSITIONS: EVIDENT
    public Point getFaceStartPoint() {
		NodeList faceNode = doc.getElementsByTagName("face");
		
		// Reads the first face element's integer coordinates, so positionX="3" positionY="7"
		// yields Point(3, 7).
		String faceX = faceNode.item(0).getAttributes().
			getNamedItem("positionX").getNodeValue();
		String faceY = faceNode.item(0).getAttributes().
			getNamedItem("positionY").getNodeValue();
		int faceXPosition = Integer.parseInt(faceX);
		int faceYPosition = Integer.parseInt(faceY);
		
		return new Point(faceXPosition, faceYPosition);
    }
		
	public Point getExitPoint() {
		NodeList exitNode = doc.getElementsByTagName("exit");		

		String exitStrX = exitNode.item(0).getAttributes().
			getNamedItem("positionX").getNodeValue();
		String exitStrY = exitNode.item(0).getAttributes().
			getNamedItem("positionY").getNodeValue();
		
		int exitX = Integer.parseInt(exitStrX);
		int exitY = Integer.parseInt(exitStrY);

		return new Point(exitX, exitY);
    }
	// /FACE START AND EXIT POSITIONS: EVIDENT

	// LEVEL
	public int[][] getLevel(int height, int width) {
    	// The grid size comes from the caller, not the XML: each row element fills level[i] from
    	// comma-separated values. Extra rows or values overflow the array and throw; missing ones
    	// leave zeros.
    	int[][] level = new int[height][width];
		NodeList rowsNode = doc.getElementsByTagName("row");
		
		for (int i = 0; i < rowsNode.getLength(); i++) {
			// Trimming the whole text and then each piece lets spaces surround commas: "1, 0,2"
			// becomes 1, 0, 2.
			String[] rowStr = rowsNode.item(i).getFirstChild().getNodeValue().trim().split(",");
			Log.v("xml", "row:"+rowsNode.item(i).getFirstChild().getNodeValue().trim());
		    for(int xx = 0; xx < rowStr.length; xx++) {
		        level[i][xx] = Integer.parseInt(rowStr[xx].trim()); 
		    }
		}		    
		return level;
    }
	
	public NodeList getBugaboos() {
		// Bugaboo and block elements are returned unparsed; callers read their attributes.
		return doc.getElementsByTagName("bugaboo");
	}
	
	public NodeList getDynamicBlocks() {
		return doc.getElementsByTagName("block");
	}
}
