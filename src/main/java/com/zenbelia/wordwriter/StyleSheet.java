/*
 * Looks styles up by position, name or built-in identifier, over a list shared with StyleSheet2.
 * The name and identifier searches skip unused slots and return the first match, or null when none
 * matches.
 */
package com.zenbelia.wordwriter;

import java.util.ArrayList;

/**
 * The styles of a document as users look them up: by name, built-in identifier or index.
 */
class StyleSheet {
    /**
     * The list is not copied, so it reflects any change the owner makes to it.
     */
    private final ArrayList styles;

    StyleSheet(ArrayList styles) {
        this.styles = styles;
    }

    public StyleModel getStyle(int index) {
        return (StyleModel) styles.get(index);
    }

    public StyleModel getStyle(String name) {
        for (int i = 0; i < styles.size(); i++) {
            StyleModel style = getStyle(i);
            if (!style.isEmpty() && style.getName().equals(name)) {
                return style;
            }
        }
        return null;
    }

    public StyleModel getStyle(NamedStyle.BuiltIn builtIn) {
        for (int i = 0; i < styles.size(); i++) {
            StyleModel style = getStyle(i);
            // A null argument matches the first user-defined style, since getBuiltInStyleName
            // gives null for those.
            if (!style.isEmpty() && style.getBuiltInStyleName() == builtIn) {
                return style;
            }
        }
        return null;
    }

    public int indexOf(StyleModel style) {
        return styles.indexOf(style);
    }

    public int length() {
        return styles.size();
    }

    public Styles getInterface() {
        return new StylesAdapter(this);
    }
}
