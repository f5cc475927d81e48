/*
 * Turns calendar text into a tree: parseCalendar() removes a leading byte-order mark, unfold()
 * joins folded and quoted-printable continuation lines, and parseLine() splits each line into a
 * Property. parseCalendar() then walks the lines with a current-component pointer: BEGIN opens a
 * child, END must match and returns to the parent, and any other line is added as a property of
 * the open component. valueStart() and splitUnquoted() treat text inside double quotes as opaque,
 * so ':' and ';' in quoted parameter values do not split.
 */
package com.zenlalio.android.calendarcommon;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads iCalendar (RFC 2445/5545) and vCalendar 1.0 text into a tree of components
 * (BEGIN:NAME ... END:NAME), each holding its properties (NAME;PARAM=value:value).
 */
public class ICalendar {

    /** Thrown for text that is not a calendar. */
    public static class FormatException extends Exception {
        private static final long serialVersionUID = 1L;

        public FormatException(String message) {
            super(message);
        }
    }

    /** One parameter of a property, e.g. TZID=Asia/Shanghai. */
    public static class Parameter {
        public String name;
        public String value;

        public Parameter(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /** One content line: name, parameters and value. */
    public static class Property {
        private final String mName;
        /**
         * Parameters are kept in line order, so getFirstParameter() returns the earliest one.
         */
        private final List<Parameter> mParams = new ArrayList<Parameter>();
        /**
         * The raw text after the first unquoted ':', not trimmed and not decoded.
         */
        private String mValue;

        public Property(String name, String value) {
            mName = name;
            mValue = value;
        }

        public String getName() {
            return mName;
        }

        public String getValue() {
            return mValue;
        }

        public void addParameter(Parameter param) {
            mParams.add(param);
        }

        /** The first parameter of that name (case-insensitive), or null. */
        public Parameter getFirstParameter(String name) {
            for (Parameter p : mParams) {
                if (p.name.equalsIgnoreCase(name)) {
                    return p;
                }
            }
            return null;
        }
    }

    /** A BEGIN/END block with its properties and nested blocks. */
    public static class Component {
        private final String mName;
        private final Component mParent;
        /**
         * Keys are uppercased names. LinkedHashMap keeps the order in which names first appeared,
         * and each list keeps file order.
         */
        private final Map<String, List<Property>> mProperties = new LinkedHashMap<String, List<Property>>();
        /**
         * Created on the first addChild(), which is why getComponents() returns null rather than
         * an empty list.
         */
        private List<Component> mChildren;

        public Component(String name, Component parent) {
            mName = name;
            mParent = parent;
        }

        public String getName() {
            return mName;
        }

        public Component getParent() {
            return mParent;
        }

        /** The nested components in file order, or null when there are none. */
        public List<Component> getComponents() {
            return mChildren;
        }

        public void addChild(Component child) {
            if (mChildren == null) {
                mChildren = new ArrayList<Component>();
            }
            mChildren.add(child);
        }

        public void addProperty(Property prop) {
            String key = prop.getName().toUpperCase(Locale.US);
            List<Property> list = mProperties.get(key);
            if (list == null) {
                list = new ArrayList<Property>();
                mProperties.put(key, list);
            }
            list.add(prop);
        }

        /** All properties of that name (case-insensitive), or null. */
        public List<Property> getProperties(String name) {
            return mProperties.get(name.toUpperCase(Locale.US));
        }

        /** The first property of that name (case-insensitive), or null. */
        public Property getFirstProperty(String name) {
            List<Property> list = getProperties(name);
            return (list == null || list.isEmpty()) ? null : list.get(0);
        }
    }

    private ICalendar() {
    }

    /**
     * Parses the text and returns its first top-level component (normally VCALENDAR) with
     * everything nested in it. Folded lines (continued by a leading space or tab) are joined, and
     * so are quoted-printable soft line breaks (a trailing '=').
     */
    public static Component parseCalendar(String text) throws FormatException {
        if (text == null) {
            throw new FormatException("no text");
        }
        // A leading byte-order mark would otherwise become part of the first property name and
        // stop "BEGIN" from matching.
        if (text.length() > 0 && text.charAt(0) == '\uFEFF') {
            text = text.substring(1);
        }
        List<String> lines = unfold(text);
        Component root = null;
        Component current = null;
        for (String line : lines) {
            // Blank lines are skipped, including the trailing empty line left when the text ends
            // in a line break.
            if (line.trim().length() == 0) {
                continue;
            }
            Property prop = parseLine(line);
            String name = prop.getName().toUpperCase(Locale.US);
            if (name.equals("BEGIN")) {
                // After the root has closed, current is null again, so a second top-level BEGIN
                // ends parsing and anything after it is ignored.
                if (root != null && current == null) {
                    break; // only the first top-level component is returned
                }
                // The component name is trimmed and uppercased, e.g. "begin:vevent " opens
                // "VEVENT".
                Component c = new Component(prop.getValue().trim().toUpperCase(Locale.US), current);
                if (current == null) {
                    root = c;
                } else {
                    current.addChild(c);
                }
                current = c;
            } else if (name.equals("END")) {
                // An END must close the innermost open component by name, so BEGIN:A, BEGIN:B,
                // END:A is rejected.
                if (current == null || !current.getName().equalsIgnoreCase(prop.getValue().trim())) {
                    throw new FormatException("unexpected END:" + prop.getValue());
                }
                current = current.getParent();
            } else {
                if (current == null) {
                    throw new FormatException("property outside of a component: " + line);
                }
                current.addProperty(prop);
            }
        }
        if (root == null) {
            throw new FormatException("no BEGIN found");
        }
        // A root left open at the end of the text is an error even when it has content.
        if (current != null) {
            throw new FormatException("missing END:" + current.getName());
        }
        return root;
    }

    private static List<String> unfold(String text) {
        // -1 keeps trailing empty strings, so the split has at least one element and cur is never
        // null at the check below.
        String[] raw = text.split("\r\n|\r|\n", -1);
        List<String> lines = new ArrayList<String>();
        StringBuilder cur = null;
        boolean qpSoftBreak = false;
        for (String r : raw) {
            // A folded line loses its one leading space or tab, and the rest is appended. For
            // example "DESCRIPTION:Hel" followed by " lo" becomes "DESCRIPTION:Hello".
            if (cur != null && r.length() > 0 && (r.charAt(0) == ' ' || r.charAt(0) == '\t')) {
                cur.append(r, 1, r.length());
            } else if (cur != null && qpSoftBreak) {
                cur.append(r);
            } else {
                if (cur != null) {
                    lines.add(cur.toString());
                }
                cur = new StringBuilder(r);
            }
            qpSoftBreak = false;
            // The trailing '=' counts as a soft break only when the line's head mentions
            // QUOTED-PRINTABLE. For example ";ENCODING=QUOTED-PRINTABLE:Hi=" followed by "There"
            // joins into "...:HiThere", while a plain value ending in '=' keeps its '='.
            if (cur.length() > 0 && cur.charAt(cur.length() - 1) == '=' && isQuotedPrintable(cur)) {
                cur.setLength(cur.length() - 1);
                qpSoftBreak = true;
            }
        }
        if (cur != null) {
            lines.add(cur.toString());
        }
        return lines;
    }

    private static boolean isQuotedPrintable(CharSequence line) {
        int colon = valueStart(line);
        if (colon < 0) {
            return false;
        }
        // Searches the whole head as text, so both ENCODING=QUOTED-PRINTABLE and the bare
        // vCalendar ";QUOTED-PRINTABLE" match.
        return line.subSequence(0, colon).toString().toUpperCase(Locale.US).contains("QUOTED-PRINTABLE");
    }

    /** Index of the ':' that ends name and parameters (a ':' inside double quotes does not). */
    private static int valueStart(CharSequence line) {
        // In X;P="a:b":v the ':' inside the quotes is skipped, because quoted is true there, and
        // the ':' after the closing quote is returned.
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == ':' && !quoted) {
                return i;
            }
        }
        return -1;
    }

