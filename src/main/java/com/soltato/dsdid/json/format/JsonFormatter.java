/*
 * Supplies the separator tokens used while building JSON text, choosing between pretty and compact
 * forms with a single flag. Each token table holds the pretty form at index 0 and the compact form
 * at index 1, and formatIndex maps the flag onto that index.
 */
package com.soltato.dsdid.json.format;

import com.soltato.dsdid.json.config.JsonDefaults;

public class JsonFormatter {
    private boolean pretty = JsonDefaults.toPrettyString();

    // [Pretty, !Pretty]
    private final String[] tabs = {"\t", ""};
    private final String[] colons = {" : ", ":"};
    private final String[] commas = {", ", ","};
    private final String[] newlines = {"\n", ""};
    private final String[] commaNewlines = {",\n", ","};

    public void toPrettyString(boolean value) {
        pretty = value;
    }
    public boolean toPrettyString() {
        return pretty;
    }

    private int formatIndex() {
       return pretty ? 0 : 1;
    }

    /**
     * Joins two fragments with the current comma, so "a" and "b" become "a, b" when pretty and
     * "a,b" when compact.
     */
    public String appendJson(String currentText, String nextText) {
        comma();
        return currentText.concat(comma()).concat(nextText);
    }

    public String colon() {
        return colons[formatIndex()];
    }
    public String comma() {
        return commas[formatIndex()];
    }
    public String commaNewline() {
        return commaNewlines[formatIndex()];
    }
    /**
     * When pretty, it prefixes a tab and adds one after every newline, so "x\ny" becomes
     * "\tx\n\ty", and a null input becomes just "\t". When compact, the input is returned
     * unchanged, including null.
     */
    public String indent(String input) {
        StringBuilder internalResult = new StringBuilder("\t");
        if(toPrettyString()) {
            if(input != null) {
                internalResult.append(input.replaceAll("\n", "\n\t"));
            }
            input = internalResult.toString();
        }
        return input;
    }
    public String newline() {
        return newlines[formatIndex()];
    }
    public String tab() {
        return tabs[formatIndex()];
    }
}
