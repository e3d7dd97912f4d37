/*
 * Writes the parent Literal's text between single quotes, so HUD renders as 'HUD'; clone keeps
 * that quoting.
 */
package gov.brivonia.commons.sql;

public final class TextLiteral extends Literal
{
    public TextLiteral(String value)
    {
        super(value);
    }

    public StringBuffer addString(StringBuffer buffer)
    {
        return super.addString(buffer.append("'")).append("'");
    }
    
    public Literal clone(String value)
    {
        return new TextLiteral(value);
    }
}
