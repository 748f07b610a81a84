package flc.ast.bean;

/**
 * One of the eight categories in the type grid; id is 1 to 8 in the bookshelf's tab order.
 */
public class BookType {

    public String name;
    public int id;
    public boolean selected;

    public BookType(String name, int id, boolean selected) {
        this.name = name;
        this.id = id;
        this.selected = selected;
    }
}
