/*
 * Resolves a value by walking from NodeLookup.requireChild(this) through its siblings, and the
 * root node must be attached. For each child whose head flags include 0x20, it scans a cursor
 * chain, which is the root's next cursor for the first child and that child's own cursor after
 * that. The first matching helper supplies the value, and otherwise the provider's fallback is
 * returned.
 */
package app

import app.NodeTree.NodeCursor

public interface ResolvingNode : RootProvider, NodeOwner {
    public fun getDefaultHelper(): DefaultHelper = EmptyDefaultHelper

    public override fun <I> resolve(provider: ResolveGap<I>): I {
        require(rootNode().isAttached())
        check(rootNode().isAttached())
        val rootNodeCursor: NodeCursor? = rootNode().next()
        var currentChild: ChildNode? = NodeLookup.requireChild(this)
        var scope: NodeCursor? = rootNodeCursor
        while (currentChild != null) {
            // 0x20 marks nodes that can resolve values
            if (currentChild.node.head.childFlags() and 0x20 != 0) {
                var responder: NodeCursor? = scope
                while (responder != null) {
                    // A cursor must both carry 0x20 and be a ResolvingNode before its helper is
                    // asked.
                    if (responder.flags() and 0x20 != 0 && responder is ResolvingNode) {
                        if ((responder as ResolvingNode).getDefaultHelper().canResolve(provider)) {
                            return (responder as ResolvingNode).getDefaultHelper().resolve(provider)
                        }
                    }
                    responder = responder.next()
                }
            }
            currentChild = currentChild.nextSibling()
            scope = currentChild?.node?.cursor
        }
        return provider.fallback()
    }
}
