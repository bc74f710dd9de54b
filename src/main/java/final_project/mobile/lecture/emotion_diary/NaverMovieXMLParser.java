package final_project.mobile.lecture.emotion_diary;

import android.util.Xml;

import final_project.mobile.lecture.emotion_diary.DTO.NaverMovieDto;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.ArrayList;

/**
 * Reads the movie search API's rss XML: every <item> becomes a NaverMovieDto. Empty or broken XML
 * gives an empty list.
 */
public class NaverMovieXMLParser {

    public ArrayList<NaverMovieDto> parse(String xml) {
        ArrayList<NaverMovieDto> resultList = new ArrayList<NaverMovieDto>();
        NaverMovieDto dto = null;
        String tagName = null;

        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));

            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        tagName = parser.getName();
                        if (tagName.equals("item")) {
                            dto = new NaverMovieDto();
                            dto.set_id(resultList.size());
                        }
                        break;
                    case XmlPullParser.TEXT:
                        // The channel has its own title, so only tags inside an item are read.
                        if (dto == null || tagName == null) break;
                        if (tagName.equals("title")) {
                            dto.setTitle(parser.getText());
                        } else if (tagName.equals("director")) {
                            dto.setDirector(parser.getText());
                        } else if (tagName.equals("image")) {
                            dto.setImage(parser.getText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if (parser.getName().equals("item")) {
                            resultList.add(dto);
                            dto = null;
                        }
                        tagName = null;
                        break;
                }
            }
            // A cut-off answer ends without an error, but with its tags still open.
            if (parser.getDepth() != 0) {
                resultList.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
            resultList.clear();
        }
        return resultList;
    }
}
