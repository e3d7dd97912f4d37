package gov.brivonia.server.pe.nodes;

import com.PureEdge.error.UWIException;

import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * The {@code NodeIterator} class allows iterating over PureEdge XFDL Nodes from
 * the currently starting node iterating over all subsequent siblings. 
 * 
 */
public class NodeIterator implements Iterator {

    /**
     * The Log4j Logger for instances of the {@code NodeIterator} class 
     * to use.
     */
    private static Logger _log = Logger.getLogger(NodeIterator.class);

    /**
     * Constructor receiving the starting {@code PENode} that specifies the
     * first node returned by this iterator.
     * 
     * @param startNode  the first {@code PENode} of the iteration.
     *  
     */
    public NodeIterator(PENode startNode) {
        // The first next() returns startNode itself, because the lookahead is primed with it. A
        // null startNode gives an empty iteration, since hasNext() checks current first.
        this.current = startNode;
        this.next = startNode;
    }
    
    private PENode current=null;
    private  PENode next=null;
    
    /**
     * Returns the cached lookahead and asks PureEdge for current's sibling only when none is
     * cached, so repeated hasNext() calls query once. A UWIException is logged and leaves the
     * lookahead null, which ends the iteration instead of propagating.
     */
    private PENode getNext() {
        if(current==null) {
            _log.warn("Current iteration node is null, so Next will fail!");
            return null;
        }
        if(next==null) {
            try {
                next=current.getNext();
            } catch(UWIException e) {
                _log.warn("While attempting to get the next node of current " +
                        "("+current+") caught UWIException", e);            
            }
        }
        return next;        
    }
    
    /**
     * Returns true if the iteration has more elements. (In other words,
     * returns true if next() would return an element rather than null.)
     * 
     * @return true if the iterator has more elements.
     */
    public boolean hasNext() {
        if(current==null) {
            return false;
        } else {
            return getNext()!=null;
        }
    }
    
    /**
     * Returns the next {@code PENode} in the iteration.
     * 
     * @return the next {@code PENode} in the iteration, or null if there is
     *   none.
     */
    public Object next() {
        // Clearing the lookahead makes the following call fetch the sibling of the node just
        // returned. Past the end this returns null, with a logged warning, rather than throwing
        // NoSuchElementException.
        current=getNext();
        next = null;
        return current;
    }
    
    /**
     * Removes from the underlying collection the last element returned by the
     * iterator.(optional operation).
     * 
     * @throws UnsupportedOperationException remove operation is not supported 
     * by this Iterator.
     */
    public void remove() {
        throw new UnsupportedOperationException(
                "We will not support removing Node Children");
    }
}
