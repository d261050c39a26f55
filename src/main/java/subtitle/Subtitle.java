package subtitle;

/**
 * One line of a video's subtitles: its text and when it is shown, in milliseconds.
 */
public class Subtitle {
    private int startTime;
    private int endTime;
    private String content;

    public Subtitle(int startTime, int endTime, String content) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.content = content;
    }

    public int getStartTime() {
        return startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getDuration() {
        return endTime - startTime;
    }

    public String getContent() {
        return content;
    }
}
