package gov.brivonia.commons.sql;

/**
 * A piece of SQL text that can write itself.
 */
public interface SQLString
{
    /**
     * Appends this piece's SQL text to the buffer and returns the buffer.
     */
    StringBuffer addString(StringBuffer buffer);
}
