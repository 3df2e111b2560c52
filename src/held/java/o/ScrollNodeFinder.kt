/*
 * Searches a TreeNode tree for an ancestor that matches a predicate, and for ScrollNode entries in
 * each node's modifier chain. collectScrollNodes walks the children depth-first and stops
 * descending at any child whose chain holds a ScrollNode, so it collects the outermost scroll
 * nodes in child order. findScrollNode and findEnabledScrollNode scan a chain from owner.head,
 * guided by the mask bits.
 */
@file:JvmName("ScrollNodeFinder")

package o

fun findAncestor(
    startingPoint: TreeNode,
    matchExpression: (TreeNode) -> Boolean,
): TreeNode? {
    // Testing begins at the parent, so startingPoint itself is never matched; with no matching
    // ancestor the result is null.
    var currentNode = startingPoint.parent()
    while (currentNode != null) {
        if (matchExpression(currentNode)) {
            return currentNode
        }
        currentNode = currentNode.parent()
    }

    return null
}

fun collectScrollNodes(
    node: TreeNode,
    result: MutableList<ScrollNode>,
): MutableList<ScrollNode> {
    val children = node.children()
    val size = children.size
    // An empty child list returns result unchanged, because the do-while needs at least one
    // element.
    if (size > 0) {
        var index = 0
        val content = children.content
        do {
            val child = content[index] as TreeNode
            val scrollChild = findScrollNode(child)
            if (scrollChild != null) {
                result.add(scrollChild)
            } else {
                // Only children without a scroll node are recursed into, so a scroll node nested
                // under another one is never collected.
                collectScrollNodes(child, result)
            }
        } while (++index < size)
    }
    return result
}

fun findScrollNode(semanticsNode: TreeNode): ScrollNode? {
    val nodeCoordinator = semanticsNode.owner
    // Bit 8 of the kind masks marks the node kind searched for here.
    if ((nodeCoordinator.head.aggregateChildMask() and 8) != 0) {
        var current: NodeModifier.ChainNode? = nodeCoordinator.head
        while (current != null) {
            if ((current.kindMask() and 8) != 0) {
                if (current is ScrollNode) {
                    return current
                }
            }
            // The scan stops as soon as the current node's aggregateChildMask lacks the bit, and
            // treats that as meaning no later node matches.
            if ((current.aggregateChildMask() and 8) != 0) {
                current = current.next()
            } else {
                current = null
            }
        }
    }
    return null
}

fun findEnabledScrollNode(semanticsNode: TreeNode): ScrollNode? {
    val nodeCoordinator = semanticsNode.owner
    // Bit 8 of the kind masks marks the node kind searched for here.
    if ((nodeCoordinator.head.aggregateChildMask() and 8) != 0) {
        var current: NodeModifier.ChainNode? = nodeCoordinator.head
        while (current != null) {
            if ((current.kindMask() and 8) != 0) {
                // A matching node whose config is disabled is skipped, and the scan moves on down
                // the chain.
                if (current is ScrollNode && current.config().enabled) {
                    return current
                }
            }
            if ((current.aggregateChildMask() and 8) != 0) {
                current = current.next()
            } else {
                current = null
            }
        }
    }
    return null
}
