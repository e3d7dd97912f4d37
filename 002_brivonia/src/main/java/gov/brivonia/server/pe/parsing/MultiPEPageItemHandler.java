package gov.brivonia.server.pe.parsing;

import com.PureEdge.error.UWIException;

import gov.brivonia.server.pe.nodes.PECellNode;
import gov.brivonia.server.pe.nodes.PEDataNode;
import gov.brivonia.server.pe.nodes.PEListNode;
import gov.brivonia.server.pe.nodes.PEPageNode;
import gov.brivonia.server.pe.nodes.PEPopupNode;
import gov.brivonia.server.pe.nodes.PEValuedNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Implements PEPageItemHandler and passes all calls out to its children 
 * PEPageItemHandler.
 *
 */
public class MultiPEPageItemHandler implements PEPageItemHandler {
    /**
     * Children are called in list order for every event. A UWIException from one child stops the
     * call at once, so later children never see that node.
     */
    private List pageItemHandlers;

    /**
     * Create a new MultiPEPageItemHandler.  Specify the PEPageItemHandlers in 
     * the order that they should be called.  MultiPEPageItemHandler passes 
     * the call to all of the PEPageItemHandler children; the order in which 
     * they are called is specifid by the order of the input.
     * @param pageItemHandlers The PEPageItemHandler to pass calls to.
     * @see #MultiPEPageItemHandler(List)
     */
    public MultiPEPageItemHandler(PEPageItemHandler[] pageItemHandlers) {
        // copied so that further handlers can be added
        this.pageItemHandlers = new ArrayList(Arrays.asList(pageItemHandlers));
    }
    
    /**
     * Create a new MultiPEPageItemHandler.  Specify the PEPageItemHandlers in 
     * the order that they should be called.  MultiPEPageItemHandler passes 
     * the call to all of the PEPageItemHandler children; the order in which 
     * they are called is specifid by the order of the input.
     * @param pageItemHandlers The PEPageItemHandler to pass calls to.
     * @see #MultiPEPageItemHandler(PEPageItemHandler[])
     */
    public MultiPEPageItemHandler(List pageItemHandlers) {
        // The list is used as given, not copied. Later changes by the caller change who is called,
        // and an unmodifiable list makes addPEPageItemHandler throw UnsupportedOperationException.
        this.pageItemHandlers = pageItemHandlers;
    }

    /**
     * Create a new MultiPEPageItemHandler. There is no PEPageItemHandler 
     * children.
     */
    public MultiPEPageItemHandler() {
        // With no children, every event is dropped.
        this.pageItemHandlers = new ArrayList();
    }
    
    /**
     * Add a PEPageItemHandler to the end of the child list; it is called 
     * after the handlers already in the list.
     * @param pageItemHandler The handler to add.
     */
    public void addPEPageItemHandler(PEPageItemHandler pageItemHandler) {
        // With the ArrayList built by the other constructors, a child that adds a handler while an
        // event is being dispatched makes the running iteration throw
        // ConcurrentModificationException.
        pageItemHandlers.add(pageItemHandler);
    }

    /*
     * (non-Javadoc)
     * @see gov.brivonia.server.pe.parsing.PEPageItemHandler#handlePEPageNode(gov.brivonia.server.pe.nodes.PEPageNode)
     */
	@Override
	public void handlePEPageNode(PEPageNode page) throws UWIException {
        Iterator h = pageItemHandlers.iterator();
        // A null element in the list causes a NullPointerException when its turn comes.
        while ( h.hasNext() ) {
            ((PEPageItemHandler) h.next())
                .handlePEPageNode(page);
        } // end while
    } // end of method

    /*
     * (non-Javadoc)
     * @see gov.brivonia.server.pe.parsing.PEPageItemHandler#handlePEDataNode(gov.brivonia.server.pe.nodes.PEDataNode)
     */
    @Override
    public void handlePEDataNode(PEDataNode data) throws UWIException {
        Iterator h = pageItemHandlers.iterator();
        while ( h.hasNext() ) {
            ((PEPageItemHandler) h.next())
                .handlePEDataNode(data);
        } // end while
    } // end of method

    /*
     * (non-Javadoc)
     * @see gov.brivonia.server.pe.parsing.PEPageItemHandler#handlePECellNode(gov.brivonia.server.pe.nodes.PECellNode)
     */
    @Override
    public void handlePECellNode(PECellNode cell) throws UWIException {
        Iterator h = pageItemHandlers.iterator();
        while ( h.hasNext() ) {
            ((PEPageItemHandler) h.next())
                .handlePECellNode(cell);
        } // end while
    } // end of method

    /*
     * (non-Javadoc)
     * @see gov.brivonia.server.pe.parsing.PEPageItemHandler#handlePEListNode(gov.brivonia.server.pe.nodes.PEListNode)
     */
    @Override
    public void handlePEListNode(PEListNode list) throws UWIException {
        Iterator h = pageItemHandlers.iterator();
        while ( h.hasNext() ) {
            ((PEPageItemHandler) h.next())
                .handlePEListNode(list);
        } // end while
    } // end of method

    /*
     * (non-Javadoc)
     * @see gov.brivonia.server.pe.parsing.PEPageItemHandler#handlePEPopupNode(gov.brivonia.server.pe.nodes.PEPopupNode)
     */
    @Override
    public void handlePEPopupNode(PEPopupNode popup) throws UWIException {
        Iterator h = pageItemHandlers.iterator();
        while ( h.hasNext() ) {
            ((PEPageItemHandler) h.next())
                .handlePEPopupNode(popup);
        } // end while
    } // end of method

    /*
     * (non-Javadoc)
     * @see gov.brivonia.server.pe.parsing.PEPageItemHandler#handlePEValuedNode(gov.brivonia.server.pe.nodes.PEValuedNode)
     */
    @Override
    public void handlePEValuedNode(PEValuedNode value) throws UWIException {
        Iterator h = pageItemHandlers.iterator();
        while ( h.hasNext() ) {
            ((PEPageItemHandler) h.next())
                .handlePEValuedNode(value);
        } // end while
    } // end of method

} // end of class
