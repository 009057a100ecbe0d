package com.alritro.machao.common.util;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class XmlParser {

    /**
     * Reads a plist xml resource whose root is a dict. A dict becomes a Map in the file's key
     * order, an array a List, and a string its text; so res/xml/city gives
     * {"citys": [{province: [city, ...]}, ...]}. The map is empty if the file can't be read.
     */
    public static Map parsePlist(Context context, int xmlResId) {
        XmlResourceParser parser = context.getResources().getXml(xmlResId);
        try {
            int type;
            // moves to <plist>; a resource parser reports START_DOCUMENT on its first next()
            do {
                type = parser.next();
            } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT);
            parser.nextTag(); // <dict>
            return (Map) readValue(parser);
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            return new LinkedHashMap();
        } finally {
            parser.close();
        }
    }

    /**
     * Starts on the value's start tag and ends on its end tag.
     */
    private static Object readValue(XmlPullParser parser) throws XmlPullParserException, IOException {
        switch (parser.getName()) {
            case "dict":
                Map<String, Object> dict = new LinkedHashMap<>();
                while (parser.nextTag() == XmlPullParser.START_TAG) {
                    String key = parser.nextText();
                    parser.nextTag();
                    dict.put(key, readValue(parser));
                }
                return dict;
            case "array":
                List<Object> array = new ArrayList<>();
                while (parser.nextTag() == XmlPullParser.START_TAG) {
                    array.add(readValue(parser));
                }
                return array;
            default:
                return parser.nextText();
        }
    }
}
