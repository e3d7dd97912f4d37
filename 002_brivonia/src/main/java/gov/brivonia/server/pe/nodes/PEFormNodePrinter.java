package gov.brivonia.server.pe.nodes;

import com.PureEdge.error.UWIException;

import java.io.PrintWriter;

/**
 * The class {@code PEFormNodePrinter} dumps a string representation of 
 * {@code PENode}s to a {@code PrintWriter}.
 * 
 */
public class PEFormNodePrinter {
    
    private PrintWriter pw;
    
    /**
     * One tab per depth level.
     */
    private char indentChar='\t';
    
    /**
     * Constructs a PEFormNodePrinter with the specified {@code PrintWriter}.
     * 
     * @param pw the PrintWriter to print to.
     */
    public PEFormNodePrinter(PrintWriter pw) {
        this.pw = pw;
    }
    
    /**
     * Writes the specified PEFormNode and all of its descendants to the 
     * PrintWriter associated with this printer, indenting each level of
     * children by one more tab.
     * 
     * @param formNode the PEFormNode to print
     * 
     * @throws UWIException if an error occurs communicating with PureEdge.
     */
    public void printFormNode(PEFormNode formNode) throws UWIException {
        walkParent(formNode,0);
    }
    
    /**
     * Prints a node, then its whole subtree one level deeper, then moves to the next sibling.
     * Siblings are looped and children recursed, so stack depth follows tree depth. From the form
     * node, pages print at indent 1, items at 2, options at 3.
     */
    private void walkParent(PENode node, int indent) throws UWIException {
        PENode curNode=node;
        while(curNode!=null) {
            writeNode(curNode,indent);
            PENode firstChild = curNode.getChildren();
            if(firstChild!=null) {
                walkParent(firstChild,indent+1);
            } 
            curNode = curNode.getNext();
        }
    }
    
    private void writeNode(PENode node, int indent) throws UWIException {
        for(int i=0;i<indent;i++) {
            pw.print(indentChar);
        }
        // Each line is the node's toString, where lookup failures are logged and printed as class
        // names instead of being thrown.
        pw.println(node);
    }
}
