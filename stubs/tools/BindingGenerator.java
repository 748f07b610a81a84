/*
 * Stand-in for Android's data binding compiler (not served): writes one binding class per layout
 * file, with a public final field per view that has an android:id (an <include> with an id becomes
 * the included layout's binding), and DataBinderMapperImpl, which DataBindingUtil asks for the
 * binding of a layout id. Run by build/android.sh: java BindingGenerator.java RES_LAYOUT_DIR OUT_DIR
 */

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BindingGenerator {

    private static final String PACKAGE = "flc.ast.databinding";
    private static final String R = "qcxx.xhss.xkhes.R";
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public static void main(String[] args) throws Exception {
        // Every .xml file in the folder gets a binding class here, unlike Android's data binding
        // compiler, which writes one only for layouts whose root tag is <layout>.
        File[] layouts = new File(args[0]).listFiles((dir, name) -> name.endsWith(".xml"));
        Arrays.sort(layouts);
        File out = new File(args[1], PACKAGE.replace('.', '/'));
        out.mkdirs();
        StringBuilder cases = new StringBuilder();
        for (File layout : layouts) {
            String layoutName = layout.getName().replace(".xml", "");
            String className = camel(layoutName, true) + "Binding";
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element root = factory.newDocumentBuilder().parse(layout).getDocumentElement();
            List<String[]> fields = new ArrayList<>();
            collect(root, fields);
            Files.writeString(new File(out, className + ".java").toPath(), bindingClass(className, fields));
            cases.append("            case ").append(R).append(".layout.").append(layoutName)
                    .append(": return ").append(PACKAGE).append('.').append(className).append(".bind(view);\n");
        }
        File mapper = new File(args[1], "androidx/databinding");
        mapper.mkdirs();
        Files.writeString(new File(mapper, "DataBinderMapperImpl.java").toPath(),
                "package androidx.databinding;\n\n"
                        + "class DataBinderMapperImpl {\n"
                        + "    static ViewDataBinding getDataBinder(android.view.View view, int layoutId) {\n"
                        + "        switch (layoutId) {\n" + cases
                        + "            default: throw new IllegalArgumentException(\"no binding for layout \" + layoutId);\n"
                        + "        }\n    }\n}\n");
    }

    /** Adds {type, field name, id name} for every view with an id, depth first. */
    private static void collect(Element element, List<String[]> fields) {
        String id = element.getAttributeNS(ANDROID, "id");
        if (id.startsWith("@+id/") || id.startsWith("@id/")) {
            String idName = id.substring(id.indexOf('/') + 1);
            String tag = element.getTagName();
            String type;
            if (tag.equals("include")) {
                String included = element.getAttribute("layout");
                type = PACKAGE + "." + camel(included.substring(included.indexOf('/') + 1), true) + "Binding";
            } else if (tag.contains(".")) {
                type = tag;
            } else if (tag.equals("View") || tag.equals("ViewGroup") || tag.equals("ViewStub")) {
                type = "android.view." + tag;
            } else {
                type = "android.widget." + tag;
            }
            fields.add(new String[]{type, camel(idName, false), idName, tag});
        }
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element) {
                collect((Element) child, fields);
            }
        }
    }

    /**
     * Each binding class gets only a private constructor and bind(View), while Android's compiler
     * also writes static inflate methods on every binding.
     */
    private static String bindingClass(String className, List<String[]> fields) {
        StringBuilder declarations = new StringBuilder();
        StringBuilder parameters = new StringBuilder();
        StringBuilder assignments = new StringBuilder();
        StringBuilder lookups = new StringBuilder();
        for (String[] field : fields) {
            declarations.append("    public final ").append(field[0]).append(' ').append(field[1]).append(";\n");
            parameters.append(", ").append(field[0]).append(' ').append(field[1]);
            assignments.append("        this.").append(field[1]).append(" = ").append(field[1]).append(";\n");
            String find = "root.findViewById(" + R + ".id." + field[2] + ")";
            lookups.append(", ").append(field[3].equals("include") ? field[0] + ".bind(" + find + ")" : find);
        }
        return "package " + PACKAGE + ";\n\n"
                + "public final class " + className + " extends androidx.databinding.ViewDataBinding {\n"
                + declarations
                + "\n    private " + className + "(android.view.View root" + parameters + ") {\n"
                + "        super(root);\n" + assignments + "    }\n\n"
                + "    public static " + className + " bind(android.view.View root) {\n"
                + "        return new " + className + "(root" + lookups + ");\n    }\n}\n";
    }

    /** "activity_add_book" gives "ActivityAddBook" (upper) or "activityAddBook"; "tvTitle" stays. */
    private static String camel(String name, boolean upper) {
        StringBuilder result = new StringBuilder();
        boolean next = upper;
        for (char c : name.toCharArray()) {
            if (c == '_') {
                next = true;
            } else {
                result.append(next ? Character.toUpperCase(c) : c);
                next = false;
            }
        }
        return result.toString();
    }
}