    private static Property parseLine(String line) throws FormatException {
        int colon = valueStart(line);
        if (colon < 0) {
            throw new FormatException("no ':' in line: " + line);
        }
        String head = line.substring(0, colon);
        String value = line.substring(colon + 1);
        // splitUnquoted() always returns at least one element, so parts.get(0) is always present.
        List<String> parts = splitUnquoted(head, ';');
        String name = parts.get(0).trim();
        if (name.length() == 0) {
            throw new FormatException("no property name: " + line);
        }
        Property prop = new Property(name, value);
        for (int i = 1; i < parts.size(); i++) {
            String p = parts.get(i);
            int eq = p.indexOf('=');
            String pName;
            String pValue;
            if (eq < 0) {
                // vCalendar 1.0 allows a bare value, e.g. ;QUOTED-PRINTABLE
                pValue = p.trim();
                // A bare parameter is given a name: QUOTED-PRINTABLE or BASE64 becomes ENCODING,
                // and anything else becomes TYPE.
                pName = pValue.equalsIgnoreCase("QUOTED-PRINTABLE") || pValue.equalsIgnoreCase("BASE64")
                        ? "ENCODING" : "TYPE";
            } else {
                pName = p.substring(0, eq).trim();
                // The value is not trimmed when an '=' is present.
                pValue = p.substring(eq + 1);
            }
            // One pair of surrounding double quotes is removed, so TZID="Asia/Shanghai" is stored
            // as Asia/Shanghai.
            if (pValue.length() >= 2 && pValue.startsWith("\"") && pValue.endsWith("\"")) {
                pValue = pValue.substring(1, pValue.length() - 1);
            }
            prop.addParameter(new Parameter(pName, pValue));
        }
        return prop;
    }

    private static List<String> splitUnquoted(String s, char sep) {
        List<String> out = new ArrayList<String>();
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"') {
                quoted = !quoted;
            } else if (c == sep && !quoted) {
                out.add(s.substring(start, i));
                start = i + 1;
            }
        }
        // The piece after the last separator is always added, so "A;B=\"x;y\"" gives "A" and
        // "B=\"x;y\"".
        out.add(s.substring(start));
        return out;
    }
}
