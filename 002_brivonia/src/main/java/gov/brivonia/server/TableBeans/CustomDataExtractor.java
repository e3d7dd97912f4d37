/*
 * Maps each row of a query result to a DataTypeBean and returns the beans in a Vector. It copies
 * the name, version, prefix and description columns and the bytes of the schema column.
 */
package gov.brivonia.server.TableBeans;

import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.ResultSetExtractor;

/**
 * Extracts DataTypeBean rows from a query result.
 */
class CustomDataExtractor implements ResultSetExtractor {

    public Object extractData(ResultSet result) throws SQLException, DataAccessException {
        Vector searchResults = new Vector();
        try {
            //Extract data from each row of the ResultSet
            while (result.next()) {
                DataTypeBean temp = new DataTypeBean();
                temp.setName(result.getString("NAME"));
                temp.setVersion(result.getString("VERSION"));
                temp.setNsprefix(result.getString("NSPREFIX"));
                temp.setDescription(result.getString("DESCRIPTION"));
                // read blob object
                byte []colBytes = null;
                Object res = result.getObject("SYSDATASCHEMA"); // sysdataschema blob
                // A value that is not a Blob, including SQL NULL, leaves the schema bytes null.
                // Blob positions start at 1, so getBytes(1, length) reads the whole value.
                if(res instanceof Blob) {
                    Blob colBlob = (Blob)res;
                    colBytes = colBlob.getBytes(1, (int)colBlob.length());
                }
                temp.setSysdataschema(colBytes);
                searchResults.add(temp);
            }
        } finally {
            // Closing in finally releases the result set even when a column read throws.
            if(result != null) {
                result.close();
            }
        }
        return searchResults;   
    } 
}
