// Stand-in for the InFlowSuite framework (outside code no registry serves): opens JMS queue connections.
// The QueueConnectionFactory is looked up by JNDI under JMSCONNECTIONFACTORY (default QueueConnectionFactory)
// in the context JMSCTXFACTORY / JMSPROVIDERURL (the default InitialContext when unset); a queue name is
// looked up there too, and made by the session when JNDI does not know it.
package com.trw.InFlowSuite.DistributedSystemSupport.Messaging;

import com.trw.InFlowSuite.Operational.BusinessClasses.InFlowSuiteException;
import com.trw.InFlowSuite.Operational.SystemConfiguration.SystemConfiguration;

import java.util.Hashtable;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSession;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

class JMSConnector
{
  private static final Logger _log = Logger.getLogger(JMSConnector.class);

  static Context context() throws NamingException
  {
    Hashtable env = new Hashtable();
    String factory = SystemConfiguration.getString("JMSCTXFACTORY");
    if (factory.length() > 0)
    {
      env.put(Context.INITIAL_CONTEXT_FACTORY, factory);
    }
    String url = SystemConfiguration.getString("JMSPROVIDERURL");
    if (url.length() > 0)
    {
      env.put(Context.PROVIDER_URL, url);
    }
    return new InitialContext(env);
  }

  /** A new (not yet started) connection from the configured factory. */
  static QueueConnection connect() throws InFlowSuiteException
  {
    String name = SystemConfiguration.getString("JMSCONNECTIONFACTORY");
    if (name.length() == 0)
    {
      name = "QueueConnectionFactory";
    }
    Context ctx = null;
    try
    {
      ctx = context();
      QueueConnectionFactory factory = (QueueConnectionFactory) ctx.lookup(name);
      return factory.createQueueConnection();
    }
    catch (NamingException e)
    {
      throw new InFlowSuiteException("No JMS connection factory " + name + ": " + e.getMessage(), e);
    }
    catch (JMSException e)
    {
      throw new InFlowSuiteException("Cannot connect to the JMS provider: " + e.getMessage(), e);
    }
    finally
    {
      close(ctx);
    }
  }

  /** The queue of that JNDI name, or of that provider name. */
  static Queue queue(QueueSession session, String queueName) throws InFlowSuiteException
  {
    if (queueName == null || queueName.length() == 0)
    {
      throw new InFlowSuiteException("No queue name configured");
    }
    Context ctx = null;
    try
    {
      ctx = context();
      return (Queue) ctx.lookup(queueName);
    }
    catch (NamingException e)
    {
      _log.debug("Queue " + queueName + " not in JNDI (" + e.getMessage() + "), asking the provider");
    }
    finally
    {
      close(ctx);
    }
    try
    {
      return session.createQueue(queueName);
    }
    catch (JMSException e)
    {
      throw new InFlowSuiteException("No queue " + queueName + ": " + e.getMessage(), e);
    }
  }

  static void close(QueueConnection connection)
  {
    try
    {
      if (connection != null)
      {
        connection.close();
      }
    }
    catch (JMSException e)
    {
      _log.warn("Cannot close a JMS connection: " + e.getMessage());
    }
  }

  private static void close(Context ctx)
  {
    try
    {
      if (ctx != null)
      {
        ctx.close();
      }
    }
    catch (NamingException e)
    {
      _log.debug("close: " + e.getMessage());
    }
  }
}
