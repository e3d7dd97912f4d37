// Stand-in for the InFlowSuite framework (outside code no registry serves): base of the queue listeners;
// receives the messages of one JMS queue (see JMSConnector) in onMessage once connect() has started it.
package com.trw.InFlowSuite.DistributedSystemSupport.Messaging;

import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.trw.InFlowSuite.Operational.OperationalData.MessageObj;

import javax.jms.ExceptionListener;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;
import javax.jms.QueueConnection;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;
import javax.jms.Session;

import org.apache.log4j.Logger;

public abstract class BaseMessageListenerImpl implements MessageListener, ExceptionListener
{
  private static final Logger _log = Logger.getLogger(BaseMessageListenerImpl.class);

  private static final int ACK_MODE = Session.AUTO_ACKNOWLEDGE;

  private final String queueName_;
  private QueueConnection connection_ = null;
  private QueueSession session_ = null;

  /** Opens a session and a receiver on the named queue; messages arrive after connect(). */
  public BaseMessageListenerImpl(String queueName) throws InFlowSuiteException
  {
    queueName_ = queueName;
    open();
  }

  private void open() throws InFlowSuiteException
  {
    try
    {
      connection_ = JMSConnector.connect();
      connection_.setExceptionListener(this);
      session_ = connection_.createQueueSession(false, ACK_MODE);
      QueueReceiver receiver = session_.createReceiver(JMSConnector.queue(session_, queueName_));
      receiver.setMessageListener(this);
    }
    catch (JMSException e)
    {
      JMSConnector.close(connection_);
      throw new InFlowSuiteException("Cannot listen on the queue " + queueName_ + ": " + e.getMessage(), e);
    }
  }

  /** Starts the delivery of messages. */
  public void connect() throws InFlowSuiteException
  {
    try
    {
      connection_.start();
      getLogger().info("Listening on queue " + queueName_);
    }
    catch (JMSException e)
    {
      throw new InFlowSuiteException("Cannot start listening on " + queueName_ + ": " + e.getMessage(), e);
    }
  }

  public QueueSession getQueueSession() throws InFlowSuiteException
  {
    if (session_ == null)
    {
      throw new InFlowSuiteException("The queue " + queueName_ + " is not open");
    }
    return session_;
  }

  /** The acknowledge mode of the session (javax.jms.Session constants). */
  public int getACK_MODE()
  {
    return ACK_MODE;
  }

  protected Logger getLogger()
  {
    return _log;
  }

  /** The unpacked MessageObj of an ObjectMessage; null for other messages. */
  protected MessageObj getMessageObj(Message message) throws JMSException
  {
    if (!(message instanceof ObjectMessage))
    {
      return null;
    }
    Object object = ((ObjectMessage) message).getObject();
    if (!(object instanceof MessageObj))
    {
      return null;
    }
    ((MessageObj) object).unpack();
    return (MessageObj) object;
  }

  /** The connection broke: opens it again and restarts delivery. */
  public void onException(JMSException e)
  {
    getLogger().error("Connection for queue " + queueName_ + " lost: " + e.getMessage(), e);
    JMSConnector.close(connection_);
    try
    {
      open();
      connect();
    }
    catch (InFlowSuiteException e2)
    {
      getLogger().fatal("Cannot listen on the queue " + queueName_ + " again: " + e2.getMessage(), e2);
    }
  }
}
