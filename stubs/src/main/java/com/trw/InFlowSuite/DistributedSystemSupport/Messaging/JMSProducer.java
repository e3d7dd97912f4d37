// Stand-in for the InFlowSuite framework (outside code no registry serves): sends objects (packed
// MessageObj) as JMS ObjectMessages to one queue, over the javax.jms API (see JMSConnector).
package com.trw.InFlowSuite.DistributedSystemSupport.Messaging;

import com.trw.InFlowSuite.Operational.BusinessClasses.ErrorType;
import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.trw.InFlowSuite.Operational.BusinessClasses.ProcessingException;
import com.trw.InFlowSuite.Operational.OperationalData.MessageObj;

import javax.jms.DeliveryMode;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.jms.Session;

import org.apache.log4j.Logger;

public class JMSProducer
{
  private static final Logger _log = Logger.getLogger(JMSProducer.class);

  private final String queueName_;
  private QueueConnection connection_ = null;
  private QueueSession session_ = null;
  private QueueSender sender_ = null;

  /** Opens a connection and a sender on the named queue. */
  public JMSProducer(String queueName) throws ProcessingException
  {
    queueName_ = queueName;
    try
    {
      open();
    }
    catch (InFlowSuiteException e)
    {
      close();
      throw new ProcessingException(ErrorType.INITIALIZE_ERROR, "Cannot open the queue " + queueName + ": " + e.getMessage());
    }
  }

  private void open() throws InFlowSuiteException
  {
    try
    {
      connection_ = JMSConnector.connect();
      session_ = connection_.createQueueSession(false, Session.AUTO_ACKNOWLEDGE);
      Queue queue = JMSConnector.queue(session_, queueName_);
      sender_ = session_.createSender(queue);
      sender_.setDeliveryMode(DeliveryMode.PERSISTENT);
      connection_.start();
    }
    catch (JMSException e)
    {
      throw new InFlowSuiteException("Cannot open the queue " + queueName_ + ": " + e.getMessage(), e);
    }
  }

  /** The session messages are sent in. */
  public QueueSession getQueueSession() throws InFlowSuiteException
  {
    if (session_ == null)
    {
      throw new InFlowSuiteException("The queue " + queueName_ + " is not open");
    }
    return session_;
  }

  /** Packs the object and sends it; one new connection is tried when the old one fails. */
  public synchronized void send(MessageObj message) throws InFlowSuiteException
  {
    message.pack();
    try
    {
      sender_.send(session_.createObjectMessage(message));
    }
    catch (JMSException e)
    {
      _log.warn("Sending to " + queueName_ + " failed, reconnecting: " + e.getMessage());
      close();
      open();
      try
      {
        sender_.send(session_.createObjectMessage(message));
      }
      catch (JMSException e2)
      {
        throw new InFlowSuiteException("Cannot send to the queue " + queueName_ + ": " + e2.getMessage(), e2);
      }
    }
    _log.debug("Sent " + message.getClass().getName() + " to " + queueName_);
  }

  private void close()
  {
    JMSConnector.close(connection_);
    connection_ = null;
    session_ = null;
    sender_ = null;
  }
}
