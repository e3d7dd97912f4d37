/*
 * Declares a serializable map of call data that also collects errors and can be cleared.
 */
package gov.brivonia.service;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public interface InvokeableServiceContext extends Map, Serializable
{
    public boolean hasErrors();
    public List getErrors();

    public void reset();
}
