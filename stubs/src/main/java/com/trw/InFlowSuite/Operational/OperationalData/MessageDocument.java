// Stand-in for the InFlowSuite framework (outside code no registry serves): a message for the notification
// queue: its kind (e.g. "notification"), a text, and the data (FieldNames.SUBJECT, CONTENT, EMAILADDRESS).
package com.trw.InFlowSuite.Operational.OperationalData;

import java.util.HashMap;

public class MessageDocument extends MessageObj
{
  private final String messageType_;
  private final String text_;
  private final HashMap data_;

  public MessageDocument(String messageType, String text, HashMap data)
  {
    messageType_ = messageType;
    text_ = text;
    data_ = (data == null) ? new HashMap() : new HashMap(data);
  }

  public String getMessageType()
  {
    return messageType_;
  }

  public String getText()
  {
    return text_;
  }

  /** The value stored under the key (see FieldNames), or null. */
  public String getValue(String key)
  {
    Object value = data_.get(key);
    return (value == null) ? null : value.toString();
  }

  public HashMap getData()
  {
    return data_;
  }
}
