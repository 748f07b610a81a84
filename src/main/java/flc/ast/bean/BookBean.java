package flc.ast.bean;

/**
 * A book on the shelf, stored as JSON in the list of its category.
 */
public class BookBean {

    public String coverPath;
    public String title;
    public int bookType;
    public String filePath;
    public String date;

    public BookBean(String coverPath, String title, int bookType, String filePath, String date) {
        this.coverPath = coverPath;
        this.title = title;
        this.bookType = bookType;
        this.filePath = filePath;
        this.date = date;
    }

    public String getFile() {
        return filePath;
    }

    public int getBookType() {
        return bookType;
    }

    public String getDateTime() {
        return date;
    }
}
