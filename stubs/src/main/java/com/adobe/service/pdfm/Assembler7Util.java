/*
 * Stand-in for the document assembly service's lookup (outside code no registry serves). The
 * stand-in service runs in this JVM, so there is nothing to look up; the JNDI environment given
 * is not needed.
 */
package com.adobe.service.pdfm;

import java.util.Hashtable;

import javax.naming.NamingException;

public class Assembler7Util {

    public static Assembler7Home getHome() throws NamingException {
        return new Assembler7Home();
    }

    public static Assembler7Home getHome(Hashtable environment) throws NamingException {
        return new Assembler7Home();
    }
}
