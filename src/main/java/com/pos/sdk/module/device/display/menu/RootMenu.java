/*
 * Holds the title and the top-level MenuNode list that selectMenu presents. Deeper levels hang
 * from each node's children.
 */
package com.pos.sdk.module.device.display.menu;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A menu to show: its title and its top-level entries.
 */
public class RootMenu {
    private final String title;
    private final List<MenuNode> nodes;

    public RootMenu(String title, MenuNode... nodes) {
        this.title = title;
        // A read-only view over the varargs array. Passing no nodes gives an empty menu.
        this.nodes = Collections.unmodifiableList(Arrays.asList(nodes));
    }

    public String getTitle() {
        return title;
    }

    public List<MenuNode> getNodes() {
        return nodes;
    }
}
