// Stand-in for the InFlowSuite framework (outside code no registry serves): the BlobHandler for the Oracle
// driver, binding a java.sql.Blob made on the statement's connection.
package com.trw.InFlowSuite.DataManagement.DataStorage;

import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class OracleBlobHandler implements BlobHandler
{
  private Blob blob_ = null;

  public OracleBlobHandler()
  {
  }

  public void setBlob(PreparedStatement pstmt, int index, byte[] value) throws SQLException
  {
    blob_ = pstmt.getConnection().createBlob();
    blob_.setBytes(1, value);
    pstmt.setBlob(index, blob_);
  }

  public void freeBlob() throws SQLException
  {
    if (blob_ != null)
    {
      blob_.free();
      blob_ = null;
    }
  }
}
