// Stand-in for the InFlowSuite framework (outside code no registry serves): the base of every object sent
// over a JMS queue (serialised); pack() runs before sending, unpack() after receipt.
package com.trw.InFlowSuite.Operational.OperationalData;

import java.io.Serializable;

public class MessageObj implements Serializable
{
  public MessageObj()
  {
  }

  /** Prepares the object for sending. */
  public void pack()
  {
  }

  /** Restores the object after receipt. */
  public void unpack()
  {
  }
}
