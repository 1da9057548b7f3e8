/*
 * An immutable tree node: a label plus child nodes fixed at construction. A node with no children
 * is a leaf, and selectMenu returns one of these nodes.
 */
package com.pos.sdk.module.device.display.menu;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A menu entry; an entry with children opens a sub-menu.
 */
public class MenuNode {
    private final String label;
    private final List<MenuNode> children;

    public MenuNode(String label, MenuNode... children) {
        this.label = label;
        // Arrays.asList wraps the varargs array without copying it, and the wrapper blocks writes
        // through the list. Passing no children gives an empty list.
        this.children = Collections.unmodifiableList(Arrays.asList(children));
    }

    public String getLabel() {
        return label;
    }

    public List<MenuNode> getChildren() {
        return children;
    }
}
