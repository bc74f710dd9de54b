/*
 * Feeds NaverMovieXMLParser hand-built rss text. A channel with two items gives two DTOs with
 * their title, director and image. Empty, cut-off or mismatched text gives an empty list rather
 * than an exception or a partial list.
 */
package final_project.mobile.lecture.emotion_diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import final_project.mobile.lecture.emotion_diary.DTO.NaverMovieDto;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The parser reads every item of the rss answer; empty or broken answers give an empty list. */
@RunWith(RobolectricTestRunner.class)
public class NaverMovieXMLParserTest {
    /**
     * The three %s slots fill title, image and director in that order; actor and userRating are
     * the same for every item.
     */
    static final String ITEM = "<item><title>%s</title><link>l</link><image>%s</image>"
            + "<director>%s</director><actor>a|b|</actor><userRating>7.5</userRating></item>";

    @Test
    public void readsEveryItem() {
        // The channel's own title must not become an item.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><rss version=\"2.0\"><channel>"
                + "<title>채널</title><total>2</total>" + String.format(ITEM, "첫 영화", "http://p/1.png", "감독1")
                + String.format(ITEM, "둘 &amp; 셋", "http://p/2.png", "감독2") + "</channel></rss>";
        ArrayList<NaverMovieDto> list = new NaverMovieXMLParser().parse(xml);
        assertEquals(2, list.size());
        assertEquals("첫 영화", list.get(0).getTitle());
        assertEquals("감독1", list.get(0).getDirector());
        assertEquals("http://p/1.png", list.get(0).getImage());
        // &amp; is decoded to &.
        assertEquals("둘 & 셋", list.get(1).getTitle());
        assertEquals("감독2", list.get(1).getDirector());
        assertEquals("http://p/2.png", list.get(1).getImage());
        // Each parsed item gets its own id.
        assertTrue(list.get(0).get_id() != list.get(1).get_id());
    }

    @Test
    public void emptyOrBrokenAnswerGivesEmptyList() {
        NaverMovieXMLParser parser = new NaverMovieXMLParser();
        assertEquals(0, parser.parse("").size());
        // One complete item before the cut still gives 0, so a parse error drops everything read
        // so far.
        assertEquals(0, parser.parse("<rss><channel>" + String.format(ITEM, "t", "i", "d") + "<item><title>끊긴").size());
        assertEquals(0, parser.parse("<rss><channel><item><title>t</item></channel></rss>").size());
    }
}
