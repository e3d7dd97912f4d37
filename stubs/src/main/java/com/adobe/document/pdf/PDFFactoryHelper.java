/*
 * Stand-in for the PDF manipulation service's connection narrowing (outside code no registry
 * serves).
 */
package com.adobe.document.pdf;

import com.adobe.service.ConnectionFactory;

public class PDFFactoryHelper {

    /** The PDF factory of a connection made by the service's ConnectionFactory. */
    public static PDFFactory narrow(org.omg.CORBA.Object connection) {
        ConnectionFactory.check(connection);
        return new PDFFactory();
    }
}
