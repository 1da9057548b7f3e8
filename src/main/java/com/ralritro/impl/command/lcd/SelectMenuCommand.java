/*
 * Flattens a menu tree into one byte array at construction. Each node is recorded in the same
 * pass, so the reply's index maps back to a node through getNodes. The constructor converts the
 * timeout to milliseconds and walks the root's nodes, while add writes one entry and recurses into
 * its children. The node list belongs to this instance, so a reply must be matched against the
 * request that produced it.
 */
package com.ralritro.impl.command.lcd;

import com.pos.sdk.common.Config;
import com.pos.sdk.module.device.display.menu.MenuNode;
import com.pos.sdk.module.device.display.menu.RootMenu;
import com.pos.sdk.util.ByteConverter;
import com.velraria.command.RequestMessage;
import com.velraria.protocol.request.CommandCode;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Shows a menu and lets the user pick an entry within the timeout, which is sent in milliseconds.
 * The entries go depth first, each as its depth (1 for the top level) in 1 byte, then its label
 * (GBK) with a 2-byte length; the reply's index counts entries in that order.
 */
@CommandCode(value = 0x100F, reply = SelectMenuResult.class)
public class SelectMenuCommand extends RequestMessage {
    private String title;
    private int timeout;
    private byte[] entries;
    private final List<MenuNode> nodes = new ArrayList<MenuNode>();

    public SelectMenuCommand(RootMenu menu, long timeout, TimeUnit unit) {
        this.title = menu.getTitle();
        // Converts the timeout to milliseconds as an int; for example, 30 seconds becomes 30000.
        this.timeout = (int) unit.toMillis(timeout);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        for (MenuNode node : menu.getNodes()) {
            add(stream, node, 1);
        }
        this.entries = stream.toByteArray();
    }

    private void add(ByteArrayOutputStream stream, MenuNode node, int depth) {
        byte[] label;
        try {
            label = node.getLabel() == null ? new byte[0] : node.getLabel().getBytes(Config.CHARSET_NAME);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        // Each node is recorded before its children, matching the write order, so list position
        // equals entry index. For example, root nodes A (with child A1) and B give A=0, A1=1, B=2.
        nodes.add(node);
        stream.write(depth);
        // The label length is written as 2 bytes; a null label is sent with length 0 and no label
        // bytes.
        stream.write(ByteConverter.intToBytes(label.length, 2, true), 0, 2);
        stream.write(label, 0, label.length);
        for (MenuNode child : node.getChildren()) {
            add(stream, child, depth + 1);
        }
    }

    /**
     * The entries in the order they were sent.
     */
    public List<MenuNode> getNodes() {
        return nodes;
    }
}
