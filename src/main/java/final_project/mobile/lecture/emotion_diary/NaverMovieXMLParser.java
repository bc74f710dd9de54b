package final_project.mobile.lecture.emotion_diary;

import final_project.mobile.lecture.emotion_diary.DTO.NaverMovieDto;

import java.util.ArrayList;

// SKELETON: to be written.
public class NaverMovieXMLParser {
    public ArrayList<NaverMovieDto> parse(String xml) { return new ArrayList<>(); }
}
