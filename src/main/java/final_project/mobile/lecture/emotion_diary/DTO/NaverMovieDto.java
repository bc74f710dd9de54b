package final_project.mobile.lecture.emotion_diary.DTO;

/**
 * One movie of the search answer: its _id (its position in the answer), title, director and
 * poster image URL.
 */
public class NaverMovieDto {
    private long _id;
    private String title;
    private String director;
    private String image;

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
