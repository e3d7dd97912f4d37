/*
 * Walks a chain of PENode objects by calling getNext on each one, starting with and including the
 * start node. Two fields drive the walk. current is the node last returned, and next caches the
 * node after it so that repeated hasNext calls do not advance.
 */
package gov.brivonia.server.pe.nodes;

import com.PureEdge.error.UWIException;

import java.util.Iterator;

import org.apache.log4j.Logger;

public class NodeIterator implements Iterator {

    private static Logger _log;


    private PENode current = null;
    private PENode next = null;
    
    
    /**
     * For a start node A whose next is B: next() returns A, next() then returns B, and hasNext is
     * false afterwards if B.getNext() is null.
     */
    public NodeIterator(PENode startNode) {
        this.current = startNode;
        // Because next already holds the start node, the first next() returns the start node
        // itself.
        this.next = startNode;
    }
    private PENode getNext() {
        if (this.current == null) {
            _log.warn("Current iteration node is null, so Next will fail!");
            return null;
        }
        if (this.next == null) {
            
            try {
                this.next = current.getNext();
            }
            catch (UWIException e) {
                _log.warn("While attempting to get the next node of current (" + this.current +
                        ") caught UWIException", e);
            }
        }
        return this.next;
    }
    
    public boolean hasNext() {
        if (this.current == null) {
            return false;
        }
        // Calls getNext, which caches the fetched node, so a following next() returns that node
        // without asking the current node again.
        return null != this.getNext();
    }
    
    public Object next() {
        // Past the end this sets current to null and returns null instead of throwing; every later
        // call logs a warning and also returns null.
        this.current = this.getNext();
        // Clearing the cache makes the following hasNext or next fetch from the newly returned
        // node.
        this.next = null;
        return this.current;
    }
    public void remove() {
        // The walk is read-only; every call throws.
        throw new UnsupportedOperationException("We will not support removing Node Children");
    }
    static {
        _log = Logger.getLogger(NodeIterator.class);
    }
}
