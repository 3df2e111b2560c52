/*
 * Visits every view of an autofill client's screen depth-first, window by window in index order,
 * handing each node to a NodeProcessor before its children. The processor keeps whatever the
 * caller gathers, as ClientViewMetadataBuilder does.
 */
package com.telteno.key.autofill.service;

import android.app.assist.AssistStructure;
import android.app.assist.AssistStructure.ViewNode;

/** Walks every view of the client app's screen (its AssistStructure). */
public final class ClientParser {

    private final AssistStructure mStructure;

    public ClientParser(AssistStructure structure) {
        mStructure = structure;
    }

    public void parse(NodeProcessor processor) {
        int windows = mStructure.getWindowNodeCount();
        for (int i = 0; i < windows; i++) {
            traverse(mStructure.getWindowNodeAt(i).getRootViewNode(), processor);
        }
    }

    /**
     * Parents are processed before children, so the first node to report something is the one
     * nearest the window root.
     */
    private void traverse(ViewNode node, NodeProcessor processor) {
        processor.processNode(node);
        int children = node.getChildCount();
        for (int i = 0; i < children; i++) {
            traverse(node.getChildAt(i), processor);
        }
    }

    public interface NodeProcessor {
        void processNode(ViewNode node);
    }
}
