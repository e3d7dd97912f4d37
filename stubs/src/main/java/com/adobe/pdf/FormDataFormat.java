/*
 * Stand-in for the PDF library's form data formats (outside code no registry serves).
 */
package com.adobe.pdf;

public final class FormDataFormat {

    /** XFA form data: the xfa:data element of the form's XDP. */
    public static final FormDataFormat XFA = new FormDataFormat("XFA");

    private final String name;

    private FormDataFormat(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}
