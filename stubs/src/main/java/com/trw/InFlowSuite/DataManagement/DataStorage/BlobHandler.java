// Stand-in for the InFlowSuite framework (outside code no registry serves): binds a byte array to a BLOB
// parameter of a prepared statement in a driver-specific way.
package com.trw.InFlowSuite.DataManagement.DataStorage;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public interface BlobHandler
{
  /** Binds value to parameter index (1-based) of pstmt. */
  void setBlob(PreparedStatement pstmt, int index, byte[] value) throws SQLException;

  /** Frees the BLOB made by setBlob, once the statement has run. */
  void freeBlob() throws SQLException;
}
