package gov.brivonia.server.dao;

/**
 * The object looked up is not in the store.
 */
public class ObjectNotFoundException extends DataAccessException
{
    public ObjectNotFoundException(String message)
    {
        super(message);
    }
}
