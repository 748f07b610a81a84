package flc.ast.bean;

/**
 * A note, stored as JSON in the list under "record".
 */
public class RecordBean {

    public String title;
    public String content;
    public String time;

    public RecordBean(String title, String content, String time) {
        this.title = title;
        this.content = content;
        this.time = time;
    }
}
