/*
 * Reads and writes an online ranking over HTTP GET: it parses the ranking XML into RankValueObject
 * entries, formats them as numbered lines, checks the client version and submits a new personal
 * best. sendScore first calls isOnDate, which compares a month fetched from the server with
 * serverMonth. It then updates the shared static score and highScore and, while post is true,
 * sends the score with a SHA-1 hash. All members are static, so the parser, the last parsed
 * document and the scores are shared by every caller.
 */
package fi.ralsania.h91.exko.utils;

import android.util.Log;

import fi.ralsania.h91.exko.model.RankValueObject;
import fi.ralsania.h91.exko.scene.RankListScene;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class RankFactory {
  public static final String yearUrl = "http://game.example/tls/year.php";
  public static final String monthUrl = "http://game.example/tls/month.php";
  static final String versionUrl = "http://game.example/tls/version.php";
  static final String version = "2";
  static final String rankInsertUrl = "http://game.example/tls/insert_rank.php";
  static final String rankListUrl = "http://game.example/tls/select_rank.php";
  static DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
  static Document doc;
  static DocumentBuilder db;


  /**
   * When false, sendScore still raises highScore locally but sends nothing.
   */
  public static boolean post = true;


  /**
   * Compared with the month the server returns; while it stays "N/A", isOnDate is false because
   * "N/A" is not an integer.
   */
  public static String serverMonth = "N/A";
  public static String serverYear = "N/A";



  public static long highScore = 0;
  public static long score = 0;





  /**
   * Collects every player element with name and score attributes, in document order. Any failure
   * (network, bad XML, a missing attribute or a score that is not an int) is rethrown as a
   * RuntimeException, so callers never get a partial list.
   */
  public static List<RankValueObject> getCurrentRankList(){
	  	List<RankValueObject> rankList = new ArrayList<RankValueObject>();
	  	try{
	  		InputSource inStream = new InputSource();
	  		DefaultHttpClient hc = new DefaultHttpClient();
	  		ResponseHandler<String> res = new BasicResponseHandler();
	  		HttpGet getMethod = new HttpGet(rankListUrl);
            String response = hc.execute(getMethod, res);
			inStream.setCharacterStream(new StringReader(response));
			// Refusing DOCTYPE declarations keeps the parser from reading DTDs or entity
			// declarations, and the setting stays on the shared factory.
			try {
				dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException ignored) {
				// parser does not support the feature
			}
			db = dbf.newDocumentBuilder();
			doc = db.parse(inStream);
            doc.getDocumentElement().normalize();
            NodeList nodeList = doc.getElementsByTagName("player");

		for (int i = 0; i < nodeList.getLength(); i++) {
			String name = nodeList.item(i).getAttributes().getNamedItem("name").getNodeValue();
			String scoreStr = nodeList.item(i).getAttributes().getNamedItem("score").getNodeValue();
			RankValueObject rvo = new RankValueObject(name,Integer.parseInt(scoreStr));
			rankList.add(rvo);
		  }
	  	} catch (Exception e){
	  		e.printStackTrace();
	  		throw new RuntimeException("Problem with xml",e);
	  	}
	  	return rankList;
  }
  
  /**
   * Builds one line per entry with rank, score and name, so a first entry with score 500 and name
   * ace gives "1. 500:ace\n". Exceptions from getCurrentRankList pass through unchanged.
   */
  public static String getRankList(){StringBuffer sb = new StringBuffer();
	    	int i = 1;
	    	for(RankValueObject rvo : getCurrentRankList()){
	    		sb.append(i + ". " + rvo.getScore() + ":" + rvo.getName() + "\n");
	    		i++;
	    	}
	    	return sb.toString();
  }

  /**
   * While the month check passes, score always records the last value, but only a value strictly
   * above highScore is posted. highScore is raised before the request, so a second call with the
   * same value is skipped.
   */
  public static void sendScore(long lastscore) {
    if (isOnDate()) {
      score = lastscore;
      if (lastscore > highScore) {
        long lastHighScore = highScore;
        highScore = lastscore;
        if (post) {
        try {
          MessageDigest md = MessageDigest.getInstance("SHA1");
          DefaultHttpClient hc = new DefaultHttpClient();
          ResponseHandler<String> res = new BasicResponseHandler();
          
          UUID idOne = UUID.randomUUID();
          
          // hash of uuid, score and name lets the server check the request
          String input = idOne.toString() +":" + score + ":" + RankListScene.userName;
          md.update(input.getBytes());
          byte[] output = md.digest();
          // Only the name is URL-encoded; the score is plain digits and the uuid is hex and
          // dashes. The query carries the same uuid, score and name that were hashed, and the hash
          // is 40 hex characters.
          String insertUrl = rankInsertUrl + "?secure=" + bytesToHex(output) + "&name=" + URLEncoder.encode(String.valueOf(RankListScene.userName), "UTF-8") +  "&score=" + score + "&uuid=" + idOne
          		.toString();
          Log.v("insert", "insert:" + insertUrl);
          HttpGet getMethod = new HttpGet(insertUrl);
              hc.execute(getMethod, res);
              }
          catch (ClientProtocolException e) {
            // not posted: the best stays as it was, so an equal score is posted next time
            highScore = lastHighScore;
            e.printStackTrace();
          }
          catch (IOException e) {
            highScore = lastHighScore;
            e.printStackTrace();
          }
          catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
          }
        }
      }
    }

  }


  /**
   * A failed fetch returns an error message, which is not an integer, so network problems also
   * make this false.
   */
  public static boolean isOnDate() {
    String month = getStringFromServer(monthUrl);

    if (month.equals(serverMonth) && isInteger(month)) {
      return true;
    }
    return false;
  }

  public static boolean isInteger(String input) {
    boolean valid = false;
    try {
      Integer.parseInt(input);
      valid = true;
    }
    catch (Exception e) {
    }
    return valid;
  }

  /**
   * Returns "ok" only when the body equals version exactly, with no trimming, so a trailing
   * newline counts as a mismatch. An HTTP error status leaves "ProtocolaException", and an I/O
   * failure gives a network message.
   */
  public static String validateVersion() {
    String result = "ProtocolaException";
    try {
      DefaultHttpClient hc = new DefaultHttpClient();
      ResponseHandler<String> res = new BasicResponseHandler();
      HttpGet getMethod = new HttpGet(versionUrl);
      String response = hc.execute(getMethod, res);
      result = version.equals(response) ? "ok" : "Wrong client version\nUpdate game";
    }
    catch (ClientProtocolException e) {
    }
    catch (IOException e) {
      result = "Network error.\nPlease try again later";
    }
    return result;
  }

  /**
   * Returns the raw response body or one of two fixed error strings, which never parse as numbers.
   * Unlike the other requests, this one shuts down its connection manager on success.
   */
  public static String getStringFromServer(String url) {
    String result = "ProtocolaException";
    try {
      DefaultHttpClient hc = new DefaultHttpClient();
      ResponseHandler<String> res = new BasicResponseHandler();
      HttpGet getMethod = new HttpGet(url);
      result = hc.execute(getMethod, res);
      hc.getConnectionManager().shutdown();
    }
    catch (ClientProtocolException e) {
    }
    catch (IOException e) {
      result = "Network error.\nPlease try again later";
    }
    return result;
  }


  /**
   * Masking after the shift undoes sign extension: byte 0xA7 is -89, -89 >> 4 is -6, -6 & 0xf is
   * 10 ('a') and -89 & 0xf is 7, giving "a7".
   */
  public static String bytesToHex(byte[] bytes) {
    char[] hexDigit = {
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < bytes.length; i++) {
      buf.append(hexDigit[bytes[i] >> 4 & 0xf]);
      buf.append(hexDigit[bytes[i] & 0xf]);
    }
    return buf.toString();
  }

}
