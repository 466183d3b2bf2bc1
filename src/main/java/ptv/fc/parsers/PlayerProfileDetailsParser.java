/*
 * Reads one player XML document from a string with a pull parser and fills a single
 * PlayerProfileDetails object. The object is created from the player element's attributes, gets
 * its picture from the thumbnail text, and gets its remaining attributes and body text from the
 * profile element. The player tag must come before thumbnail and profile, because those branches
 * write into the object it creates. isFeedParsable only checks that the input is non-empty, and
 * both init methods do nothing.
 */
package ptv.fc.parsers;

import android.util.Log;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import ptv.fc.model.PlayerProfileDetails;
import ptv.lib.interfaces.IBaseParser;

/**
 * This class represents the parser to parse the Player profile details.
 *
 */
public class PlayerProfileDetailsParser implements IBaseParser
{
	private String mDataToParse = "";
	/**
	 * Holds the player being filled between loop iterations, so that later tags add to the same
	 * object the player tag created.
	 */
	PlayerProfileDetails playerItem = null;

	private final String TAG_PlAYER = "player";
	private final String ATTR_ID = "id";
	private final String ATTR_NUMBER = "number";
	private final String ATTR_FIRST_NAME = "firstName";
	private final String ATTR_LAST_NAME = "lastName";
	private final String ATTR_POSITION = "position";
	private final String TAG_THUMBNAIL = "thumbnail";
	private final String TAG_PROFILE = "profile";
	private final String ATTR_DEBUT = "debut";
	private final String ATTR_DOB = "dob";
	private final String ATTR_NATIONALITY = "nationality";
	private final String ATTR_BIRTH_PLACE = "birthplace";
	private final String ATTR_HEIGHT = "height";
	private final String ATTR_WEIGHT = "weight";

	/**
	 * Default Constructor
	 *
	 * @param xmlToParse
	 */
	public PlayerProfileDetailsParser(String xmlToParse)
	{
		mDataToParse = xmlToParse;
	}

	@Override
	public void init()
	{
	}

	@Override
	public Object parse()
	{
		PlayerProfileDetails retVal = null;
		XmlPullParserFactory factory;
		try
		{
			factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp;
			xpp = factory.newPullParser();
			// Obtain the type of event that was encountered.  At the beginning
			// event should be START_DOCUMENT.
			int eventType = xpp.getEventType();
			// getEventType is read before setInput, when the event is START_DOCUMENT, so the loop
			// is entered and its first next() call reads the document's first tag.
			xpp.setInput(new StringReader(mDataToParse));
			// Continue until the end of the document is reached
			while (eventType != XmlPullParser.END_DOCUMENT)
			{
				switch (eventType)
				{
				case XmlPullParser.START_TAG:
				{
					String tagName = xpp.getName();
					if (tagName.equals(TAG_PlAYER))
					{
						playerItem = new PlayerProfileDetails();
						playerItem.setId(xpp.getAttributeValue(null, ATTR_ID));
						playerItem.setForeName(xpp.getAttributeValue(null, ATTR_FIRST_NAME));
						playerItem.setSurName(xpp.getAttributeValue(null, ATTR_LAST_NAME));
						playerItem.setPosition(xpp.getAttributeValue(null, ATTR_POSITION));
						// The squad number stays the raw attribute string, and getAttributeValue
						// gives null for any attribute that is absent.
						playerItem.setSquadNum(xpp.getAttributeValue(null, ATTR_NUMBER));
					}
					else if (xpp.getName().equals(TAG_THUMBNAIL))
					{
						// nextText returns the element's text and leaves the parser on its end
						// tag, so the next() at the bottom of the loop moves past it.
						String val = xpp.nextText();
						if (val != null && val.length() > 0)
						{
							val = val.trim();
						}
						playerItem.setThumb(val);
						// The one trimmed URL serves as both the thumbnail and the full image.
						playerItem.setImage(val);
					}
					else if (xpp.getName().equals(TAG_PROFILE))
					{
						playerItem.setDebut(xpp.getAttributeValue(null, ATTR_DEBUT));
						playerItem.setDob(xpp.getAttributeValue(null, ATTR_DOB));
						playerItem.setNationality(xpp.getAttributeValue(null, ATTR_NATIONALITY));
						playerItem.setBirthPlace(xpp.getAttributeValue(null, ATTR_BIRTH_PLACE));
						playerItem.setHeight(xpp.getAttributeValue(null, ATTR_HEIGHT));
						playerItem.setWeight(xpp.getAttributeValue(null, ATTR_WEIGHT));

						// nextText only accepts text content here, so a profile element with
						// nested tags raises XmlPullParserException, which ends the loop in the
						// catch below.
						String val = xpp.nextText();
						if (val != null && val.length() > 0)
						{
							val = val.trim();
						}
						playerItem.setContentEncoded(val);
					}
					// Runs for every start tag, so retVal tracks the most recently created player,
					// or stays null until a player tag appears.
					retVal = playerItem;
					break;
				}
				case XmlPullParser.END_TAG:
				{
					String tagName = xpp.getName();

					break;
				}
				}
				eventType = xpp.next(); //to the next event. This is required. if not done properly
				// , it results in an infinite loop
			}
		}
		catch (XmlPullParserException e)
		{
			// After a parse error the method still returns retVal, which may be a partly filled
			// player or null.
			Log.i("FCT", "Exception in PlayerProfileDetailsParser::parse() " + e.getMessage());
		}
		catch (IOException e)
		{
			Log.i("FCT", "Exception in PlayerProfileDetailsParser::parse() " + e.getMessage());
		}

		return retVal;
	}

	@Override
	public boolean isFeedParsable()
	{
		boolean retVal = false;
		// Any non-empty string counts as parsable, even text that is not valid XML.
		if (mDataToParse != null && mDataToParse.length() > 0)
		{
			retVal = true;
		}

		return retVal;
	}

	@Override
	public void init(Object obj) {
		
	}

}
