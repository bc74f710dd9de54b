package final_project.mobile.lecture.emotion_diary.DTO;

// SKELETON: to be written.
public class NaverMovieDto {
    public long get_id() { return 0; }
    public String getTitle() { return null; }
    public String getDirector() { return null; }
    public String getImage() { return null; }
}
