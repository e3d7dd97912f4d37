/*
 * Stand-in for the document assembly service's home (outside code no registry serves).
 */
package com.adobe.service.pdfm;

import java.rmi.RemoteException;

public class Assembler7Home {

    Assembler7Home() {
    }

    public Assembler7 create() throws RemoteException {
        return new Assembler7();
    }
}
